/*
 * Stand-in for the maker's LDAP library: a connection to the directory could not be opened.
 */
package com.talnoro.ldap;

public class LdapConnectionException extends Exception {

	public LdapConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
