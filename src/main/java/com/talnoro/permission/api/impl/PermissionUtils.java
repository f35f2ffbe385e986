/*
 * Turns registered permission types into sets of Permission objects and answers create, delete and
 * modify checks for the current user. A resource's type ids are resolved through
 * PermissionTypeRegistry, and each resolved type contributes one Permission per category it
 * declares. Every one of those permissions starts in the same default grant state. The capability
 * checks all go through one helper, which asks the current user's object whether the category is
 * permitted for the type.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.CurrentUser;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.PermissionType;

import java.util.HashSet;
import java.util.Set;

public final class PermissionUtils {

	private PermissionUtils() {}

	public static Set<Permission> createPermissionSet(final PermissibleResource resource, final GrantState defaultState) {	
		// Type ids the registry does not know are skipped, so they add no permissions.
		return createPermissionSet(PermissionTypeRegistry.getInstance().getTypes(resource.getTypeIds()), defaultState);
	}

	public static Set<Permission> createPermissionSet(final Set<PermissionType> types, final GrantState defaultState) {
		// Example: two types with three categories each give six permissions. Duplicates collapse
		// according to Permission's equality, and an empty set of types gives an empty set.
		final Set<Permission> ret = new HashSet<>();
		for(final PermissionType type: types) {
			for(final PermissionCategory category: type.getCategories()) {
				ret.add(new Permission(category, type, defaultState));
			}
		}
		return ret;
	}

	/**
	 * Determines whether the current user can create this
	 * type of resource.
	 */
	public static boolean canCreate(final String permissionTypeId) {
		return PermissionUtils.X_permissionTo(PermissionCategory.CREATE, permissionTypeId);
	}
	
	/**
	 * Determines whether the current user can delete this
	 * type of resource.
	 */
	public static boolean canDelete(final String permissionTypeId) {
		return PermissionUtils.X_permissionTo(PermissionCategory.DELETE, permissionTypeId);
	}

	/**
	 * Determines whether the current user can modify this
	 * type of resource.
	 */
	public static boolean canModify(final String permissionTypeId) {
		return PermissionUtils.X_permissionTo(PermissionCategory.MODIFY, permissionTypeId);
	}

	private static boolean X_permissionTo(final PermissionCategory category, final String permissionTypeId) {
		// Passing null for the resource makes this a type-level check rather than one tied to a
		// specific resource.
		return CurrentUser.getInstance().get().isPermitted(null, category, permissionTypeId);
	}
}
