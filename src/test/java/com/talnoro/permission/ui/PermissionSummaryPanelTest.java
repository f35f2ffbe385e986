/*
 * Drives the permission summary panel and the security object selector through their Swing
 * components, as a user would, and checks what they show and store. Each test body runs through
 * X_onEventThread, which waits on the event thread and rethrows whatever the body threw, so
 * assertion failures reach JUnit. Components are found by walking the container tree with X_find,
 * and buttons by their message text. The first test uses a two-level TestResource tree; the second
 * starts an in-memory directory on a free port, logs on to it and shuts it down in finally.
 */
package com.talnoro.permission.ui;

import static com.talnoro.permission.api.impl.TestResource.ADMINS;
import static com.talnoro.permission.api.impl.TestResource.ALICE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.ldap.activedirectory.ActiveDirectoryStandIn;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.impl.TestResource;
import com.talnoro.permission.ldap.activedirectory.ActiveDirectoryPermissionsTest;
import com.talnoro.permission.nls.GHMessages;
import com.talnoro.permission.ui.glazedlists.PermissionsTreeTableView;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Headless, with the Swing work on the event thread.
 */
class PermissionSummaryPanelTest {

	/**
	 * Row 1 of the permissions tree table, whose allow and deny cells the assertions read; column
	 * 1 is allow and column 2 deny.
	 */
	private static final int LEAF = 1;
	private static final int ALLOW = 1;
	private static final int DENY = 2;

	/**
	 * Like Runnable but allowed to throw, so test bodies can throw checked exceptions into
	 * X_onEventThread.
	 */
	private interface SwingWork {
		void run() throws Exception;
	}

	@Test
	void panelShowsEditsSavesAndRemovesIdentities() throws Throwable {
		// Admins are allowed on root and Alice denied on child, so the panel opened on child shows
		// Admins inherited and Alice granted locally.
		TestResource root = new TestResource("root", null).grant(ADMINS, GrantState.ALLOW);
		TestResource child = new TestResource("child", root).grant(ALICE, GrantState.DENY);

		X_onEventThread(() -> {
			PermissionSummaryPanel panel = new PermissionSummaryPanel(TestResource.walker(root), Collections.singleton(child), component -> null);
			JTable identities = X_find(panel, JTable.class);
			PermissionsTreeTableView tree = X_find(panel, PermissionsTreeTableView.class);
			AbstractButton remove = X_button(panel, GHMessages.IdentityTableView_remove);

			// the inherited Admins come first and are selected
			assertEquals(ADMINS, identities.getValueAt(0, 1));
			assertArrayEquals(new Object[] { true, false }, new Object[] { tree.getValueAt(LEAF, ALLOW), tree.getValueAt(LEAF, DENY) });
			assertFalse(remove.isEnabled());

			// Selecting both identity rows shows both ticks at once: the allow from Admins and the
			// deny from Alice.
			identities.setRowSelectionInterval(0, 1);
			assertArrayEquals(new Object[] { true, true }, new Object[] { tree.getValueAt(LEAF, ALLOW), tree.getValueAt(LEAF, DENY) });

			// ticks are edited with check boxes
			identities.setRowSelectionInterval(0, 0);
			assertSame(tree.getDefaultEditor(Boolean.class), tree.getCellEditor(LEAF, ALLOW));
			// Clearing allow for the inherited Admins ticks deny instead, and the change is stored
			// in child's local model while root keeps ALLOW.
			tree.setValueAt(false, LEAF, ALLOW);
			assertArrayEquals(new Object[] { false, true }, new Object[] { tree.getValueAt(LEAF, ALLOW), tree.getValueAt(LEAF, DENY) });

			PermissionModel local = panel.getLocalModel("child");
			assertEquals(GrantState.DENY, local.getPermissions(ADMINS).iterator().next().getState());
			assertEquals(GrantState.ALLOW, root.getPermissionModel().getPermissions(ADMINS).iterator().next().getState());

			identities.setRowSelectionInterval(1, 1);
			// Applied with only Alice's row selected, ALLOW replaces her local DENY on child.
			tree.applyAll(GrantState.ALLOW);
			assertEquals(GrantState.ALLOW, panel.getLocalModel("child").getPermissions(ALICE).iterator().next().getState());

			// Remove is disabled for the inherited Admins at the start but enabled for Alice;
			// after the click one row is left, row 0 is selected and Alice is gone from the local
			// model.
			assertTrue(remove.isEnabled());
			remove.doClick();
			assertEquals(1, identities.getRowCount());
			assertEquals(0, identities.getSelectedRow());
			assertFalse(panel.getLocalModel("child").getIdentities().contains(ALICE));
		});
	}

	@Test
	void searchListsTheDirectorysMatchesLessThoseListed() throws Throwable {
		// Port 0 lets the server take a free port, read back through getListenPort for the logon.
		InMemoryDirectoryServer server = ActiveDirectoryStandIn.start(0);
		try {
			SecurityObjectSelectorPanel selector = new SecurityObjectSelectorPanel(
					ActiveDirectoryPermissionsTest.logOn(server.getListenPort(), "bob@example.test", "bob-secret"),
					Collections.singleton(ActiveDirectoryPermissionsTest.DOMAIN_SID + 1201));
			X_onEventThread(() -> {
				AbstractButton search = X_button(selector, GHMessages.SecurityObjectSelectorPanel_search);
				// A query of two semicolon-separated terms is expected to bring back Robert Brown
				// alone.
				X_find(selector, JTextField.class).setText("al; bo");
				search.doClick();
				assertEquals("[Robert Brown]", ActiveDirectoryPermissionsTest.shortNames(selector.getSelected()));

				// An empty query is expected to list the directory's matches in name order, still
				// without the listed identity.
				X_find(selector, JTextField.class).setText("");
				search.doClick();
				assertEquals("[Carol Jones, Domain Users, Engineers, Hidden Readers, Permission Admins, Robert Brown, Staff]", ActiveDirectoryPermissionsTest.shortNames(selector.getSelected()));
			});
		} finally {
			// Runs in finally so the listening server is stopped even when an assertion fails.
			server.shutDown(true);
		}
	}

	/**
	 * invokeAndWait would wrap a thrown exception in InvocationTargetException; catching it inside
	 * and rethrowing after the wait hands the test the original Throwable, assertion errors
	 * included.
	 */
	private static void X_onEventThread(SwingWork work) throws Throwable {
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				work.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Matches by exact text, so the GHMessages constant must equal the button's label.
	 */
	private static AbstractButton X_button(Container container, String text) {
		return X_find(container, AbstractButton.class, button -> text.equals(button.getText()));
	}

	private static <T> T X_find(Container container, Class<T> type) {
		return X_find(container, type, found -> true);
	}

	/**
	 * Depth first: a component of the type that passes the test is returned, otherwise a
	 * container's children are searched; the first hit in component order wins, and null means
	 * none was found.
	 */
	private static <T> T X_find(Container container, Class<T> type, Predicate<T> test) {
		for (Component c : container.getComponents()) {
			T found = type.isInstance(c) && test.test(type.cast(c)) ? type.cast(c) : c instanceof Container ? X_find((Container) c, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
