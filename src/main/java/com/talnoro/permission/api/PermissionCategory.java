/*
 * The three actions a permission can allow or deny on a permission type.
 */
package com.talnoro.permission.api;

public enum PermissionCategory {
	CREATE,
	DELETE,
	MODIFY
}
