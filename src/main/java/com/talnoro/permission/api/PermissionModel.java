package com.talnoro.permission.api;

import java.util.Set;

/**
 * The permissions that each identity holds on one resource.
 */
public interface PermissionModel {
	String getPermissibleResourceId();

	Set<Identity> getIdentities();

	Set<Permission> getPermissions(Identity identity);

	Set<Permission> getPermissions(String identityId);

	void setPermissions(Identity identity, Set<Permission> permissions);

	void removeIdentity(Identity i);
}
