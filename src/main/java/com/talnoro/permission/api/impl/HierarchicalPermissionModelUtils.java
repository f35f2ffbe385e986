package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;

import java.util.HashSet;
import java.util.Set;

public final class HierarchicalPermissionModelUtils {

	private HierarchicalPermissionModelUtils() {
		
	}

	public static Identity getIdentity(Set<Identity> identities, String identityId) {

		for (Identity i : identities) {
			if (i.getId().equals(identityId)) {
				return i;
			}
		}
		return null;
	}
	
	public static Set<PermissionModel> getLocalModel(PermissibleResource r, boolean clone){
		Set<PermissionModel> ret = new HashSet<PermissionModel>();
		PermissionModel model = r.getPermissionModel();
		// this may modify localized copies without affecting underlying global resource
		if (clone) {
			model = PermissionSerialisationUtils.clonePermissionModel(model);
		}
		ret.add(model);
		return ret;
	}

	/**
	 * Returns the permission models for the set of input permissible resources.
	 * @param rs
	 * @param clone
	 */
	public static Set<PermissionModel> getLocalModels(Set<PermissibleResource> rs, boolean clone) {
		Set<PermissionModel> ret = new HashSet<PermissionModel>();
		for (PermissibleResource r : rs) {
			ret.addAll(getLocalModel(r, clone));
		}
		return ret;
	}

	/**
	 * Walk up the permission model hierarchy and returns the permission models of
	 * the parent resources.
	 * @param r
	 * @param walker
	 */
	public static Set<PermissionModel> getInheritedModelBranch(PermissibleResource r, PermissibleResourceWalker walker, boolean clone){

		Set<PermissionModel> ret = new HashSet<PermissionModel>();
		PermissibleResource currentR = r;

		while (currentR != null) {
			PermissionModel model = currentR.getPermissionModel();
			// this may modify localized copies without affecting underlying global resource
			if (clone) {
				model = PermissionSerialisationUtils.clonePermissionModel(model);
			}
			ret.add(model);
			currentR = walker.getParentResource(currentR);
		}
		ret.remove(r.getPermissionModel());

		return ret;
	}

	/**
	 * Walk up the permission model hierarchy for the set of input permissible resources
	 * and returns the permission models, excluding the starting permission models.
	 * @param rs
	 * @param walker
	 * @param clone
	 */
	public static Set<PermissionModel> getInheritedModelBranches(Set<PermissibleResource> rs, PermissibleResourceWalker walker, boolean clone) {
		Set<PermissionModel> ret = new HashSet<PermissionModel>();
		for (PermissibleResource r : rs) {
			ret.addAll(getInheritedModelBranch(r, walker, clone));
		}
		ret.removeAll(getLocalModels(rs, clone));
		return ret;
	}

	/**
	 * Merge the permission states.
	 *
	 * @param mergedPermissions
	 *            the permissions you want to merge to. Mandatory.
	 *
	 * @param permissions
	 *            the permissions you want to merge in. Mandatory.
	 */
	public static void mergePermissionStates(Set<Permission> mergedPermissions, Set<Permission> permissions) {
		for (Permission p : permissions) {
			if (mergedPermissions.contains(p)) {
				Permission mergedPermission = getEquivalentPermission(mergedPermissions, p);
				// set the state as a conflict in the merge
				if (mergedPermission.getState() != p.getState()) {
					mergedPermission.setState(GrantState.CONFLICT);
				}
			} else {
				mergedPermissions.add(PermissionSerialisationUtils.clonePermission(p));
			}
		}
	}

	public static Permission getEquivalentPermission(Set<Permission> permissions, Permission permission) {
		for (Permission p : permissions) {
			if (p.equals(permission)) {
				return p;
			}
		}
		return null;
	}
}
