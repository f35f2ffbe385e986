/*
 * Builds the list of permission type items from the configuration elements of the permission types
 * extension point on first request, then returns that cached list on every later call.
 */
package com.talnoro.permission.type;

import com.talnoro.utils.EclipseUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public final class PermissionTypeItemRegistry {

	/**
	 * Null until the first getExtensions call.
	 */
	private static List<PermissionTypeItem> ITEMS;

	private PermissionTypeItemRegistry() {
		// Nothing to do
	}

	/**
	 * Synchronized so that concurrent first calls build and fill the list only once.
	 */
	public synchronized static List<PermissionTypeItem> getExtensions(){
		if(ITEMS != null) {
			return ITEMS;
		}

		ITEMS = new ArrayList<PermissionTypeItem>();
		final IConfigurationElement[] elements = EclipseUtils.getConfigurationElementsFor("com.talnoro.permission.permissionTypes");
		for (final IConfigurationElement element : elements) {
			// An element whose item cannot be built is printed and left out, so the list can be
			// shorter than the element array.
			try {
				ITEMS.add(new PermissionTypeItem(element));
			} catch(final Throwable exception) {
				exception.printStackTrace();
			}
		}
		return ITEMS;
	}

}
