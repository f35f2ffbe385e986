/*
 * Row element for the permission table and tree: it pairs a Permission with a display name and a
 * flag that marks it as a leaf row. Any property change on the wrapped permission is fired again
 * from this element as a "permission" change, which lets the observable list refresh the row when
 * a grant state changes. Equality and hash use the name, the leaf flag and the permission
 * together, so two elements for the same permission are still different when their names or leaf
 * flags differ.
 */
package com.talnoro.permission.ui.glazedlists;

import com.talnoro.permission.api.Permission;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PermissionElement {

	private final PropertyChangeSupport m_changeSupport = new PropertyChangeSupport(this);
	
	private final Permission m_permission;
	private final boolean m_isLeaf;
	private final String m_displayName;
	
	/**
	 * The permission must be non-null, because a listener is added to it at once; that listener is
	 * never removed, so the permission keeps a reference to this element.
	 */
	public PermissionElement(Permission permission, String displayName, boolean isLeaf){
		m_permission = permission;
		m_displayName = displayName;
		m_isLeaf = isLeaf;
		
		m_permission.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				// A null old value means PropertyChangeSupport always fires, whatever the
				// permission's previous state was.
				m_changeSupport.firePropertyChange("permission", null, m_permission);
			}
			
		});
	}
	
	public Permission getPermission(){
		return m_permission;
	}
	
	public boolean isLeaf(){
		return m_isLeaf;
	}

	public String getDisplayName(){
		return m_displayName;
	}
	
	public String toString(){
		return m_displayName;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener){
		m_changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener){
		m_changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((m_displayName == null) ? 0 : m_displayName.hashCode());
		// 1231 and 1237 are the usual boolean hash constants, so leaf and non-leaf elements hash
		// differently.
		result = prime * result + (m_isLeaf ? 1231 : 1237);
		result = prime * result
				+ ((m_permission == null) ? 0 : m_permission.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a PermissionElement.
		if (getClass() != obj.getClass())
			return false;
		final PermissionElement other = (PermissionElement) obj;
		if (m_displayName == null) {
			if (other.m_displayName != null)
				return false;
		} else if (!m_displayName.equals(other.m_displayName))
			return false;
		if (m_isLeaf != other.m_isLeaf)
			return false;
		if (m_permission == null) {
			if (other.m_permission != null)
				return false;
		} else if (!m_permission.equals(other.m_permission))
			return false;
		return true;
	}
	
}
