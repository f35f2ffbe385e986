/*
 * Immutable description of a directory entry, built only through the two factories, which set the
 * type to USER or GROUP; nothing here produces UNKNOWN. For users the description slot holds the
 * principal name given at creation, as the directory test's metadata check shows, and for groups
 * it holds the group's own description. LdapPermissions.getMetaData returns it, or null for an
 * unknown id.
 */
package com.talnoro.permission.api;

/**
 * What the directory says of a user or a group.
 */
public final class SecurityObjectMetaData {

	public enum SecurityObjectType {
		USER,
		GROUP,
		UNKNOWN
	}

	private final String m_id;
	private final SecurityObjectType m_type;
	private final String m_shortName;
	private final String m_fullName;
	private final String m_description;

	/**
	 * Private, so the type always matches the factory that was called.
	 */
	private SecurityObjectMetaData(String id, SecurityObjectType type, String shortName, String fullName, String description) {
		m_id = id;
		m_type = type;
		m_shortName = shortName;
		m_fullName = fullName;
		m_description = description;
	}

	/**
	 * @param principalName the user's logon name, shown as its description.
	 */
	public static SecurityObjectMetaData createForUser(String id, String shortName, String fullName, String principalName) {
		return new SecurityObjectMetaData(id, SecurityObjectType.USER, shortName, fullName, principalName);
	}

	public static SecurityObjectMetaData createForGroup(String id, String shortName, String fullName, String description) {
		return new SecurityObjectMetaData(id, SecurityObjectType.GROUP, shortName, fullName, description);
	}

	public String getId() {
		return m_id;
	}

	public SecurityObjectType getType() {
		return m_type;
	}

	public String getShortName() {
		return m_shortName;
	}

	public String getFullName() {
		return m_fullName;
	}

	public String getDescription() {
		return m_description;
	}
}
