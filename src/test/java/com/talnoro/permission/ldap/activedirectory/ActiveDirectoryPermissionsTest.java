/*
 * Tests the Active Directory factory against an in-memory directory server that
 * ActiveDirectoryStandIn starts once for the class. Each test logs on through the registry's
 * factory the way a host does, and checks the registry, the membership ids, metadata lookups, user
 * and group search, and failed logons. logOn and shortNames are public static, so they can be
 * called without an instance.
 */
package com.talnoro.permission.ldap.activedirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;
import com.talnoro.ldap.activedirectory.ActiveDirectoryStandIn;
import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.ldap.LdapPermissionsFactory;
import com.talnoro.permission.ldap.LdapPermissionsFactoryRegistry;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.naming.AuthenticationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Against the Active Directory stand-in and its data in stubs/.
 */
public class ActiveDirectoryPermissionsTest {

	/**
	 * Prefix that X_sids and the metadata lookups append numbers to when they form directory ids.
	 */
	public static final String DOMAIN_SID = "S-1-5-21-3623811015-3361044348-30300820-";

	private static InMemoryDirectoryServer s_server;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which getListenPort reads later.
		s_server = ActiveDirectoryStandIn.start(0);
	}

	@AfterAll
	static void stopServer() {
		// true also closes any connections still open.
		s_server.shutDown(true);
	}

	/**
	 * @return permissions logged on as the user through the Active Directory factory, as a host does.
	 */
	public static LdapPermissions logOn(int port, String user, String password) throws LdapConnectionException {
		// Uses the loopback address so the URL reaches the local server.
		String url = "ldap://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
		return LdapPermissionsFactoryRegistry.getInstance().get("ldap.permissions.factory.ActiveDirectory").create(new LdapConnection(url, user, password));
	}

	private static LdapPermissions X_logOn(String user, String password) throws LdapConnectionException {
		return logOn(s_server.getListenPort(), user, password);
	}

	@Test
	void registryHandsOutTheActiveDirectoryFactory() {
		LdapPermissionsFactory factory = LdapPermissionsFactoryRegistry.getInstance().get("ldap.permissions.factory.ActiveDirectory");
		assertEquals("Active Directory", factory.getDisplayName());
		List<LdapPermissionsFactory> all = new ArrayList<LdapPermissionsFactory>();
		LdapPermissionsFactoryRegistry.getInstance().getAll().forEach(all::add);
		// The registry holds this factory and no other.
		assertEquals(List.of(factory), all);
	}

	@Test
	void membershipHoldsTheUserItsPrimaryGroupAndNestedSecurityGroupsOnly() throws Exception {
		// Domain Users is the primary group, Staff is reached through Engineers, and Newsletter is a
		// distribution group: neither it nor Hidden Readers behind it count
		assertEquals(X_sids(1201, 513, 1101, 1102, 1103), X_logOn("EXAMPLE\\alice", "alice-secret").getMembershipIds());
		// a primary group other than Domain Users, found through its primaryGroupToken
		assertEquals(X_sids(1203, 1102, 1103), X_logOn("carol@example.test", "carol-secret").getMembershipIds());
	}

	@Test
	void metaDataDescribesUsersAndGroups() throws Exception {
		LdapPermissions permissions = X_logOn("bob@example.test", "bob-secret");

		SecurityObjectMetaData bob = permissions.getMetaData(DOMAIN_SID + 1202);
		assertEquals(SecurityObjectMetaData.SecurityObjectType.USER, bob.getType());
		assertEquals("Robert Brown", bob.getShortName());
		assertEquals("CN=Robert Brown,CN=Users,DC=example,DC=test", bob.getFullName());
		assertEquals("bob@example.test", bob.getDescription());

		SecurityObjectMetaData admins = permissions.getMetaData(DOMAIN_SID + 1101);
		assertEquals(SecurityObjectMetaData.SecurityObjectType.GROUP, admins.getType());
		assertEquals("Permission Admins", admins.getShortName());
		assertEquals("May edit permissions", admins.getDescription());

		// An id with no entry gives null, not an exception.
		assertNull(permissions.getMetaData(DOMAIN_SID + 9999));
	}

	@Test
	void searchFindsUsersByNameOrAccountAndSecurityGroupsByName() throws Exception {
		LdapPermissions permissions = X_logOn("bob@example.test", "bob-secret");

		// Results that match any of the terms are returned; shortNames sorts them, so the order in
		// which they were found does not matter.
		assertEquals("[Alice Admin, Robert Brown]", shortNames(permissions.performUserAndGroupSearch("al*", "bo*")));
		assertEquals("[Engineers]", shortNames(permissions.performUserAndGroupSearch("Eng*")));
		// Hidden Readers is found by search although it does not count toward membership, while
		// Newsletter, a distribution group, is left out.
		assertEquals("[Alice Admin, Carol Jones, Domain Users, Engineers, Hidden Readers, Permission Admins, Robert Brown, Staff]",
				shortNames(permissions.performUserAndGroupSearch("*")));
	}

	@Test
	void failedLogonIsAnLdapConnectionException() throws Exception {
		// A bad password surfaces as LdapConnectionException whose cause is the JNDI
		// AuthenticationException.
		LdapConnectionException wrongPassword = assertThrows(LdapConnectionException.class, () -> X_logOn("EXAMPLE\\alice", "wrong"));
		assertInstanceOf(AuthenticationException.class, wrongPassword.getCause());

		int closedPort;
		// A port is bound and then released at once, so nothing is expected to be listening on it
		// when the logon tries to connect.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		assertThrows(LdapConnectionException.class, () -> logOn(closedPort, "alice@example.test", "alice-secret"));
	}

	private static List<String> X_sids(int... rids) {
		List<String> ret = new ArrayList<String>();
		for (int rid : rids) {
			ret.add(DOMAIN_SID + rid);
		}
		return ret;
	}

	/**
	 * @return the sorted short names of what was found.
	 */
	public static String shortNames(Iterable<SecurityObjectMetaData> found) {
		// TreeSet sorts the names and keeps one copy of any duplicate.
		TreeSet<String> ret = new TreeSet<String>();
		for (SecurityObjectMetaData md : found) {
			ret.add(md.getShortName());
		}
		return ret.toString();
	}
}
