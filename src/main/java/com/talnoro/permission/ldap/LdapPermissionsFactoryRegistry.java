/*
 * Singleton that maps LDAP permissions factory ids to factories. The Active Directory factory is
 * registered while the class initialises. Lookup by an unknown id returns null, and getAll exposes
 * the factories as a read-only view.
 */
package com.talnoro.permission.ldap;

import com.talnoro.permission.ldap.activedirectory.ActiveDirectoryPermissionsFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LdapPermissionsFactoryRegistry {

    private final Map<String, LdapPermissionsFactory> m_factories = new HashMap<String, LdapPermissionsFactory>();
    /**
     * Declared before the static block, so s_instance is already built when that block registers
     * into it.
     */
    private final static LdapPermissionsFactoryRegistry s_instance = new LdapPermissionsFactoryRegistry();

    static {
        s_instance.register(new ActiveDirectoryPermissionsFactory());
    }

    private LdapPermissionsFactoryRegistry() {
        // private constructor for singleton
    }

    public static LdapPermissionsFactoryRegistry getInstance() {
        return s_instance;
    }

    public void register(final LdapPermissionsFactory factory) {
        // A factory whose id is already present replaces the earlier one. The map is a plain
        // HashMap with no locking.
        m_factories.put(factory.getId(), factory);
    }

    public LdapPermissionsFactory get(final String id) {
        return m_factories.get(id);
    }

    public Iterable<LdapPermissionsFactory> getAll() {
        return Collections.unmodifiableCollection(m_factories.values());
    }
}
