/*
 * Panel listing the model's identities in a two-column table, with Add and Remove buttons
 * underneath. It does not change the model itself: add, remove and selection changes are sent as
 * property change events, which EditPermissionsController applies to the model. The model then
 * calls back identityAdded or identityRemoved, and those methods update the list and the
 * selection. Remove is enabled only while at least one selected identity is local.
 */
package com.talnoro.permission.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.api.impl.EdittimeHierarchicalPermissionModel;
import com.talnoro.permission.api.impl.EdittimeHierarchicalPermissionModelListener;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.nls.GHMessages;
import com.talnoro.permission.ui.glazedlists.IdentityListEventListPipelineFactory;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class IdentityTableView extends JPanel implements EdittimeHierarchicalPermissionModelListener {

    /**
     * For add and remove events, the new value is one Identity. For selection events, old and new
     * values are sets of identities.
     */
    public static final String ADD_IDENTITY = "identity.add";
    public static final String REMOVE_IDENTITY = "identity.remove";
    public static final String IDENTITY_SELECTION = "identity.selection";

    private final EventList<Identity> m_eventList;
    private final EdittimeHierarchicalPermissionModel m_model;
    private final RemoveAction m_removeAction = new RemoveAction();
    private final AddAction m_addAction = new AddAction();
    private final SecurityMetadataFactoryProvider m_smfp;
    private final JTable m_table;

    public IdentityTableView(
            EdittimeHierarchicalPermissionModel model,
            SecurityMetadataFactoryProvider smfp) {
        m_model = model;
        m_smfp = smfp;

        // Table rows index into this pipeline list, so getSelection maps selected row numbers
        // straight onto it.
        m_eventList = IdentityListEventListPipelineFactory.createListPipeline(model.getIdentities());
        EventTableModel<Identity> tableModel = new EventTableModel<Identity>(
            m_eventList,
            new IdentityTableFormat());

        m_table = new JTable(tableModel);

        // Columns 0 and 1 follow the column order of IdentityTableFormat; reordering its columns
        // needs matching changes here.
        TableCellRenderer defaultRenderer = m_table.getDefaultRenderer(Icon.class);
        TableColumn typeCol = m_table.getColumnModel().getColumn(0);
        typeCol.setCellRenderer(new SecurityObjectTypeTableCellRenderer(defaultRenderer));
        typeCol.sizeWidthToFit();
        typeCol.setMinWidth(50);

        TableColumn identityCol = m_table.getColumnModel().getColumn(1);
        identityCol.setCellRenderer(new IdentityTableCellRenderer(m_model));

        setLayout(new BorderLayout());
        final JLabel label = new JLabel(GHMessages.IdentityTableView_groupUsrName);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        add(label, BorderLayout.NORTH);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
        add(X_createButtonPanel(), BorderLayout.SOUTH);
        X_addListeners();

        // No row is selected yet, so Remove starts disabled.
        X_buildState();
    }

    /**
     * Selecting a row fires a selection event. PermissionSummaryPanel therefore calls this only
     * after the controller is listening, so the first identity's permissions are loaded.
     */
    public void setDefaultSelection() {
        if (m_table.getModel().getRowCount() != 0) {
            m_table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Builds a new set on every call; with nothing selected, it returns an empty set.
     */
    public Set<Identity> getSelection() {
        Set<Identity> ret = new HashSet<Identity>();
        for (int row : m_table.getSelectedRows()) {
            ret.add(m_eventList.get(row));
        }
        return ret;
    }

    /**
     * One local identity in the selection is enough to enable Remove. RemoveAction then fires for
     * every selected identity, local or not.
     */
    private void X_buildState() {
        boolean localSelected = false;
        for(Identity selectedIdentity : getSelection()) {
            if (m_model.isLocal(selectedIdentity)){
                localSelected = true;
                break;
            }
        }
        m_removeAction.setEnabled(localSelected);
    }

    private JPanel X_createButtonPanel() {
        JPanel ret = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        ret.add(new JButton(m_addAction));
        ret.add(new JButton(m_removeAction));

        return ret;
    }

    private void X_addListeners() {
        m_model.addListener(this);
        m_table.getSelectionModel().addListSelectionListener(new TableListSelectionListener());
    }

    private class TableListSelectionListener implements ListSelectionListener {

        /**
         * Null until the first change; the controller skips saving when the old value is null.
         */
        private Set<Identity> m_previousSelection;

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // State is rebuilt before the event is sent. Component.firePropertyChange sends
            // nothing when the old and new values are equal and non-null, so repeated callbacks
            // with an unchanged selection produce no event.
            X_buildState();
            Set<Identity> selection = getSelection();
            firePropertyChange(IDENTITY_SELECTION, m_previousSelection, selection);
            m_previousSelection = selection;
        }

    }

    /**
     * Ids of the identities already listed, passed to the dialog as its filter set.
     */
    private Set<String> X_identityIds() {
        Set<String> ret = new HashSet<String>();
        for(Identity iden : m_eventList) {
            ret.add(iden.getId());
        }
        return ret;
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            putValue(NAME, GHMessages.IdentityTableView_add);
            putValue(MNEMONIC_KEY, KeyEvent.VK_A);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // A null provider result means nothing is added and no dialog opens.
                LdapPermissions mdf = m_smfp.getSecurityMetadataFactory(IdentityTableView.this);
                if ( mdf != null){

                    // Blocks until the dialog closes; a cancel yields an empty collection, so the
                    // loop does not run.
                    for(SecurityObjectMetaData md :
                        AddIdentitiesDialog.show(GeneralGUIUtils.getWindowForParent(IdentityTableView.this), mdf, X_identityIds())) {
                        // One ADD_IDENTITY event is fired for each chosen entry. Its null old
                        // value means the event is always delivered.
                        Identity identity = new Identity(md.getType(), md.getShortName(), md.getId());
                        IdentityTableView.this.firePropertyChange(ADD_IDENTITY,  null, identity);
                    }
                }
            } catch (Exception ex) {
                GHExceptionDialog.Builder builder = new GHExceptionDialog.Builder(ex);
                GHExceptionDialog.showDialog(builder);
            }
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            putValue(NAME, GHMessages.IdentityTableView_remove);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            for(Identity i : getSelection()) {
                IdentityTableView.this.firePropertyChange(REMOVE_IDENTITY, null, i);
            }
        }
    }

    /**
     * The identity is appended and the selection is cleared. If rows were selected, this fires a
     * selection event with an empty set, so the controller saves the old selection and disables
     * the tree.
     */
    @Override
    public void identityAdded(Identity i) {
        m_eventList.add(i);
        m_table.clearSelection();
    }

    /**
     * The index is taken before removal so that a neighbouring row can be selected afterwards.
     * Example: removing row 3 of 5 selects row 2; removing row 0 selects the new row 0; an emptied
     * table gets no selection.
     */
    @Override
    public void identityRemoved(Identity i) {
        int indexOf = m_eventList.indexOf(i);
        m_eventList.remove(i);
        m_table.clearSelection();
        if(m_table.getModel().getRowCount() > 0) {
            if(indexOf > 0) {
                indexOf --;
            }
            m_table.getSelectionModel().setSelectionInterval(indexOf, indexOf);
        }
    }
}
