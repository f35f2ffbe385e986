/*
 * Converts permission models to and from Config trees and copies models and permissions. A saved
 * model is a permissionModel node with one identity child per identity, each holding one
 * permission child per permission. The create methods read that shape back and return null for a
 * node with the wrong name. Loading starts every identity from a DENY entry for each registered
 * type and lets saved entries override those states.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.config.Config;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.PermissionType;
import com.talnoro.permission.api.SecurityObjectMetaData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PermissionSerialisationUtils {

	/**
	 * Node names; the constants below are attribute keys within those nodes.
	 */
	public static final String PERMISSION_MODEL = "permissionModel";
	public static final String IDENTITY = "identity";
	public static final String PERMISSION = "permission";

	private static final String IDENTITY_ID = "id";
	private static final String IDENTITY_TYPE = "type";
	private static final String IDENTITY_DISPLAY_NAME = "displayName";

	private static final String PERMISSION_STATE = "state";
	private static final String PERMISSION_TYPE_ID = "typeId";
	private static final String PERMISSION_CATEGORY = "category";

	private PermissionSerialisationUtils() {
		// static methods only
	}

	/**
	 * Each identity node carries its permission nodes as children, so an identity with no
	 * permissions is still saved.
	 */
	public static Config savePermissionModelState(PermissionModel model, Config factory) {
		Config ret = factory.createNew(PERMISSION_MODEL);
		for (Identity i : model.getIdentities()) {
			Config iConfig = saveIdentityState(i, factory);
			for (Config permConfig : X_getPermissionConfigs(model, i, factory)) {
				iConfig.addChild(permConfig);
			}
			ret.addChild(iConfig);
		}

		return ret;
	}

	public static Config saveIdentityState(Identity i, Config factory) {
		Config ret = factory.createNew(IDENTITY);
		ret.set(IDENTITY_TYPE, i.getType().name());
		ret.set(IDENTITY_DISPLAY_NAME, i.getDisplayName());
		ret.set(IDENTITY_ID, i.getId());
		return ret;
	}

	public static Config savePermissionState(Permission p, Config factory) {
		Config ret = factory.createNew(PERMISSION);
		ret.set(PERMISSION_CATEGORY, p.getCategory().name());
		ret.set(PERMISSION_TYPE_ID, p.getType().getId());
		ret.set(PERMISSION_STATE, p.getState().name());

		return ret;
	}

	public static PermissionModel createPermissionModel(String permissiableResourceId, Config c) {
		if (c == null || !PERMISSION_MODEL.equals(c.getName())) {
			return null;
		}
		// Child nodes that are not identity nodes are skipped.
		PermissionModel ret = new LocalPermissionModel(permissiableResourceId);

		for (Iterator<Config> it = c.getChildren().iterator(); it.hasNext();) {
			Config iConfig = it.next();
			Identity i = createIdentity(iConfig);
			if (i != null) {
				ret.setPermissions(i, X_createPermissions(iConfig));
			}
		}

		return ret;
	}

	public static Identity createIdentity(Config c) {
		if (c == null || !IDENTITY.equals(c.getName())) {
			return null;
		}
		// A missing type falls back to UNKNOWN; a name that is not a constant of the enum makes
		// valueOf throw IllegalArgumentException.
		SecurityObjectMetaData.SecurityObjectType type = SecurityObjectMetaData.SecurityObjectType.valueOf(c.getString(IDENTITY_TYPE, SecurityObjectMetaData.SecurityObjectType.UNKNOWN.name()));
		String displayName = c.getString(IDENTITY_DISPLAY_NAME);
		String id = c.getString(IDENTITY_ID);

		return new Identity(type, displayName, id);
	}

	public static Permission createPermission(Config c) {
		if (c == null || !PERMISSION.equals(c.getName())) {
			return null;
		}
		// Category has no default, so a missing or unknown category makes valueOf throw; a missing
		// state defaults to DENY.
		PermissionCategory category = PermissionCategory.valueOf(c.getString(PERMISSION_CATEGORY));
		PermissionType type = PermissionTypeRegistry.getInstance().getType(c.getString(PERMISSION_TYPE_ID));
		GrantState state = GrantState.valueOf(c.getString(PERMISSION_STATE, GrantState.DENY.name()));

		return new Permission(category, type, state);
	}

	public static PermissionModel clonePermissionModel(PermissionModel model) {
		// The copy is always a LocalPermissionModel with fresh Permission objects; Identity
		// objects are shared with the source.
		PermissionModel ret = new LocalPermissionModel(model.getPermissibleResourceId());
		for (Identity i : model.getIdentities()) {
			Set<Permission> permissions = new HashSet<Permission>();
			for (Permission p : model.getPermissions(i)) {
				permissions.add(clonePermission(p));
			}
			ret.setPermissions(i, permissions);
		}

		return ret;
	}

	public static Permission clonePermission(Permission permission) {
		return new Permission(permission.getCategory(), permission.getType(), permission.getState());
	}

	private static List<Config> X_getPermissionConfigs(PermissionModel model, Identity i, Config factory) {

		List<Config> ret = new ArrayList<Config>();
		for (Permission p : model.getPermissions(i)) {
			ret.add(savePermissionState(p, factory));
		}
		return ret;
	}

	private static Set<Permission> X_createPermissions(Config config) {
		// Starts from DENY for every registered type.
		Set<Permission> ret = createDefaultPermissions();
		for (Iterator<Config> it = config.getChildren().iterator(); it.hasNext();) {
			Permission p = createPermission(it.next());
			// Only saved permissions equal to a default are kept, so entries for types no longer
			// registered are dropped. HashSet.add does not replace an equal element, so the
			// default is removed first so that the saved state takes its place.
			if (p != null && ret.contains(p)) {
				ret.remove(p);
				ret.add(p);
			}
		}

		return ret;
	}

	private static Set<Permission> createDefaultPermissions() {
		// The registry's full list of type ids, mapped to types, each given DENY.
		return PermissionUtils.createPermissionSet(PermissionTypeRegistry.getInstance().getTypes(PermissionTypeRegistry.getInstance().getTypeIds()), GrantState.DENY);
	}
}
