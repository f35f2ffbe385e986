/*
 * Registers the type of each permission type item found by PermissionTypeItemRegistry with the
 * shared PermissionTypeRegistry instance.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.type.PermissionTypeItem;
import com.talnoro.permission.type.PermissionTypeItemRegistry;

import java.util.logging.Logger;

public final class PermissionTypeLoader {

	private PermissionTypeLoader() {
		// Nothing to do
	}

	public static void load() {
		for (final PermissionTypeItem item : PermissionTypeItemRegistry.getExtensions()) {
			// A failing item is logged and skipped, so the remaining items still get registered.
			try {
				PermissionTypeRegistry.INSTANCE.register(item.getType());
			} catch (final Exception exception) {
				Logger.getLogger(PermissionTypeLoader.class.getName())
				.severe("Unable to load the PermissionTypeItem extension: " + exception.getMessage());
			}
		}
	}

}
