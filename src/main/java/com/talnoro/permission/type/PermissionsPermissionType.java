/*
 * Defines a fixed permission type whose single display element is "Permissions", whose only
 * category is MODIFY, and whose id is a constant string.
 */
package com.talnoro.permission.type;

import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.PermissionType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class PermissionsPermissionType implements PermissionType {

	public static final String ID = "com_talnoro_permission_model_type_PermissionsType_id";

	/**
	 * Both collections are returned directly by their getters, so every caller receives the same
	 * instances.
	 */
	private static final List<String> DISPLAY_ELEMENTS = Collections.singletonList("Permissions");
	private static final Set<PermissionCategory> CATEGORIES = EnumSet.of(PermissionCategory.MODIFY);

	@Override
	public List<String> getDisplayElements() {
		return DISPLAY_ELEMENTS;
	}

	@Override
	public Set<PermissionCategory> getCategories() {
		return CATEGORIES;
	}

	@Override
	public String getId() {
		return ID;
	}

}
