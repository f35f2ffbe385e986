/*
 * Factory that LdapPermissionsFactoryRegistry holds under a fixed id and display name. It creates
 * Active Directory permissions for a given LDAP connection.
 */
package com.talnoro.permission.ldap.activedirectory;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;
import com.talnoro.permission.ldap.LdapPermissions;
import com.talnoro.permission.ldap.LdapPermissionsFactory;

public class ActiveDirectoryPermissionsFactory extends LdapPermissionsFactory {
    public ActiveDirectoryPermissionsFactory() {
        super("ldap.permissions.factory.ActiveDirectory", "Active Directory");
    }

    public LdapPermissions create(LdapConnection connection) throws LdapConnectionException {
        // Creating the permissions object opens the connection, so a failure to connect surfaces
        // here as an LdapConnectionException.
        return ActiveDirectoryPermissions.create(connection);
    }
}
