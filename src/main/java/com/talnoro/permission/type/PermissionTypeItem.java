/*
 * Wraps an extension registry element and makes a PermissionType from it on request.
 */
package com.talnoro.permission.type;

import com.talnoro.permission.api.PermissionType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class PermissionTypeItem {

    private final IConfigurationElement m_element;

    public PermissionTypeItem(IConfigurationElement element) {
        m_element = element;
    }

    public PermissionType getType() throws CoreException {
        // Each call creates a fresh instance of the class named by the "permissionType" attribute.
        return (PermissionType) m_element.createExecutableExtension("permissionType");
    }

}
