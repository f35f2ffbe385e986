/*
 * Keeps one shared map from permission type id to PermissionType. The map is filled once, when the
 * enum is first used, from every extension registered under the permission types extension point.
 * Each element is wrapped in a PermissionTypeItem and its type is registered. An element that
 * throws is logged and skipped, so the remaining ones still load. Later callers can add types,
 * list the known ids, or turn ids into types. Every call on the map is synchronized.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.PermissionType;
import com.talnoro.permission.type.PermissionTypeItem;
import com.talnoro.utils.EclipseUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;

public enum PermissionTypeRegistry {
	INSTANCE;

	public static PermissionTypeRegistry getInstance() {
		return INSTANCE;
	}

	private final Map<String, PermissionType> m_types = Collections.synchronizedMap( new HashMap<String, PermissionType>() );

	private PermissionTypeRegistry() {}
	
	static {
		for (IConfigurationElement ce : EclipseUtils.getConfigurationElementsFor("com.talnoro.permission.permissionTypes")) {
		    try {
		        PermissionTypeItem pti = new PermissionTypeItem(ce);
		        PermissionTypeRegistry.getInstance().register(pti.getType());
		    } catch (Exception e) {
		        Logger.getLogger(PermissionTypeRegistry.class.getName()).severe("Unable to load the PermissionTypeItem extension: " + e.getMessage());
		    }
		}	
	}
	
	public void register(PermissionType type) {
		// A type whose id is already present replaces the earlier entry.
		m_types.put(type.getId(), type);
	}

	public Set<String> getTypeIds() {
		// The view is live and read-only. Iterating it while another thread registers is not
		// covered by the map's lock.
		return Collections.unmodifiableSet(m_types.keySet());
	}
	
	PermissionType getType(final String id) {
		return m_types.get(id);
	}

	Set<PermissionType> getTypes(final Collection<String> ids) {
		// Ids with no registered type are dropped. The LinkedHashSet keeps the order of the ids
		// and ignores a repeated id.
		final Set<PermissionType> ret = new LinkedHashSet<>(ids.size());
		for(final String id: ids) {
			final PermissionType type = getType(id);
			if (type != null) ret.add(type);
		}
		return ret;
	}
}
