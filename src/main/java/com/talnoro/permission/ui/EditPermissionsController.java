/*
 * Keeps the model in step with the identity table and the permissions tree. It listens to property
 * events from IdentityTableView: add and remove go straight to the model. A selection change first
 * writes the permissions shown in the tree back to every previously selected identity, then loads
 * the merged permissions of the new selection. Between selection changes, edits exist only in the
 * tree view, so saveCurrent must run before the model is read.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.impl.EdittimeHierarchicalPermissionModel;
import com.talnoro.permission.api.impl.HierarchicalPermissionModelUtils;
import com.talnoro.permission.ui.glazedlists.PermissionsTreeTableView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

class EditPermissionsController {

    private final EdittimeHierarchicalPermissionModel m_model;
    private IdentityTableView m_identityListView;
    private final PermissionsTreeTableView m_permissionsView;

    public EditPermissionsController(EdittimeHierarchicalPermissionModel model,
            IdentityTableView identityListView,
            PermissionsTreeTableView permissionsView) {
        m_model = model;
        m_identityListView = identityListView;
        m_permissionsView = permissionsView;
        X_addListeners();
    }

    /**
     * Writes the tree's current permissions to every selected identity;
     * PermissionSummaryPanel.getLocalModel calls this before reading the local models.
     */
    public void saveCurrent() {
        X_updateModel(m_identityListView.getSelection());
    }

    private void X_addListeners() {
        m_identityListView.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (IdentityTableView.ADD_IDENTITY.equals(propertyName)) {
                    m_model.addLocalIdentity((Identity) evt.getNewValue());
                } else if (IdentityTableView.REMOVE_IDENTITY.equals(propertyName)) {
                    m_model.removeIdentity((Identity) evt.getNewValue());
                } else if (IdentityTableView.IDENTITY_SELECTION.equals(propertyName)) {
                    X_processSelectionChange(evt);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void X_processSelectionChange(PropertyChangeEvent evt) {
        // The first event from the table has a null old value, because its stored previous
        // selection starts as null.
        Set<Identity> oldSelection = (Set<Identity>) evt.getOldValue();
        Set<Identity> newSelection = (Set<Identity>) evt.getNewValue();
        if (oldSelection != null) {
            // Must run before X_updatePermissionsView replaces the tree contents, or the edits
            // made for the old selection would be lost.
            X_updateModel(oldSelection);
        }

        X_updatePermissionsView(newSelection);
    }

    private void X_updateModel(Set<Identity> identities) {

        // The permissions are read once, and that one set is assigned to every identity in the
        // selection, so an edit made while several identities are selected applies to all of them.
        Set<Permission> permissions = m_permissionsView.getPermissions();
        for(Identity i : identities) {
            m_model.setPermissions(i, permissions);
        }

    }

    private void X_updatePermissionsView(Set<Identity> identities) {
        // Starts empty and merges in each selected identity's permissions; an empty selection
        // leaves it empty.
        Set<Permission> permissions = new HashSet<Permission>();
        for(Identity i : identities) {
            HierarchicalPermissionModelUtils.mergePermissionStates(permissions, m_model.getPermissions(i));
        }
        // applyAll is called with null before the new set is loaded, so setPermissions runs last.
        m_permissionsView.applyAll(null);
        // With no identity selected, the tree is disabled, so it cannot be edited when there is no
        // identity to save to.
        m_permissionsView.setEnabled(!identities.isEmpty());
        m_permissionsView.setPermissions(permissions);
    }

}
