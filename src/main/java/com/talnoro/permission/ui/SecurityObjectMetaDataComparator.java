/*
 * Orders metadata by short name after upper-casing both, so "bob" and "Bob" compare equal; a null
 * short name throws.
 */
package com.talnoro.permission.ui;

import com.talnoro.permission.api.SecurityObjectMetaData;

import java.util.Comparator;

class SecurityObjectMetaDataComparator implements Comparator<SecurityObjectMetaData> {
    @Override
    public int compare(SecurityObjectMetaData o1, SecurityObjectMetaData o2) {
        return o1.getShortName().toUpperCase().compareTo(o2.getShortName().toUpperCase());
    }
}
