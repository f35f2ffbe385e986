/*
 * Stand-in for the maker's LDAP library: converts a binary security identifier into its string form.
 */
package com.talnoro.ldap.activedirectory;

public final class ActiveDirectoryUtils {

	private ActiveDirectoryUtils() {
		// static methods only
	}

	/**
	 * A binary SID is a revision byte, a count of sub-authorities, a 48-bit big-endian identifier
	 * authority and that many 32-bit little-endian sub-authorities; its string form is
	 * S-revision-authority-sub1-sub2-...
	 */
	public static String sidToString(byte[] sid) {
		StringBuilder sb = new StringBuilder("S-").append(sid[0] & 0xFF);
		long authority = 0;
		for (int i = 2; i < 8; i++) {
			authority = authority << 8 | (sid[i] & 0xFF);
		}
		sb.append('-').append(authority);
		int count = sid[1] & 0xFF;
		for (int i = 0; i < count; i++) {
			long subAuthority = 0;
			for (int j = 3; j >= 0; j--) {
				subAuthority = subAuthority << 8 | (sid[8 + 4 * i + j] & 0xFF);
			}
			sb.append('-').append(subAuthority);
		}
		return sb.toString();
	}
}
