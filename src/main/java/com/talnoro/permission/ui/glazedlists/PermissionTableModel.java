package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.TreeList;
import ca.odell.glazedlists.swing.EventTableModel;

/**
 * The table model of the permissions tree: one row for each node of the tree list. The Allow and
 * Deny columns hold Booleans, so that the table edits them with check boxes.
 */
class PermissionTableModel extends EventTableModel<PermissionElement> {

	public PermissionTableModel(TreeList<PermissionElement> treeList, PermissionTableFormat tableFormat) {
		super(treeList, tableFormat);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 || column == 2 ? Boolean.class : super.getColumnClass(column);
	}

}
