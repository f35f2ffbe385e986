package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;

import java.util.HashSet;
import java.util.Set;

abstract class AbstractHierarchicalPermissionModel implements HierarchicalPermissionModel {

	private final Set<PermissionModel> m_localModels;
	private final Set<PermissionModel> m_inheritedModels;
	private final PermissibleResourceWalker m_walker;

	public AbstractHierarchicalPermissionModel(PermissibleResourceWalker walker, Set<PermissionModel> localModels, Set<PermissionModel> inheritedModels) {
		m_walker = walker;
		m_localModels = localModels;
		m_inheritedModels = inheritedModels;
	}

	/**
	 * Return the permissions from this model's <i>inherited</i> models for the given identity.  Thus, implementations must search for identities in this model's <i>inherited</i> models.
	 * @param identity  compute the permissions for this identity.
	 * @return  permissions, possibly with conflicts denoted if different inherited permission models decree conflicting states for a common permission/identity. Cannot be <code>null</code> nor contain <code>null</code>.
	 */
	protected abstract Set<Permission> getInheritedPermissions(Identity identity);

	/**
	 * Return the permissions from this model's <i>local</i> models for the given identity.  Thus, implementations must search for identities in this model's <i>local</i> models.
	 * @param identity  compute the permissions for this identity.
	 * @return  permissions, possibly with conflicts denoted if different local permission models decree conflicting states for a common permission/identity. Cannot be <code>null</code> nor contain <code>null</code>.
	 */
	protected abstract Set<Permission> getLocalPermissions(Identity identity);

	/**
	 * Decides whether {@link #getFirstMatching(PermissibleResource, Identity) getFirstMatching} keeps walking up the hierarchy.
	 *
	 * @param currentResource may be null.
	 * @return state of loop condition when {@link #getFirstMatching(PermissibleResource, Identity) getFirstMatching} iterates
	 */
	protected abstract boolean firstMatchingLoopCondition(PermissibleResource currentResource);

	/**
	 * Hook for sub-classes
	 */
	protected final PermissibleResourceWalker getWalker() {
		return m_walker;
	}

	/**
	 * Walk up the permission hierarchy and find the first model that contains the identity.
	 * Inclusive of the start point.
	 * @param r the resource to start the search from. May be <code>null</code>.
	 * @param i the identity to drill-down to.
	 * @return the resource in which identity is found. <code>null</code> if not found.
	 */
	protected final PermissibleResource getFirstMatching(PermissibleResource r, Identity i) {
		PermissibleResource currentResource = r;

		while (firstMatchingLoopCondition(currentResource)) {
			if (currentResource.getPermissionModel().getIdentities().contains(i)) {
				return currentResource;
			}
			currentResource = m_walker.getParentResource(currentResource);
		}
		return null;
	}

	@Override
	public final Set<PermissionModel> getLocalModels() {
		return m_localModels;
	}

	@Override
	public final Set<PermissionModel> getInheritedModels() {
		return m_inheritedModels;
	}

	@Override
	public final Set<Permission> getPermissions(Identity identity) {
		if (isLocal(identity)){
			return getLocalPermissions(identity);
		}
		return getInheritedPermissions(identity);
	}

	@Override
	public Set<Permission> getPermissions(String identityId) {
		return getPermissions(HierarchicalPermissionModelUtils.getIdentity(getIdentities(), identityId));
	}

	@Override
	public final boolean isLocal(Identity i){
		for (PermissionModel localModel : getLocalModels()) {
			if (localModel.getIdentities().contains(i)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Set<Identity> getIdentities() {
		Set<Identity> ret = new HashSet<Identity>();

		for (PermissionModel localModel : getLocalModels()) {
			ret.addAll(localModel.getIdentities());
		}

		for (PermissionModel inheritedModel : getInheritedModels()) {
			ret.addAll(inheritedModel.getIdentities());
		}
		return ret;
	}

	@Override
	public void removeIdentity(Identity i) {
		for (PermissionModel model : getLocalModels()) {
			model.removeIdentity(i);
		}
	}
}
