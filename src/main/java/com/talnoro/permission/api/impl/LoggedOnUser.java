/*
 * Answers whether a user may act on a resource by checking the permissions of every identity the
 * user belongs to.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.User;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoggedOnUser implements User {

	private final Set<String> m_membershipIds;
	private final PermissibleResourceWalker m_walker;

	/**
	 * Logged on user object
	 * @param membershipIds  IDs of identities which this user belongs to (including this user's identity itself).
	 */
	public LoggedOnUser(PermissibleResourceWalker walker, Collection<String> membershipIds){
		m_walker = walker;
		// Copied so that later changes to the caller's collection do not alter the memberships.
		m_membershipIds = new HashSet<String>();
		m_membershipIds.addAll(membershipIds);

	}


	@Override
	public boolean isPermitted(PermissibleResource resource, PermissionCategory category, String permissionTypeId) {
		if (resource == null) {
			// A null resource is resolved through the walker, whose null argument stands for the
			// root of the hierarchy.
			resource = m_walker.getParentResource(null);
		}
		HierarchicalPermissionModel model = new RuntimeHierarchicalPermissionModel(resource, m_walker);

		for (String id : m_membershipIds) {
			for (Permission permission : model.getPermissions(id)) {
				if (permission.getCategory() == category) {
					// entry could have grant_state = allow/ deny
					String typeId = permission.getType().getId();
					GrantState state = permission.getState();
					// The first ALLOW for a matching category and type id returns true, so one
					// membership's ALLOW outweighs another's DENY; DENY, CONFLICT or no entry
					// leaves the result false.
					if (typeId.equals(permissionTypeId) && state == GrantState.ALLOW) {
						return true;
					}
				}
			}
		}

		return false;
	}
}
