/*
 * Boolean cell renderer that hides the cell when the value is null. A non-null value is drawn by
 * the table's own Boolean renderer, which follows the table's enabled state. A null value shows a
 * blank panel in the tree background or tree selection colour, so rows without a value, such as
 * the non-leaf rows in PermissionTableFormat, show no checkbox.
 */
package com.talnoro.permission.ui.glazedlists;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class MaskingBooleanTableCellRenderer implements TableCellRenderer {
	/**
	 * Both colours are read once from the look and feel when the class loads.
	 */
	private static final Color BACKGROUND_COLOR = UIManager.getColor("Tree.background");
	private static final Color SELECTION_BACKGROUND_COLOR = UIManager.getColor("Tree.selectionBackground");
	
	/** this panel masks the table cell when the value is null */
	private final JPanel m_maskingPanel;

	public MaskingBooleanTableCellRenderer() {
		m_maskingPanel = new JPanel();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if ( value != null ) {
			Component tableCellRendererComponent = table.getDefaultRenderer(Boolean.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// This changes the enabled state on the table's shared Boolean renderer component, so
			// every Boolean cell in the table follows the table's enabled state.
			tableCellRendererComponent.setEnabled( table.isEnabled() );
			return tableCellRendererComponent;
		}
		return X_returnMaskingPanel(isSelected);
	}

	/**
	 * @param isSelected controls whether the mask uses the selection background (true) or the normal background (false).
	 */
	private Component X_returnMaskingPanel(boolean isSelected) {
		// The same panel instance is reused for every masked cell, so its background must be set
		// on each call.
		if ( isSelected ) {
			m_maskingPanel.setBackground( SELECTION_BACKGROUND_COLOR);
		} else {
			m_maskingPanel.setBackground( BACKGROUND_COLOR);
		}
		return m_maskingPanel;
	}
	
}
