/*
 * Swing panel that searches users and groups through LdapPermissions, shows the hits that are not
 * in the excluded id set in a sortable table, and returns the rows the user selects. The
 * constructor stores the search source and excluded ids, then builds the layout; that step creates
 * m_table, which both the search action and getSelected depend on. A search reads the text field,
 * turns it into wildcard patterns, replaces the list contents with the filtered results and
 * selects every row. getSelected then maps the selected table rows back onto the same sorted list.
 */
package com.talnoro.permission.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This panel allows the user to select multiple security objects.
 * 
 *
 */
public class SecurityObjectSelectorPanel extends JPanel{
	
	private final LdapPermissions m_metadataFactory;

	private final JTextField m_jtfSearchString = new JTextField();
	/**
	 * Backs the table model directly, and the header sorting re-sorts this list in place, so a
	 * table row index is also an index into this list.
	 */
	private final SortedList<SecurityObjectMetaData> m_ev = 
		new SortedList<SecurityObjectMetaData>(new BasicEventList<SecurityObjectMetaData>(), 
				new SecurityObjectMetaDataComparator() );
	private JTable m_table;
	
	/**
	 * Stored as passed in, not copied, so later changes by the caller affect later searches.
	 */
	private final Set<String> m_filtedIds;
	
	private final Action m_searchAction = new AbstractAction() {
		{
			putValue(Action.NAME, GHMessages.SecurityObjectSelectorPanel_search);
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
		}
		
		public void actionPerformed(ActionEvent e) {
			try{
				// The wait cursor is always reset in the finally block, even if the directory
				// search throws.
				SecurityObjectSelectorPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Clearing first means each search replaces the previous results rather than
				// adding to them.
				m_ev.clear();
				m_ev.addAll(X_performUserAndGroupSearch());
				// Selecting every row makes getSelected return all results unless the user narrows
				// the selection.
				m_table.selectAll();
			}finally{
				SecurityObjectSelectorPanel.this.setCursor(Cursor.getDefaultCursor());
			}
		}
		
		// Drops any result whose id is in the excluded set; the search pattern itself is built by
		// X_getSearchStrings.
		private Collection<SecurityObjectMetaData> X_performUserAndGroupSearch(){
			Collection<SecurityObjectMetaData> ret = new ArrayList<SecurityObjectMetaData>();
			Collection<SecurityObjectMetaData> usersAndGroups = 
				m_metadataFactory.performUserAndGroupSearch(X_getSearchStrings());
			for( SecurityObjectMetaData d : usersAndGroups ){
				if( !m_filtedIds.contains(d.getId()) ) {
					ret.add(d);
				}
			}
			return ret;
		}
		
	};
	
	public SecurityObjectSelectorPanel(final LdapPermissions metadataFactory, final Set<String> theFiltedIds){
		m_metadataFactory = metadataFactory;
		m_filtedIds = theFiltedIds;
		X_layoutPanel();
	}
	
	private final JComponent X_createObjectSelectionPanel(){
		// Columns: label at preferred width, 5px gap, text field taking the remaining width, 5px
		// gap, button at preferred width; a single row at preferred height.
		double[][] layout = {
				{TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED},
				{TableLayout.PREFERRED},
		};
		JPanel ret = new JPanel(new TableLayout(layout));
		ret.add(new JLabel(GHMessages.SecurityObjectSelectorPanel_objectFilter), "0,0");
		ret.add(m_jtfSearchString, "2,0");
		ret.add(new JButton(m_searchAction), "4,0");
		return ret;
	}

	
	public Collection<SecurityObjectMetaData> getSelected(){
		List<SecurityObjectMetaData> ret = new ArrayList<SecurityObjectMetaData>();
		// No JTable row sorter is installed, so these view indices can be used on m_ev as they
		// are.
		int[] rows = m_table.getSelectedRows();
		for( int i = 0; i < rows.length; i++ ){
			ret.add(m_ev.get(rows[i]));
		}
		return ret;
	}
	
	private final JComponent X_createObjectViewer(){
		EventTableModel<SecurityObjectMetaData> etm = 
			new EventTableModel<SecurityObjectMetaData>(m_ev, new SecurityObjectTableFormat());
		m_table = new JTable(etm);
		// Header clicks sort m_ev itself; several columns can be combined as sort keys, and
		// keyboard sorting is supported.
		TableComparatorChooser.install(m_table, m_ev, TableComparatorChooser.MULTIPLE_COLUMN_KEYBOARD );
		
		// Column 0 holds the type enum; wrapping the table's Icon renderer lets it show an icon
		// while keeping the table's normal look.
		TableCellRenderer defaultRenderer = m_table.getDefaultRenderer(Icon.class );
		TableColumn typeCol = m_table.getColumnModel().getColumn(0);
		typeCol.setCellRenderer(new SecurityObjectTypeTableCellRenderer(defaultRenderer));
		typeCol.setMaxWidth(50);
		typeCol.setMinWidth(50);
		
		return new JScrollPane(m_table);
	}
	
	
	private final void X_layoutPanel(){
		setLayout(new BorderLayout());
		add(X_createObjectSelectionPanel(), BorderLayout.NORTH);
		add(X_createObjectViewer(), BorderLayout.CENTER);
	}
	
	
	/**
	 * Splits the field on ';' and appends '*' to each entry that has none; entries that get '*'
	 * are also trimmed, while entries that already contain '*' keep their spaces. For example,
	 * "smith; ad*" gives "smith*" and " ad*", and an empty field gives a single "*".
	 */
	private final String[] X_getSearchStrings(){
		String[] filters = m_jtfSearchString.getText().split(";");
		for( int i = 0; i < filters.length; i++ ){
			String filter = filters[i].trim();
			if( !filter.contains("*") ){
				filters[i] = filter + "*";
			}
		}
		return filters;
	}
}
