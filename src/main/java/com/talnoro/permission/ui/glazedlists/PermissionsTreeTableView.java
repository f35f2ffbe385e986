/*
 * Shows a set of permissions as a tree table and lets the user change them one by one or all at
 * once from a right-click menu. The constructor builds a tree list from the given resource types,
 * wraps it in a table model, installs tree support on column 0, styles the allow and deny columns
 * and adds the menu. The tree list is the shared state: applyAll, getPermissions and
 * setPermissions each walk it and read or change the permission held by each element. The table
 * must be built before any of them is called.
 */
package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.TreeList;
import ca.odell.glazedlists.swing.TreeTableSupport;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionType;
import com.talnoro.permission.api.impl.PermissionSerialisationUtils;
import com.talnoro.permission.nls.GHMessages;
import com.talnoro.utils.genericGUI.PopupAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PermissionsTreeTableView  extends JTable {
    private final TreeList<PermissionElement> m_treeList;

    /**
     * Built once per view and reused by every popup the context menu shows.
     */
    private final Action m_allowAllAction = new AbstractAction(GHMessages.PermissionsTreeTableView_allowAll) {
        @Override
        public void actionPerformed(ActionEvent e) {
            applyAll(GrantState.ALLOW);
        }
    };

    private final Action m_denyAllAction = new AbstractAction(GHMessages.PermissionsTreeTableView_denyAll) {
        @Override
        public void actionPerformed(ActionEvent e) {
            applyAll(GrantState.DENY);
        }
    };
    /**
     *
     * Constructor
     *
     * @param resourceTypes the resource types to expose in the table.
     */
    public PermissionsTreeTableView(Set<PermissionType> resourceTypes) {
        m_treeList = PermissionTableEventListPipelineFactory.createTreePipeline(resourceTypes);

        setModel(new PermissionTableModel(m_treeList, new PermissionTableFormat()));

        // Column 0 becomes the expandable tree column, and its renderer is wrapped so tree cells
        // grey out together with the table.
        final TreeTableSupport support = TreeTableSupport.install(this, m_treeList, 0);
        final TableCellRenderer delegate = support.getDelegateRenderer();
        support.setDelegateRenderer(new DisableCapableTableCellRenderer(delegate));

        // Indices 1 and 2 rely on the table format putting allow and deny there; equal min and max
        // fix each at 80 pixels.
        TableColumn allowCol    = getColumnModel().getColumn(1);
        TableColumn denyCol    = getColumnModel().getColumn(2);

        allowCol.setCellRenderer(new MaskingBooleanTableCellRenderer());
        allowCol.setMaxWidth(80);
        allowCol.setMinWidth(80);

        denyCol.setCellRenderer(new MaskingBooleanTableCellRenderer());
        denyCol.setMaxWidth(80);
        denyCol.setMinWidth(80);

        installContextMenu();
    }

    /**
     * Changes every element the tree list yields, so both menu actions reach all permissions in
     * the table.
     */
    public void applyAll(GrantState state) {
        for (PermissionElement modelElement : m_treeList) {
            modelElement.getPermission().setState(state);
        }
    }

    /**
     * Get the permissions modelled by this table.
     *
     * @return the set of permissions.
     */
    public Set<Permission> getPermissions() {
        // A HashSet, so clones that are equal collapse into one entry.
        Set<Permission> ret = new HashSet<>();

        for (PermissionElement modelPermission : m_treeList) {
            ret.add(PermissionSerialisationUtils.clonePermission(modelPermission.getPermission()));
        }

        return ret;
    }

    /**
     *
     * Set the permissions displayed in this table.
     *
     * @param permissions the permissions to set.
     */
    public void setPermissions(Set<Permission> permissions) {
        // Only states of permissions already in the table change, matched by equals; unknown
        // permissions are ignored, table permissions missing from the argument keep their state,
        // and an empty set changes nothing.
        for (Permission p : permissions) {
            PermissionElement element = getElement(p);
            if (element != null) {
                element.getPermission().setState(p.getState());
            }
        }
    }

    /**
     * Linear search returning the first equal permission, or null when none matches, so
     * setPermissions costs table size times argument size.
     */
    private PermissionElement getElement(Permission p) {
        for (PermissionElement element : m_treeList) {
            Permission permission = element.getPermission();
            if (permission.equals(p)) {
                return element;
            }
        }
        return null;
    }

    private void installContextMenu() {
        addMouseListener(new PopupAdapter() {

            @Override
            protected void popupPressed(MouseEvent e)
            {
                // A disabled table offers no menu, so its permissions cannot be bulk-changed.
                if (isEnabled()) {
                    // The JMenu serves only as a holder for its popup, which is shown at the click
                    // point in table coordinates.
                    JMenu menu = new JMenu();
                    menu.add(m_allowAllAction);
                    menu.add(m_denyAllAction);
                    menu.getPopupMenu().show(PermissionsTreeTableView.this, e.getX(), e.getY());
                }
            }
        });
    }

    private static class DisableCapableTableCellRenderer implements TableCellRenderer {
        private final TableCellRenderer m_wrapped;

        public DisableCapableTableCellRenderer(TableCellRenderer wrapped) {
            m_wrapped = wrapped;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            Component tableCellRendererComponent = m_wrapped.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Set on every render because the wrapped renderer may reuse one component for all
            // cells.
            tableCellRendererComponent.setEnabled(table.isEnabled());

            return tableCellRendererComponent;
        }
    }
}
