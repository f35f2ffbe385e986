/*
 * Builds the edit-time permission model from the walker and resources, then the identity table and
 * the permissions tree over it. The two views are joined through EditPermissionsController and
 * stacked vertically.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.impl.EdittimeHierarchicalPermissionModel;
import com.talnoro.permission.api.impl.PermissibleResourceWalker;
import com.talnoro.permission.ui.glazedlists.PermissionsTreeTableView;

import info.clearthought.layout.TableLayout;

import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * UI for viewing and editing the permissions of identities.
 *
 */
public class PermissionSummaryPanel extends JPanel {

    private final EdittimeHierarchicalPermissionModel m_model;
    private final EditPermissionsController m_controller;

    public PermissionSummaryPanel(PermissibleResourceWalker walker,
            Set<PermissibleResource> resources,
            SecurityMetadataFactoryProvider smfp) {

        m_model = new EdittimeHierarchicalPermissionModel(walker, resources);

        final IdentityTableView identityView = new IdentityTableView(m_model, smfp);
        final PermissionsTreeTableView permissionsView = new PermissionsTreeTableView(m_model.getTypes());
        // The controller must exist before setDefaultSelection, so the initial selection event
        // loads the first identity's permissions into the tree.
        m_controller = new EditPermissionsController(m_model, identityView, permissionsView);
        identityView.setDefaultSelection();

        // One column and three rows: two FILL rows share the height equally, with a 5-pixel gap
        // between them.
        setLayout(new TableLayout(new double[][]{{TableLayout.FILL},{TableLayout.FILL, 5, TableLayout.FILL}}));
        add(identityView, "0,0");
        add(new JScrollPane(permissionsView), "0,2");
    }

    /**
     * Saves the tree's pending edits first, so the returned model includes them. Returns null when
     * no local model has the id; a null id throws on equals.
     */
    public PermissionModel getLocalModel(String permissibleResourceId) {
        m_controller.saveCurrent();
        for(PermissionModel pm : m_model.getLocalModels()) {
            if(permissibleResourceId.equals(pm.getPermissibleResourceId())) {
                return pm;
            }
        }
        return null;
    }

}
