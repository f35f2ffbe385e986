/*
 * Modal dialog that hosts a SecurityObjectSelectorPanel and returns the entries the user picked.
 * The static show method builds the dialog, blocks in setVisible until the dialog is disposed,
 * then reads the stored result. That result is empty unless "Add Selected" ran, because Cancel and
 * the window close box dispose without storing anything.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.nls.GHMessages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AddIdentitiesDialog extends JDialog {

    /**
     * Starts as an empty list, so cancelling returns an empty collection rather than null, and
     * callers can loop over it directly.
     */
    private Collection<SecurityObjectMetaData> m_selectedIds = Collections.emptyList();
    private final SecurityObjectSelectorPanel m_selectorPanel;
    private final Action m_addSelected = new AbstractAction() {
        {
        putValue(Action.NAME, GHMessages.AddIdentitiesDialog_addSelected);
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The selection is copied before dispose, which ends the blocking setVisible call in
            // show.
            m_selectedIds = m_selectorPanel.getSelected();
            dispose();
        }
    };
    private final Action m_cancel = new AbstractAction() {
        {
        putValue(Action.NAME, GHMessages.AddIdentitiesDialog_cancel);
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    };

    /**
     * The id set is passed unchanged to the selector panel.
     */
    public static Collection<SecurityObjectMetaData> show(Window window, LdapPermissions perms, Set<String> filtedIds) {
        AddIdentitiesDialog aid = new AddIdentitiesDialog(window, perms, filtedIds);
        // Blocks here because the constructor made the dialog modal; m_selectedIds is only read
        // after the dialog is disposed.
        aid.setVisible(true);
        return aid.m_selectedIds;
    }

    private AddIdentitiesDialog(Window window, LdapPermissions perms, Set<String> filtedIds) {
        super(window);
        m_selectorPanel = new SecurityObjectSelectorPanel(perms, filtedIds);
        X_layout();
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Called after X_layout has packed the dialog, so its final size is known when it is
        // centred on the parent.
        setLocationRelativeTo(getParent());
    }

    private void X_layout() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(m_selectorPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(new JButton(m_addSelected));
        buttonPanel.add(new JButton(m_cancel));
        panel.add(buttonPanel, BorderLayout.SOUTH);
        add(panel);
        pack();
    }


}
