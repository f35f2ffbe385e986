/*
 * Tests the runtime side along root (ADMINS allowed) to middle (ADMINS denied) to leaf (no
 * grants). LoggedOnUser answers checks from a membership list and the walker, PermissionUtils
 * answers through the CurrentUser singleton, and RuntimeHierarchicalPermissionModel shows a
 * resource's local and inherited permissions as read-only.
 */
package com.talnoro.permission.api.impl;

import static com.talnoro.permission.api.impl.TestResource.ADMINS;
import static com.talnoro.permission.api.impl.TestResource.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.permission.api.CurrentUser;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.type.PermissionsPermissionType;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RuntimePermissionTest {

	private final TestResource m_root = new TestResource("root", null).grant(ADMINS, GrantState.ALLOW);
	private final TestResource m_middle = new TestResource("middle", m_root).grant(ADMINS, GrantState.DENY);
	private final TestResource m_leaf = new TestResource("leaf", m_middle);
	private final PermissibleResourceWalker m_walker = TestResource.walker(m_root);

	@AfterEach
	void logOff() {
		// CurrentUser is process-wide, so it is cleared to keep one test's logon from reaching the
		// next.
		CurrentUser.getInstance().set(null);
	}

	@Test
	void permissionUtilsAsksTheLoggedOnUserAtTheRoot() {
		CurrentUser.getInstance().set(new LoggedOnUser(m_walker, Arrays.asList(ALICE.getId(), ADMINS.getId())));

		// The root grants ADMINS only MODIFY on the permissions type, so create, delete and an
		// unknown type id all come out false.
		assertTrue(PermissionUtils.canModify(PermissionsPermissionType.ID));
		assertFalse(PermissionUtils.canCreate(PermissionsPermissionType.ID));
		assertFalse(PermissionUtils.canDelete(PermissionsPermissionType.ID));
		assertFalse(PermissionUtils.canModify("unknown.type"));
	}

	@Test
	void theNearestResourceThatNamesAMembershipDecides() {
		// The membership list holds the user's own id and the group's id.
		LoggedOnUser user = new LoggedOnUser(m_walker, Arrays.asList(ALICE.getId(), ADMINS.getId()));

		// the middle resource denies Admins, although the root allows them
		assertFalse(user.isPermitted(m_leaf, PermissionCategory.MODIFY, PermissionsPermissionType.ID));

		// the user itself allowed on the leaf
		m_leaf.grant(ALICE, GrantState.ALLOW);
		assertTrue(user.isPermitted(m_leaf, PermissionCategory.MODIFY, PermissionsPermissionType.ID));

		// not a member of Admins: nothing names the user on the root
		assertFalse(new LoggedOnUser(m_walker, Arrays.asList(ALICE.getId())).isPermitted(m_root, PermissionCategory.MODIFY, PermissionsPermissionType.ID));
	}

	@Test
	void runtimeModelTakesLocalThenInheritedPermissionsAndIsReadOnly() {
		// The model is built before the grant to leaf, and the assertions expect it to see that
		// grant anyway.
		RuntimeHierarchicalPermissionModel model = new RuntimeHierarchicalPermissionModel(m_leaf, m_walker);
		m_leaf.grant(ALICE, GrantState.ALLOW);

		assertTrue(model.isLocal(ALICE));
		assertFalse(model.isLocal(ADMINS));
		assertEquals(GrantState.ALLOW, model.getPermissions(ALICE.getId()).iterator().next().getState());
		// ADMINS comes from middle (DENY), the nearest resource naming them, not from root
		// (ALLOW).
		assertEquals(GrantState.DENY, model.getPermissions(ADMINS).iterator().next().getState());
		// An id known nowhere gives an empty set, not null.
		assertTrue(model.getPermissions("S-1-5-21-1-9999").isEmpty());
		assertThrows(UnsupportedOperationException.class, () -> model.setPermissions(ALICE, TestResource.modify(GrantState.DENY)));
	}
}
