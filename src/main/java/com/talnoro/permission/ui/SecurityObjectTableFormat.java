/*
 * Glazed Lists table format with three columns, holding the object type, short name and
 * description of each SecurityObjectMetaData. The type column holds the raw enum, which the panel
 * draws as an icon.
 */
package com.talnoro.permission.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.nls.GHMessages;

import java.text.MessageFormat;

class SecurityObjectTableFormat implements TableFormat<SecurityObjectMetaData> {

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int columnIndex) {
		switch(columnIndex){
			case 0: return GHMessages.SecurityObjectSelectorPanel_type;
			case 1: return GHMessages.SecurityObjectSelectorPanel_name;
			case 2: return GHMessages.SecurityObjectSelectorPanel_description;
			// An index outside 0 to 2 yields a formatted message that contains the index instead
			// of throwing.
			default: return MessageFormat.format(GHMessages.SecurityObjectSelectorPanel_unknownColumn1,
					Integer.valueOf(columnIndex));
		}
	}

	public Object getColumnValue(SecurityObjectMetaData m, int columnIndex) {
		switch(columnIndex){
			case 0: return m.getType();
			case 1: return m.getShortName();
			case 2: return m.getDescription();
			// An out-of-range column again yields a message rather than an exception, so the table
			// shows text in that cell.
			default: return MessageFormat.format(GHMessages.SecurityObjectSelectorPanel_unknownColumn2,
					Integer.valueOf(columnIndex));
		}
	}

}
