/*
 * Shows an Identity cell as its display name and draws it disabled (greyed) when the model reports
 * the identity as not local.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.impl.EdittimeHierarchicalPermissionModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class IdentityTableCellRenderer extends DefaultTableCellRenderer {

    private final EdittimeHierarchicalPermissionModel m_model;

    public IdentityTableCellRenderer(EdittimeHierarchicalPermissionModel model) {
        m_model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Identity identity = (Identity) value;
        // Passes the name instead of the Identity so the label shows text; a non-Identity value
        // fails the cast, and a null value fails on getDisplayName.
        super.getTableCellRendererComponent(table, identity.getDisplayName(), isSelected, hasFocus, row, column);
        setEnabled(m_model.isLocal(identity));
        return this;
    }

}
