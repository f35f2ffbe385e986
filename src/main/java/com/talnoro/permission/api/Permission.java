package com.talnoro.permission.api;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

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
		return Objects.hash(m_category, X_getTypeId());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Permission other = (Permission) obj;
		return m_category == other.m_category && Objects.equals(X_getTypeId(), other.X_getTypeId());
	}
}
