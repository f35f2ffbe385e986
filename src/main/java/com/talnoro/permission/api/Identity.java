/*
 * Value object for a user or group whose type, display name and id are fixed at construction.
 * Equality and hashing use the id alone, so two identities with the same id but different names
 * count as the same key in hash sets and maps.
 */
package com.talnoro.permission.api;

import com.talnoro.utils.locale.LocaleSensitiveStringComparator;

import java.util.Objects;

/**
 * A user or group that permissions are granted to. Identities are equal by id and sort by display name, then id.
 */
public final class Identity implements Comparable<Identity> {

	private final SecurityObjectMetaData.SecurityObjectType m_type;
	private final String m_displayName;
	private final String m_id;

	public Identity(SecurityObjectMetaData.SecurityObjectType type, String displayName, String id) {
		m_type = type;
		m_displayName = displayName;
		m_id = id;
	}

	public SecurityObjectMetaData.SecurityObjectType getType() {
		return m_type;
	}

	public String getDisplayName() {
		return m_displayName;
	}

	public String getId() {
		return m_id;
	}

	@Override
	public int compareTo(Identity o) {
		// Names are ordered by LocaleSensitiveStringComparator; only on a tie does plain String
		// order of the ids decide, so two identities both named "Admins" sort by id.
		int ret = LocaleSensitiveStringComparator.compare(m_displayName, o.m_displayName);
		return ret != 0 ? ret : m_id.compareTo(o.m_id);
	}

	@Override
	public String toString() {
		return m_displayName + " (" + m_type + " " + m_id + ")";
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(m_id);
	}

	@Override
	public boolean equals(Object obj) {
		// Objects.equals also makes two identities with null ids equal, matching hashCode, which
		// gives the same value for both.
		return obj instanceof Identity && Objects.equals(m_id, ((Identity) obj).m_id);
	}
}
