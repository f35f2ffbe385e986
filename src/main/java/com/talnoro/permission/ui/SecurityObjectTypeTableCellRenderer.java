/*
 * Table cell renderer for the security object type column: it swaps the USER or GROUP enum value
 * for the matching icon and hands the cell to a wrapped renderer, so that renderer does all of the
 * drawing.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SecurityObjectTypeTableCellRenderer implements TableCellRenderer {
	
	private static final Icon GROUP_ICON = GeneralGUIUtils.getIcon("com/talnoro/permission/group.png");
	private static final Icon USER_ICON = GeneralGUIUtils.getIcon("com/talnoro/permission/user.png");
	
	private final TableCellRenderer m_wrappedRenderer;
	
	public SecurityObjectTypeTableCellRenderer(final TableCellRenderer theRenderer) {
		m_wrappedRenderer = theRenderer;
	}
	
		
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		Object iconValue = null;
		// The cell value must be a SecurityObjectType; a null value makes the enum switch throw a
		// NullPointerException, and any other type throws a ClassCastException.
		switch((SecurityObjectMetaData.SecurityObjectType) value){
			case USER: iconValue = USER_ICON;
				break;
			case GROUP : iconValue = GROUP_ICON;
				break;
			default:
				break;
		}
		// Types other than USER and GROUP reach the wrapped renderer as null, which gives an empty
		// cell.
		return m_wrappedRenderer.getTableCellRendererComponent(table, iconValue, isSelected, hasFocus, row, column);
	}

}
