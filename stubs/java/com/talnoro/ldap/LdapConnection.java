/*
 * Stand-in for the maker's LDAP library: a JNDI connection to a directory server, logged on with
 * simple authentication as one user.
 */
package com.talnoro.ldap;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class LdapConnection {

	private final String m_url;
	private final String m_user;
	private final String m_password;
	private DirContext m_rootDirContext;

	/**
	 * @param url such as ldap://127.0.0.1:10389
	 * @param user the logon name, as DOMAIN\\user or user@domain
	 */
	public LdapConnection(String url, String user, String password) {
		m_url = url;
		m_user = user;
		m_password = password;
	}

	/**
	 * Logs on. The given environment is added to the connection's own.
	 */
	public void open(Hashtable<?, ?> env) throws LdapConnectionException {
		Hashtable<Object, Object> all = new Hashtable<Object, Object>(env);
		all.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		all.put(Context.PROVIDER_URL, m_url);
		all.put(Context.SECURITY_AUTHENTICATION, "simple");
		all.put(Context.SECURITY_PRINCIPAL, m_user);
		all.put(Context.SECURITY_CREDENTIALS, m_password);
		try {
			m_rootDirContext = new InitialDirContext(all);
		} catch (NamingException e) {
			throw new LdapConnectionException("Could not log on to " + m_url + " as " + m_user, e);
		}
	}

	public DirContext getRootDirContext() {
		return m_rootDirContext;
	}

	/**
	 * @return the names this connection logs on for.
	 */
	public Collection<String> getPrincipals() {
		return Collections.singletonList(m_user);
	}
}
