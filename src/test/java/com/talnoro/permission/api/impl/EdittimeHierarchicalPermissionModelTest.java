/*
 * Tests the edit-time model that merges the permissions of several selected resources under a
 * common root. The fixture has root allowing ADMINS, first allowing ALICE and second denying
 * ALICE, and the model edits first and second together. JUnit builds a new instance for each test,
 * so every test starts from this state. The tests cover which identities are local or inherited,
 * how differing states merge to CONFLICT, local overrides written on edit, and added and removed
 * identities together with their listener events.
 */
package com.talnoro.permission.api.impl;

import static com.talnoro.permission.api.impl.TestResource.ADMINS;
import static com.talnoro.permission.api.impl.TestResource.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.SecurityObjectMetaData.SecurityObjectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EdittimeHierarchicalPermissionModelTest {

	/**
	 * Granted on no resource in the fixture, so adding it gives a new local identity.
	 */
	private static final Identity BOB = new Identity(SecurityObjectType.USER, "Bob", "S-1-5-21-1-1101");

	private final TestResource m_root = new TestResource("root", null).grant(ADMINS, GrantState.ALLOW);
	private final TestResource m_first = new TestResource("first", m_root).grant(ALICE, GrantState.ALLOW);
	private final TestResource m_second = new TestResource("second", m_root).grant(ALICE, GrantState.DENY);
	private final EdittimeHierarchicalPermissionModel m_model = new EdittimeHierarchicalPermissionModel(TestResource.walker(m_root), Set.of(m_first, m_second));
	/**
	 * Collects the listener's events in the order they arrive.
	 */
	private final List<String> m_heard = new ArrayList<String>();

	@Test
	void listsLocalAndInheritedIdentitiesAndMergesDifferingStatesAsConflict() {
		// ALICE is named on both selected resources and so is local; ADMINS is named only on root
		// and so is inherited. ALICE's ALLOW on first and DENY on second merge to CONFLICT.
		assertEquals(Set.of(ADMINS, ALICE), m_model.getIdentities());
		assertTrue(m_model.isLocal(ALICE));
		assertFalse(m_model.isLocal(ADMINS));
		assertEquals(GrantState.CONFLICT, X_state(m_model.getPermissions(ALICE)));
		assertEquals(GrantState.ALLOW, X_state(m_model.getPermissions(ADMINS)));
		// the underlying resources are not touched while editing
		assertEquals(GrantState.ALLOW, X_state(m_first.getPermissionModel().getPermissions(ALICE)));
	}

	@Test
	void addedIdentityIsLocalWithEveryPermissionDeniedAndRemovable() {
		m_model.addListener(new EdittimeHierarchicalPermissionModelListener() {
			@Override
			public void identityAdded(Identity i) {
				m_heard.add("added " + i.getDisplayName());
			}

			@Override
			public void identityRemoved(Identity i) {
				m_heard.add("removed " + i.getDisplayName());
			}
		});

		m_model.addLocalIdentity(BOB);
		assertTrue(m_model.isLocal(BOB));
		// Every local model of the edited resources receives the same set: MODIFY of the
		// permissions type, denied.
		for (PermissionModel local : m_model.getLocalModels()) {
			assertEquals(TestResource.modify(GrantState.DENY), local.getPermissions(BOB));
			// Permission equality ignores state, so the state is checked on its own after the set
			// comparison.
			assertEquals(GrantState.DENY, X_state(local.getPermissions(BOB)));
		}

		m_model.removeIdentity(BOB);
		assertFalse(m_model.getIdentities().contains(BOB));
		// Both events are recorded in call order and carry the identity's display name.
		assertEquals(List.of("added Bob", "removed Bob"), m_heard);
	}

	@Test
	void changedInheritedIdentityGetsALocalOverride() {
		// DENY differs from the ALLOW that ADMINS inherits, so each local model gets an override
		// while root keeps ALLOW.
		m_model.setPermissions(ADMINS, TestResource.modify(GrantState.DENY));

		assertTrue(m_model.isLocal(ADMINS));
		for (PermissionModel local : m_model.getLocalModels()) {
			assertEquals(GrantState.DENY, X_state(local.getPermissions(ADMINS)));
		}
		assertEquals(GrantState.ALLOW, X_state(m_root.getPermissionModel().getPermissions(ADMINS)));
	}

	@Test
	void identityLocalToOnlySomeResourcesIsEditedFromTheInheritedPermissionsInTheOthers() {
		// Here ADMINS is local to third (DENY) but inherited in first (ALLOW); after setting
		// ALLOW, both local models must show ALLOW.
		TestResource third = new TestResource("third", m_root).grant(ADMINS, GrantState.DENY);
		EdittimeHierarchicalPermissionModel model = new EdittimeHierarchicalPermissionModel(TestResource.walker(m_root), Set.of(m_first, third));

		model.setPermissions(ADMINS, TestResource.modify(GrantState.ALLOW));
		for (PermissionModel local : model.getLocalModels()) {
			assertEquals(GrantState.ALLOW, X_state(local.getPermissions(ADMINS)));
		}
	}

	@Test
	void unchangedOrConflictingEditsWriteNoOverride() {
		// ALLOW equals the inherited state and CONFLICT is not a concrete state, so neither edit
		// makes ADMINS local.
		m_model.setPermissions(ADMINS, TestResource.modify(GrantState.ALLOW));
		m_model.setPermissions(ADMINS, TestResource.modify(GrantState.CONFLICT));
		assertFalse(m_model.isLocal(ADMINS));

		// a conflict left as it is keeps each local state
		m_model.setPermissions(ALICE, TestResource.modify(GrantState.CONFLICT));
		assertEquals(GrantState.CONFLICT, X_state(m_model.getPermissions(ALICE)));
		// A concrete state replaces the conflict, setting ALICE to ALLOW on both resources.
		m_model.setPermissions(ALICE, TestResource.modify(GrantState.ALLOW));
		assertEquals(GrantState.ALLOW, X_state(m_model.getPermissions(ALICE)));
	}

	/**
	 * Every fixture grant is a set of one MODIFY permission, so the helper insists on size 1
	 * before reading the state.
	 */
	private static GrantState X_state(Set<Permission> permissions) {
		assertEquals(1, permissions.size());
		return permissions.iterator().next().getState();
	}
}
