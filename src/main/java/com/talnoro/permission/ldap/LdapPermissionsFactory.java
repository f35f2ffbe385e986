/*
 * Makes the permissions object of one kind of directory. LdapPermissionsFactoryRegistry holds the
 * factories by id.
 */
package com.talnoro.permission.ldap;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;

public abstract class LdapPermissionsFactory {

    private final String m_id;
    private final String m_displayName;

    protected LdapPermissionsFactory(final String id, final String displayName) {
        m_id = id;
        m_displayName = displayName;
    }

    public String getId() {
        return m_id;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    /**
     * Opens the connection and returns the permissions object that answers over it.
     */
    public abstract LdapPermissions create(LdapConnection connection) throws LdapConnectionException;
}
