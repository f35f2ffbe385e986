/*
 * Read-only hierarchical permission model for a single runtime resource. The constructor hands the
 * base class the resource's local model and the inherited branch found through the walker, both
 * built with false. It also caches the resource's registered permission types. Local permissions
 * come straight from the single local model. Inherited permissions come from the first resource
 * the base class finds for the identity, starting at the runtime resource. Both write operations
 * throw.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.PermissionType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RuntimeHierarchicalPermissionModel extends AbstractHierarchicalPermissionModel {

	private final PermissibleResource m_runtimeResource;
	private final Set<PermissionType> m_types;

	public RuntimeHierarchicalPermissionModel(final PermissibleResource runtimeResource, final PermissibleResourceWalker walker) {
		super(walker,
				HierarchicalPermissionModelUtils.getLocalModel(runtimeResource, false),
				HierarchicalPermissionModelUtils.getInheritedModelBranch(runtimeResource, walker, false));
		m_runtimeResource = runtimeResource;
		m_types = new HashSet<>();
		// Type ids unknown to the registry are left out of the set.
		m_types.addAll(PermissionTypeRegistry.getInstance().getTypes(m_runtimeResource.getTypeIds()));
	}

	@Override
	public void setPermissions(final Identity identity, final Set<Permission> permissions) {
		// Any attempt to change permissions fails, so callers must treat this model as view-only.
		throw new UnsupportedOperationException("RuntimeSummaryPermissionModel is a read only model.");
	}

	@Override
	public void removeIdentity(final Identity i) {
		throw new UnsupportedOperationException("RuntimeSummaryPermissionModel is a read only model.");
	}

	@Override
	public Set<PermissionType> getTypes() {
		// Returns the cached HashSet itself rather than a copy.
		return m_types;
	}

	@Override
	public String getPermissibleResourceId() {
		return m_runtimeResource.getId();
	}

	@Override
	protected boolean firstMatchingLoopCondition(final PermissibleResource currentResource) {
		// Accepts any non-null resource, so only a null resource fails the matching condition.
		if (currentResource != null) {
			return true;
		}
		return false;
	}

	@Override
	protected Set<Permission> getLocalPermissions(final Identity identity) {
		// we can guarantee there's only 1 model - the runtime model.
		final PermissionModel model = getLocalModels().iterator().next();
		// The identity's permissions are taken from that single model with no merging.
		return model.getPermissions(identity);
	}

	@Override
	protected Set<Permission> getInheritedPermissions(final Identity identity) {
		// The search starts at the runtime resource itself. When nothing matches, the identity
		// inherits nothing and an empty immutable set is returned.
		final PermissibleResource matchingHierarchyResource = getFirstMatching(m_runtimeResource, identity);
		if (matchingHierarchyResource != null) {
			return matchingHierarchyResource.getPermissionModel().getPermissions(identity);
		}
		return Collections.emptySet();
	}
}
