package com.talnoro.permission.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.nls.GHMessages;

/**
 * Column 0 is the identity's type, drawn as an icon; column 1 is the identity itself.
 */
class IdentityTableFormat implements TableFormat<Identity> {

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		switch(column){
			case 0: return GHMessages.IdentityTableFormat_type;
			case 1: return GHMessages.IdentityTableFormat_name;
			default: return null;
		}
	}

	public Object getColumnValue(Identity identity, int column) {
		switch(column){
			case 0: return identity.getType();
			case 1: return identity;
			default: return null;
		}
	}

}
