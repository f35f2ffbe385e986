/*
 * A permission model composed of local and inherited models, reporting whether an identity is
 * local and which types apply.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.PermissionType;

import java.util.Set;

public interface HierarchicalPermissionModel extends PermissionModel {
	boolean isLocal(Identity i);
	Set<PermissionModel> getLocalModels();
	Set<PermissionModel> getInheritedModels();
	Set<PermissionType> getTypes();
}
