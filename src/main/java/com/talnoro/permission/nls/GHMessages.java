/*
 * Loads localized UI strings for the permission dialogs and views into public static String
 * fields, which other classes read directly as labels and button names. The static block fills
 * each field from the message bundle through Eclipse NLS, then passes the class with a second
 * bundle of message identifiers to GHMessageIdDecorator.
 */
package com.talnoro.permission.nls;

import com.talnoro.common.GHMessageIdDecorator;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
    private static final String BUNDLE_NAME = "com.talnoro.permission.nls.GHMessages";
    private static final String BUNDLE_MSGIDS = "com.talnoro.permission.nls.GHMessageIdentifiers";

    /**
     * NLS matches bundle keys to these field names, so renaming a field means renaming its key as
     * well.
     */
    public static String AddIdentitiesDialog_addSelected;
    public static String AddIdentitiesDialog_cancel;
    public static String IdentityTableFormat_name;
    public static String IdentityTableFormat_type;
    public static String IdentityTableView_add;
    public static String IdentityTableView_groupUsrName;
    public static String IdentityTableView_remove;
    public static String PermissionsTreeTableView_allowAll;
    public static String PermissionsTreeTableView_denyAll;
    public static String PermissionTableFormat_actions;
    public static String PermissionTableFormat_allow;
    public static String PermissionTableFormat_deny;
    public static String SecurityObjectSelectorPanel_description;
    public static String SecurityObjectSelectorPanel_name;
    public static String SecurityObjectSelectorPanel_objectFilter;
    public static String SecurityObjectSelectorPanel_search;
    public static String SecurityObjectSelectorPanel_type;
    public static String SecurityObjectSelectorPanel_unknownColumn1;
    public static String SecurityObjectSelectorPanel_unknownColumn2;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
        // Runs after initializeMessages, so the fields already hold their bundle values when the
        // decorator receives the class.
        GHMessageIdDecorator.decorate(BUNDLE_MSGIDS, GHMessages.class);
    }

    private GHMessages() {}
}
