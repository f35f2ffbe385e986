package com.talnoro.permission.api;

public interface User {
	/**
	 * @param resource the resource to check, or <code>null</code> for the root of the hierarchy.
	 */
	boolean isPermitted(PermissibleResource resource, PermissionCategory category, String permissionTypeId);
}
