package com.talnoro.permission.api;

import java.util.Collection;

/**
 * A resource of the host application that carries a permission model. Implemented by the library's caller.
 */
public interface PermissibleResource {
	String getId();

	/**
	 * @return the ids of the permission types that apply to this resource.
	 */
	Collection<String> getTypeIds();

	PermissionModel getPermissionModel();
}
