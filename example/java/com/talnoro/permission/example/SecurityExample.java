/*
 * The host application's part, in one short example: a resource hierarchy of a root and one
 * child, a logon to the directory, the runtime check, and a window with the permissions panel of
 * the child. Settings (system properties): security.ldap.url, security.ldap.user and
 * security.ldap.password; by default a user of the Active Directory stand-in on this machine.
 */
package com.talnoro.permission.example;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.permission.api.CurrentUser;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.SecurityObjectMetaData.SecurityObjectType;
import com.talnoro.permission.api.impl.LocalPermissionModel;
import com.talnoro.permission.api.impl.LoggedOnUser;
import com.talnoro.permission.api.impl.PermissibleResourceWalker;
import com.talnoro.permission.api.impl.PermissionUtils;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.ldap.LdapPermissionsFactoryRegistry;
import com.talnoro.permission.type.PermissionsPermissionType;
import com.talnoro.permission.ui.PermissionSummaryPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class SecurityExample {

	/**
	 * The same prefix as ActiveDirectoryPermissionsTest.DOMAIN_SID, where the id ending in 1101 is
	 * the group "Permission Admins", as here.
	 */
	private static final String DOMAIN_SID = "S-1-5-21-3623811015-3361044348-30300820-";

	private SecurityExample() {
		// main only
	}

	public static void main(String[] args) throws Exception {
		Resource root = new Resource("root", null);
		Resource child = new Resource("child", root);
		// Root grants the admin group a set that PermissionUtils builds for root in state ALLOW;
		// the child gives the Engineers group a DENY set of its own.
		root.getPermissionModel().setPermissions(new Identity(SecurityObjectType.GROUP, "Permission Admins", DOMAIN_SID + 1101),
				PermissionUtils.createPermissionSet(root, GrantState.ALLOW));
		child.getPermissionModel().setPermissions(new Identity(SecurityObjectType.GROUP, "Engineers", DOMAIN_SID + 1102),
				PermissionUtils.createPermissionSet(child, GrantState.DENY));
		// Asking for the parent of null gives root, which is how a null resource means the root of
		// the hierarchy; root's own parent is null, which ends the walk. The cast accepts only
		// Resource instances.
		PermissibleResourceWalker walker = r -> r == null ? root : ((Resource) r).m_parent;

		// Each setting falls back to its default when the system property is not set.
		String user = System.getProperty("security.ldap.user", "EXAMPLE\\alice");
		// The factory is looked up by id; create opens the connection and throws
		// LdapConnectionException when that fails, which main passes on.
		LdapPermissions ldap = LdapPermissionsFactoryRegistry.getInstance().get("ldap.permissions.factory.ActiveDirectory")
				.create(new LdapConnection(System.getProperty("security.ldap.url", "ldap://127.0.0.1:10389"),
						user, System.getProperty("security.ldap.password", "alice-secret")));
		// CurrentUser is one process-wide holder, and PermissionUtils asks the user held there, so
		// it has to be set before the check below.
		CurrentUser.getInstance().set(new LoggedOnUser(walker, ldap.getMembershipIds()));

		// Checked at the root, where only the admin group is named, so membership of that group
		// decides.
		if (!PermissionUtils.canModify(PermissionsPermissionType.ID)) {
			System.out.println(user + " may not modify permissions.");
			return;
		}
		System.out.println(user + " may modify permissions.");
		// The panel and frame are built on the event dispatch thread, after main has returned.
		SwingUtilities.invokeLater(() -> {
			// The panel edits the child alone; its lambda returns the same LdapPermissions
			// whatever component asks.
			PermissionSummaryPanel panel = new PermissionSummaryPanel(walker, Collections.singleton(child), component -> ldap);
			JFrame frame = new JFrame("Permissions of " + child.getId());
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// windowClosing runs before the frame is disposed, so the panel still exists
					// to hand over the child's edited local model.
					System.out.println(panel.getLocalModel(child.getId()));
				}
			});
			frame.add(panel);
			frame.setSize(500, 500);
			frame.setVisible(true);
		});
	}

	/**
	 * Minimal host resource: each instance has its own LocalPermissionModel under its id, and the
	 * walker reads m_parent directly.
	 */
	private static final class Resource implements PermissibleResource {
		private final String m_id;
		private final Resource m_parent;
		private final PermissionModel m_model;

		Resource(String id, Resource parent) {
			m_id = id;
			m_parent = parent;
			m_model = new LocalPermissionModel(id);
		}

		@Override
		public String getId() {
			return m_id;
		}

		@Override
		public Collection<String> getTypeIds() {
			// Offers only the permissions type, so the one check above is the one that matters.
			return Collections.singleton(PermissionsPermissionType.ID);
		}

		@Override
		public PermissionModel getPermissionModel() {
			return m_model;
		}
	}
}
