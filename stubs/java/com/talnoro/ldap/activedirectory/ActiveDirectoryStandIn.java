/*
 * Stand-in for an Active Directory server, for trying and testing the library's directory lookups:
 * an UnboundID in-memory LDAP server, with schema checking off, on the loopback address, filled
 * from standin.ldif beside this class. It adds the Active Directory behaviour that the library
 * relies on and no more:
 * - the root DSE names the domain in rootDomainNamingContext;
 * - objectSid, written in the LDIF in its string form, is stored as binary, and a filter
 *   (objectSid=S-1-5-...) in the string form matches the entry whose binary SID that is;
 * - a bind may name the user by its userPrincipalName (user@domain), by its sAMAccountName
 *   behind the domain and a backslash, or by DN.
 * The port is the system property activedirectory.standin.port, 10389 by default.
 */
package com.talnoro.ldap.activedirectory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActiveDirectoryStandIn {

	public static final String PORT_PROPERTY = "activedirectory.standin.port";
	public static final int DEFAULT_PORT = 10389;
	public static final String BASE_DN = "DC=example,DC=test";

	private static final String OBJECT_SID = "objectSid";
	/** the string form of objectSid, which string-form filters are matched against */
	private static final String OBJECT_SID_STRING = "objectSidString";

	private ActiveDirectoryStandIn() {
		// static methods only
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		start(port);
		System.out.println("Active Directory stand-in listening on ldap://127.0.0.1:" + port + " for " + BASE_DN);
		Thread.currentThread().join();
	}

	/**
	 * @param port the port to listen on, or 0 for a free one.
	 */
	public static InMemoryDirectoryServer start(int port) throws LDAPException, LDIFException, IOException {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
		config.setCustomRootDSEAttributes(Collections.singletonList(new Attribute("rootDomainNamingContext", BASE_DN)));
		Interceptor interceptor = new Interceptor();
		config.addInMemoryOperationInterceptor(interceptor);
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		interceptor.m_server = server;

		try (LDIFReader reader = new LDIFReader(ActiveDirectoryStandIn.class.getResourceAsStream("standin.ldif"))) {
			for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry()) {
				String sid = entry.getAttributeValue(OBJECT_SID);
				if (sid != null) {
					entry.setAttribute(OBJECT_SID, X_sidToBytes(sid));
					entry.setAttribute(OBJECT_SID_STRING, sid);
				}
				server.add(entry);
			}
		}
		server.startListening();
		return server;
	}

	/**
	 * S-revision-authority-sub1-sub2-... to a revision byte, a count of sub-authorities, a 48-bit
	 * big-endian authority and 32-bit little-endian sub-authorities.
	 */
	private static byte[] X_sidToBytes(String sid) {
		String[] parts = sid.split("-");
		ByteBuffer buffer = ByteBuffer.allocate(8 + 4 * (parts.length - 3));
		buffer.put((byte) Integer.parseInt(parts[1])).put((byte) (parts.length - 3));
		long authority = Long.parseLong(parts[2]);
		for (int shift = 40; shift >= 0; shift -= 8) {
			buffer.put((byte) (authority >> shift));
		}
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 3; i < parts.length; i++) {
			buffer.putInt((int) Long.parseLong(parts[i]));
		}
		return buffer.array();
	}

	private static final class Interceptor extends InMemoryOperationInterceptor {

		private InMemoryDirectoryServer m_server;

		@Override
		public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
			SimpleBindRequest bind = request.getRequest();
			String name = bind.getBindDN();
			Filter filter = null;
			if (name.contains("\\")) {
				filter = Filter.createEqualityFilter("sAMAccountName", name.substring(name.indexOf('\\') + 1));
			} else if (name.contains("@")) {
				filter = Filter.createEqualityFilter("userPrincipalName", name);
			}
			Entry user = filter == null ? null : m_server.searchForEntry(BASE_DN, SearchScope.SUB, filter);
			if (user != null) {
				request.setRequest(new SimpleBindRequest(user.getDN(), bind.getPassword().getValue(), bind.getControls()));
			}
		}

		@Override
		public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
			SearchRequest search = request.getRequest().duplicate();
			search.setFilter(X_rewrite(search.getFilter()));
			request.setRequest(search);
		}

		private static Filter X_rewrite(Filter filter) {
			switch (filter.getFilterType()) {
			case Filter.FILTER_TYPE_AND:
				return Filter.createANDFilter(X_rewrite(filter.getComponents()));
			case Filter.FILTER_TYPE_OR:
				return Filter.createORFilter(X_rewrite(filter.getComponents()));
			case Filter.FILTER_TYPE_NOT:
				return Filter.createNOTFilter(X_rewrite(filter.getNOTComponent()));
			case Filter.FILTER_TYPE_EQUALITY:
				if (OBJECT_SID.equalsIgnoreCase(filter.getAttributeName()) && filter.getAssertionValue().startsWith("S-")) {
					return Filter.createEqualityFilter(OBJECT_SID_STRING, filter.getAssertionValue());
				}
				return filter;
			default:
				return filter;
			}
		}

		private static List<Filter> X_rewrite(Filter[] filters) {
			List<Filter> ret = new ArrayList<Filter>();
			for (Filter filter : filters) {
				ret.add(X_rewrite(filter));
			}
			return ret;
		}
	}
}
