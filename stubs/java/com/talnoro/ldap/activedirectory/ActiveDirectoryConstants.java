/*
 * Stand-in for the maker's LDAP library: the groupType values of Active Directory's security
 * groups. groupType is a signed 32-bit flag set: 0x80000000 marks a security group, and 0x1
 * (built-in), 0x2 (global), 0x4 (domain local) or 0x8 (universal) its scope.
 */
package com.talnoro.ldap.activedirectory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class ActiveDirectoryConstants {

	private static final int SECURITY_ENABLED = 0x80000000;

	private static final Collection<String> SECURITY_GROUP_TYPES = Collections.unmodifiableList(Arrays.asList(
			String.valueOf(SECURITY_ENABLED | 0x1),
			String.valueOf(SECURITY_ENABLED | 0x2),
			String.valueOf(SECURITY_ENABLED | 0x4),
			String.valueOf(SECURITY_ENABLED | 0x8)));

	private ActiveDirectoryConstants() {
		// constants only
	}

	/**
	 * @return the decimal groupType values of the security group kinds.
	 */
	public static Collection<String> getSecurityGroupTypes() {
		return SECURITY_GROUP_TYPES;
	}

	public static boolean isSecurityGroupType(String groupType) {
		return SECURITY_GROUP_TYPES.contains(groupType);
	}
}
