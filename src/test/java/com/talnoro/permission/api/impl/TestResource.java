/*
 * Test hierarchy node in the shape a host application would use, plus helpers: a walker over its
 * parents, the single MODIFY permission set, and fixed identities the tests grant to.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.SecurityObjectMetaData.SecurityObjectType;
import com.talnoro.permission.type.PermissionsPermissionType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A resource of a test hierarchy, as a host application would implement it.
 */
public class TestResource implements PermissibleResource {

	/**
	 * Fixed identities used by all the tests: one group and one user, whose ids differ only in the
	 * final number.
	 */
	public static final Identity ADMINS = new Identity(SecurityObjectType.GROUP, "Admins", "S-1-5-21-1-1000");
	public static final Identity ALICE = new Identity(SecurityObjectType.USER, "Alice", "S-1-5-21-1-1100");

	private final String m_id;
	private final TestResource m_parent;
	private final PermissionModel m_model;

	public TestResource(String id, TestResource parent) {
		m_id = id;
		m_parent = parent;
		m_model = new LocalPermissionModel(id);
	}

	/**
	 * @return a walker whose parent of null is the given root.
	 */
	public static PermissibleResourceWalker walker(TestResource root) {
		// Asking for the parent of null gives root; root's own parent is null, which ends the
		// walk. Only TestResource instances can be passed.
		return r -> r == null ? root : ((TestResource) r).m_parent;
	}

	/**
	 * @return the permissions of PermissionsPermissionType: MODIFY in the given state.
	 */
	public static Set<Permission> modify(GrantState state) {
		// Each call returns a new mutable set holding a new Permission, so changing its state
		// affects no other set.
		Set<Permission> ret = new HashSet<Permission>();
		ret.add(new Permission(PermissionCategory.MODIFY, new PermissionsPermissionType(), state));
		return ret;
	}

	/**
	 * Replaces the identity's permissions on this resource with the MODIFY set and returns this,
	 * so grants can be chained.
	 */
	public TestResource grant(Identity identity, GrantState state) {
		m_model.setPermissions(identity, modify(state));
		return this;
	}

	@Override
	public String getId() {
		return m_id;
	}

	@Override
	public Collection<String> getTypeIds() {
		return Collections.singleton(PermissionsPermissionType.ID);
	}

	@Override
	public PermissionModel getPermissionModel() {
		return m_model;
	}
}
