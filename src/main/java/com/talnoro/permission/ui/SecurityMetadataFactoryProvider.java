/*
 * Supplies the LdapPermissions source for a component; IdentityTableView treats a null result as
 * nothing to add.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.ldap.LdapPermissions;

import javax.swing.JComponent;

public interface SecurityMetadataFactoryProvider {
    LdapPermissions getSecurityMetadataFactory(JComponent component);
}
