/*
 * What the library asks of a directory: the ids the logged-on user belongs to, what an id names,
 * and which users and groups match search terms. The helpers below run subtree searches under the
 * search base that the subclass names.
 */
package com.talnoro.permission.ldap;

import com.talnoro.permission.api.SecurityObjectMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public abstract class LdapPermissions {

    /**
     * Decides which of the entries a search found are kept.
     */
    public interface PostSearchFilter {
        boolean include(SearchResult result);
    }

    private static final PostSearchFilter INCLUDE_ALL = new PostSearchFilter() {
        @Override
        public boolean include(final SearchResult result) {
            return true;
        }
    };

    /**
     * @return the ids of the logged-on user and of the groups it belongs to.
     */
    public abstract List<String> getMembershipIds();

    /**
     * @return what the directory says of the id, or <code>null</code> when it cannot be found.
     */
    public abstract SecurityObjectMetaData getMetaData(String id);

    public abstract Collection<SecurityObjectMetaData> performUserAndGroupSearch(String... filterValues);

    protected abstract String getSearchBase(DirContext ctx) throws NamingException;

    /**
     * @return the first entry that the filter finds.
     * @throws NamingException when none is found.
     */
    protected SearchResult getSingleResult(final DirContext ctx, final String filter, final String[] attributes) throws NamingException {
        return getSingleResult(ctx, filter, INCLUDE_ALL, attributes);
    }

    /**
     * @return the first entry that the filter finds and the post filter includes.
     * @throws NamingException when none is found.
     */
    protected SearchResult getSingleResult(final DirContext ctx, final String filter, final PostSearchFilter postFilter, final String[] attributes) throws NamingException {
        final NamingEnumeration<SearchResult> results = X_search(ctx, filter, attributes);
        try {
            while (results.hasMore()) {
                final SearchResult result = results.next();
                if (postFilter.include(result)) {
                    return result;
                }
            }
        } finally {
            results.close();
        }
        throw new NameNotFoundException("No entry found for " + filter);
    }

    protected Iterable<SearchResult> getAllResults(final DirContext ctx, final String filter, final String[] attributes) throws NamingException {
        final List<SearchResult> ret = new ArrayList<SearchResult>();
        final NamingEnumeration<SearchResult> results = X_search(ctx, filter, attributes);
        try {
            while (results.hasMore()) {
                ret.add(results.next());
            }
        } finally {
            results.close();
        }
        return ret;
    }

    /**
     * Example: cn with a* and b* gives (|(cn=a*)(cn=b*)). The values are used as given.
     */
    protected String createOrFilter(final String attribute, final Collection<String> values) {
        final StringBuilder sb = new StringBuilder("(|");
        for (final String value : values) {
            sb.append('(').append(attribute).append('=').append(value).append(')');
        }
        return sb.append(')').toString();
    }

    protected String getAttributeStringValue(final Attributes attributes, final String name, final String defaultValue) throws NamingException {
        final Attribute attribute = attributes.get(name);
        if (attribute == null || attribute.get() == null) {
            return defaultValue;
        }
        return attribute.get().toString();
    }

    private NamingEnumeration<SearchResult> X_search(final DirContext ctx, final String filter, final String[] attributes) throws NamingException {
        final SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(attributes);
        return ctx.search(getSearchBase(ctx), filter, controls);
    }
}
