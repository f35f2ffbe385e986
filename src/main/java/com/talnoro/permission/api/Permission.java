package com.talnoro.permission.api;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A grant state of one category on one permission type. Two permissions are equal when their
 * category and type id are, whatever their states: a set holds one state for each permission.
 */
public class Permission {

	private final PropertyChangeSupport m_changeSupport = new PropertyChangeSupport(this);
	private final PermissionCategory m_category;
	private final PermissionType m_type;
	private GrantState m_state;

	public Permission(PermissionCategory category, PermissionType type, GrantState state) {
		m_category = category;
		m_type = type;
		m_state = state;
	}

	public PermissionCategory getCategory() {
		return m_category;
	}

	public PermissionType getType() {
		return m_type;
	}

	public GrantState getState() {
		return m_state;
	}

	public void setState(GrantState state) {
		GrantState old = m_state;
		m_state = state;
		m_changeSupport.firePropertyChange("state", old, state);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		m_changeSupport.addPropertyChangeListener(listener);
	}

	private String X_getTypeId() {
		return m_type == null ? null : m_type.getId();
	}

	@Override
	public String toString() {
		return m_category + " " + X_getTypeId() + "=" + m_state;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (m_category == null ? 0 : m_category.hashCode());
		result = prime * result + (X_getTypeId() == null ? 0 : X_getTypeId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Permission other = (Permission) obj;
		if (m_category != other.m_category) {
			return false;
		}
		if (X_getTypeId() == null) {
			return other.X_getTypeId() == null;
		}
		return X_getTypeId().equals(other.X_getTypeId());
	}
}
