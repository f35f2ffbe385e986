package com.talnoro.permission.api.impl;

import com.talnoro.permission.type.PermissionElementOrderRegistry;
import com.talnoro.permission.type.PerspectivePermissionElementOrder;

/**
 * Loads and registers any platform classes that define relative positions of the permissions.
 *
 */
public final class PermissionElementOrderLoader {

	private PermissionElementOrderLoader() {
		// Nothing to do
	}

	public static void load() {
		// List mappings here
		PermissionElementOrderRegistry.getInstance().register(new PerspectivePermissionElementOrder());
	}

}
