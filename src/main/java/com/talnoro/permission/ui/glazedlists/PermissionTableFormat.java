/*
 * Editable table format with three columns: the element itself, an allow checkbox and a deny
 * checkbox. CONFLICT ticks both boxes. Non-leaf rows return null in both boolean columns, which
 * MaskingBooleanTableCellRenderer shows as blank, and those rows cannot be edited.
 */
package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.nls.GHMessages;

public class PermissionTableFormat implements WritableTableFormat<PermissionElement> {

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int column) {
		switch(column){
			 case 0: return GHMessages.PermissionTableFormat_actions;
			 case 1: return GHMessages.PermissionTableFormat_allow;
			 case 2: return GHMessages.PermissionTableFormat_deny;
			 default: return null;
		}
	}

	public Object getColumnValue(PermissionElement record, int column) {
		Permission p = record.getPermission();
		switch(column){
			// Returns the whole element rather than a string, so the cell renderer gets its name
			// and leaf flag.
			case 0: return record;
			// ALLOW gives true here and false in the deny column; CONFLICT gives true in both
			// columns.
			case 1: 	return record.isLeaf() ? Boolean.valueOf(p.getState() == GrantState.ALLOW 
					|| p.getState() == GrantState.CONFLICT) : null;
			case 2: 	return record.isLeaf() ? Boolean.valueOf(p.getState() == GrantState.DENY 
					|| p.getState() == GrantState.CONFLICT) : null;
			default: return null;
		}
	}

	public boolean isEditable(PermissionElement record, int column) {
		switch(column){
			case 1:
			case 2: return record.isLeaf();
			default: return false;
		}
	}

	public PermissionElement setColumnValue(PermissionElement record, Object editedValue, int column) {
		// Assumes the editor supplies a Boolean; any other value type throws a ClassCastException.
		boolean selected = ((Boolean)editedValue).booleanValue();
		GrantState state = null;
		switch(column){
			case 1:
				// Ticking allow sets ALLOW and unticking it sets DENY, so unticking allow on a
				// CONFLICT row gives DENY; the deny column works the other way round.
				state = selected ? GrantState.ALLOW : GrantState.DENY;
				break;
			case 2:
				state = selected ? GrantState.DENY : GrantState.ALLOW;
				break;
		}
		
		if ( state != null ) {
			record.getPermission().setState(state);
			return record;
		} else {
			// Any column other than 1 or 2 leaves the permission unchanged and returns null.
			return null;
		}
	}

}
