package com.talnoro.permission.type;

import com.talnoro.permission.ui.glazedlists.PermissionElement;

import java.util.Comparator;

/**
 * A class which may be used to order elements in a sorted collection of elements.
 * A collection of instances of this class is provided by the {@link PermissionElementOrderRegistry}.
 *
 */
public interface PermissionElementOrder {

    /**
     * Determine of the unique ordering of the specified elements.
     * @param e1 the first element.
     * @param e2 second element
     * @return true if a unique ordering is supplied for the given elements.
     */
    boolean hasOrder(PermissionElement e1, PermissionElement e2);

    /**
     *
     * @return a comparator for ordering a sorted collection.
     */
    Comparator<PermissionElement> getComparator();

}
