package com.talnoro.permission.api;

import java.util.List;
import java.util.Set;

/**
 * A kind of resource that permissions are granted on, contributed through the extension point
 * <code>com.talnoro.permission.permissionTypes</code>.
 */
public interface PermissionType {
	String getId();

	Set<PermissionCategory> getCategories();

	/**
	 * @return the path of names under which the type is shown in the permissions tree, the last one being the leaf.
	 */
	List<String> getDisplayElements();
}
