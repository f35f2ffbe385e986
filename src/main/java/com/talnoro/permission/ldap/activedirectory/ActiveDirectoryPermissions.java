/*
 * Answers Active Directory questions over one opened LDAP connection. It finds which security
 * identifiers the connected principals belong to, what a given identifier names, and which users
 * and groups match search terms. For membership, each principal's user entry is looked up and its
 * own SID is added. Its primary group and every memberOf group are then added, walking nested
 * groups recursively. Only security groups are kept, and SIDs already collected are skipped.
 * Identifiers are string SIDs made from the binary objectSid attribute, which create asks the
 * connection to return as bytes.
 */
package com.talnoro.permission.ldap.activedirectory;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;
import com.talnoro.ldap.activedirectory.ActiveDirectoryConstants;
import com.talnoro.ldap.activedirectory.ActiveDirectoryUtils;
import com.talnoro.permission.api.SecurityObjectMetaData;
import com.talnoro.permission.ldap.LdapPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;

public class ActiveDirectoryPermissions extends LdapPermissions {

    /**
     * Attributes fetched for metadata. objectSid gives the id, objectClass decides group versus
     * user, and cn, userPrincipalName and description fill the display fields.
     */
    private static String[] SECURITY_OBJECT_ATTRIBUTES = new String[] { "objectSid", "cn", "objectClass", "userPrincipalName", "description" };

    private final LdapConnection m_ldapConnection;

    /**
     * Private, so every instance comes from create, which opens the connection first.
     */
    private ActiveDirectoryPermissions(final LdapConnection ldapConnection) {
        m_ldapConnection = ldapConnection;
    }

    @SuppressWarnings("unchecked")
    public static ActiveDirectoryPermissions create(final LdapConnection connection) throws LdapConnectionException {
        final Hashtable env = new Hashtable();
        // Marks objectSid as binary so JNDI returns it as a byte[], which X_getSid casts it to
        // before converting.
        env.put("java.naming.ldap.attributes.binary", "objectSid");
        connection.open(env);
        return new ActiveDirectoryPermissions(connection);
    }

    public List<String> getMembershipIds() {

        List<String> sids = new ArrayList<String>();
        // Each principal is handled on its own. A NamingException or NullPointerException, such as
        // one from a missing attribute, is logged and the loop moves on. SIDs added before the
        // failure stay in the list.
        for (final String p : m_ldapConnection.getPrincipals()) {

            String principal = X_extractSAMAccountName(p);
            try {
                SearchResult user = X_getUser(m_ldapConnection.getRootDirContext(), principal, "objectSid", "memberOf", "primaryGroupId");
                sids.add(X_getSid(user));

                // The primary group is added before the memberOf groups. The duplicate check in
                // X_addGroupMembership keeps any group from being listed twice.
                X_addPrimaryGroupMembership(sids, user);
                X_addMemberOfGroupMembership(sids, user.getAttributes());
            } catch(NamingException | NullPointerException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, "Error getting principal attributes: " + principal, e);
            }
        }

        return sids;
    }

    public SecurityObjectMetaData getMetaData(String id) {
        try {
            // The id is escaped so characters such as '(' or '*' match literally. A lookup failure
            // is logged and null is returned.
            SearchResult sr = getSingleResult(m_ldapConnection.getRootDirContext(), "(objectsid=" + X_escapeFilterValue(id) + ")", SECURITY_OBJECT_ATTRIBUTES);
            return X_createMetaData(id, sr);
        } catch (NamingException ne) {
            Logger.getLogger(getClass().getName()).log(Level.INFO, "Could not get meta data for " + id, ne);
        }

        return null;
    }

    @Override
    public Collection<SecurityObjectMetaData> performUserAndGroupSearch(String... filterValues) {
        List<SecurityObjectMetaData> ret = new ArrayList<>();

        // One OR search matches two things: security groups whose cn matches any filter value, and
        // users whose cn or sAMAccountName matches any filter value.
        String groupTypes = createOrFilter("groupType", ActiveDirectoryConstants.getSecurityGroupTypes());
        String cnFilter = createOrFilter("cn",  Arrays.asList(filterValues));
        String groupFilter = "(&(objectClass=group)" + groupTypes + cnFilter + ")";

        String userNameFilter = createOrFilter("sAMAccountName", Arrays.asList(filterValues));
        // A user entry must have both the person and the user object classes. Its cn and
        // sAMAccountName alternatives are ORed together.
        String userFilter = "(&(objectClass=person)(objectClass=user)(|" + cnFilter + userNameFilter + "))";

        String searchFilter = "(|" + groupFilter + userFilter + ")";

        try {
            Iterable<SearchResult> usersAndGroups = getAllResults(m_ldapConnection.getRootDirContext(), searchFilter, SECURITY_OBJECT_ATTRIBUTES);
            for(SearchResult sr : usersAndGroups) {
                String id = X_getSid(sr);
                ret.add(X_createMetaData(id, sr));
            }
        } catch (NamingException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "Could not search for users and groups: " + searchFilter, e);
        }

        return ret;
    }

    /**
     * Create meta data for the given ID and search result
     */
    private SecurityObjectMetaData X_createMetaData(String id, SearchResult sr) throws NamingException {
        String fullName = sr.getNameInNamespace();
        String cn = getAttributeStringValue(sr.getAttributes(), "cn", "<unknown>");
        SecurityObjectMetaData ret = null;

        // An objectClass containing group, in any letter case, produces group metadata, with the
        // description read using cn as the fallback. Anything else is treated as a user.
        if (X_isType(sr.getAttributes().get("objectClass"), "group")) {
            String description = getAttributeStringValue(sr.getAttributes(),"description", cn);
            ret = SecurityObjectMetaData.createForGroup(id, cn, fullName, description);
        } else {
            String name = getAttributeStringValue(sr.getAttributes(), "userPrincipalName", "<unknown>");
            ret = SecurityObjectMetaData.createForUser(id, cn, fullName, name);
        }
        return ret;
    }

    private boolean X_isType(final Attribute objectClass, final String type) throws NamingException {
        // objectClass is multi-valued, for example top, person and user, so every value is
        // compared.
        for(int i = 0; i < objectClass.size(); ++i) {
            if (type.equalsIgnoreCase((String) objectClass.get(i)))
                return true;
        }
        return false;
    }

    //get primary group
    private void X_addPrimaryGroupMembership(List<String> sids, SearchResult user) throws NamingException {
        //find SID of primary group
        String pgid = (String)user.getAttributes().get("primaryGroupId").get();
        // The group is found by matching this value against each security group's
        // primaryGroupToken. It is then added by its distinguished name like any other group,
        // which also pulls in the groups it is nested in.
        SearchResult primaryGroup = X_findGroup(pgid);
        X_addGroupMembership(sids, primaryGroup.getNameInNamespace());
    }

    private void X_addMemberOfGroupMembership(List<String> sids, Attributes attributes) throws NamingException {

        //get all memberOf entries
        //can be nested groups

        Attribute memberOf= attributes.get("memberOf");
        // An entry with no memberOf attribute adds nothing.
        if (memberOf == null)
            return;

        for (int i = 0; i< memberOf.size(); ++i) {
            X_addGroupMembership(sids, (String) memberOf.get(i));
        }
    }

    private void X_addGroupMembership(List<String> sids, String groupName) throws NamingException {
        // memberOf values are distinguished names, so the group's attributes are read directly by
        // that name.
        Attributes attribs = m_ldapConnection.getRootDirContext().getAttributes(groupName);

        String strSid = X_getSid(attribs);
        if (sids.contains(strSid)) {
            //already added... saves possible recursive loop
            return;
        }

        //only security groups count
        if (!ActiveDirectoryConstants.isSecurityGroupType((String) attribs.get("groupType").get())) {
            // A non-security group ends the walk at that point, so groups reachable only through
            // it are not visited.
            return;
        }

        // The SID is added before recursing, so a cycle of nested groups stops at the contains
        // check above.
        sids.add(strSid);

        //add this ones too
        X_addMemberOfGroupMembership(sids, attribs);
    }

    private SearchResult X_findGroup(final String groupId) throws NamingException {
        // The LDAP filter limits candidates to security groups. The post filter then keeps the
        // group whose primaryGroupToken equals groupId.
        final String groupTypes = createOrFilter("groupType", ActiveDirectoryConstants.getSecurityGroupTypes());
        String filter = "(&(objectClass=group)" + groupTypes + ")";
        PostSearchFilter postFilter = new PostSearchFilter() {

            @Override
            public boolean include(final SearchResult result) {
                try {
                    // equals compares the String id with the attribute value, so a match needs the
                    // value to come back as an equal String.
                    return groupId.equals(result.getAttributes().get("primaryGroupToken").get());
                } catch (NamingException e) {
                    return false;
                }
            }
        };

        return getSingleResult(m_ldapConnection.getRootDirContext(), filter, postFilter, new String[] { "primaryGroupToken", "objectSid" });
    }

    private String X_getSid(final Attributes attribs) throws NamingException {
        // An entry without objectSid makes get() on null throw a NullPointerException, which
        // getMembershipIds catches.
        byte[] sid = (byte[]) attribs.get("objectSid").get();
        return ActiveDirectoryUtils.sidToString(sid);
    }

    private String X_getSid(final SearchResult sr) throws NamingException {
        return X_getSid(sr.getAttributes());
    }

    private SearchResult X_getUser(DirContext ctx, String username, String... attributes) throws NamingException {
        // Example: user1 gives the filter (&(objectClass=person)(sAMAccountName=user1)).
        String searchFilter = "(&(objectClass=person)(sAMAccountName=" + X_escapeFilterValue(username)  + "))";
        return getSingleResult(ctx, searchFilter, attributes);
    }

    protected String getSearchBase(final DirContext ctx) throws NamingException {
        // The empty name reads the directory's root entry. Its rootDomainNamingContext value is
        // returned as the search base.
        Attributes attribs = ctx.getAttributes("");
        return (String)attribs.get("rootDomainNamingContext").get();
    }

    /**
     * Escape the characters that have a special meaning in an LDAP search filter value
     */
    private static String X_escapeFilterValue(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Example: a*(b) becomes a\2a\28b\29, with each special character replaced by a backslash
        // and its two-digit hex code.
        for (char c : value.toCharArray()) {
            switch (c) {
            case '\\':
                sb.append("\\5c");
                break;
            case '*':
                sb.append("\\2a");
                break;
            case '(':
                sb.append("\\28");
                break;
            case ')':
                sb.append("\\29");
                break;
            case '\0':
                sb.append("\\00");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Extract the samAccountName which is the portion after the first '\' and before the first '@'
     */
    private String X_extractSAMAccountName(String principal) {
        String ret = principal;
        final int slashIndex = ret.indexOf('\\');
        if (slashIndex != -1) {
            if (ret.length() > slashIndex) {
                ret = ret.substring(slashIndex + 1);
            } else {
                ret = "";
            }
        }

        final int atIndex = ret.indexOf('@');
        if (atIndex != -1) {
            ret = ret.substring(0, atIndex);
        }

        return ret;
    }
}
