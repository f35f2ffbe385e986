package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.TreeList;
import ca.odell.glazedlists.swing.EventTableModel;

/**
 * The table model of the permissions tree: one row for each node of the tree list.
 */
class PermissionTableModel extends EventTableModel<PermissionElement> {

	public PermissionTableModel(TreeList<PermissionElement> treeList, PermissionTableFormat tableFormat) {
		super(treeList, tableFormat);
	}

}
