/*
 * Holds one resource's permissions as a map from identity to permission set and hands them out as
 * read-only views. Models are equal, and hash alike, by resource id alone, so a clone and its
 * source count as one element in hash sets.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LocalPermissionModel implements PermissionModel {

	/**
	 * Maps each identity to the set passed to setPermissions, stored as given.
	 */
	private final Map<Identity, Set<Permission>> m_dataModel = new HashMap<Identity, Set<Permission>>();
	private final String m_permissibleResourceId;

	public LocalPermissionModel(String  permissibleResourceId){
		m_permissibleResourceId = permissibleResourceId;
	}

	@Override
	public String getPermissibleResourceId() {
		return m_permissibleResourceId;
	}


	@Override
	public void removeIdentity(Identity i) {
		m_dataModel.remove(i);
	}

	@Override
	public Set<Identity> getIdentities() {
		Set<Identity> ret = m_dataModel.keySet();
		if (ret != null) {
			return Collections.unmodifiableSet(ret);
		} else {
			return Collections.emptySet();
		}
	}

	@Override
	public Set<Permission> getPermissions(Identity identity) {
		// A null identity yields an empty set, and so does an id that matches no identity.
		if (identity == null) {
			return Collections.emptySet();
		}
		Set<Permission> ret = m_dataModel.get(identity);
		if (ret != null) {
			return Collections.unmodifiableSet(ret);
		} else {
			return Collections.emptySet();
		}
	}
	
	@Override
	public Set<Permission> getPermissions(String identityId) {
		// The id is resolved against this model's own identities only; an unknown id gives null,
		// which the overload above turns into an empty set.
		return getPermissions(HierarchicalPermissionModelUtils.getIdentity(m_dataModel.keySet(), identityId));
	}


	@Override
	public void setPermissions(Identity identity, Set<Permission> permissions) {
		// Replaces the identity's whole set; HashMap keeps the caller's set by reference, so later
		// changes to it show through here.
		m_dataModel.put(identity, permissions);
	}

	@Override
	public String toString() {
		return "LocalPermissionModel [m_dataModel=" + m_dataModel + ", m_permissibleResourceId=" + m_permissibleResourceId + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the resource id feeds the hash, matching equals; example: a null id gives 31 * 1 +
		// 0 = 31.
		result = prime * result + (m_permissibleResourceId == null ? 0 : m_permissibleResourceId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LocalPermissionModel other = (LocalPermissionModel) obj;
		if (m_permissibleResourceId == null) {
			if (other.m_permissibleResourceId != null) {
				return false;
			}
		} else if (!m_permissibleResourceId.equals(other.m_permissibleResourceId)) {
			return false;
		}
		return true;
	}



}
