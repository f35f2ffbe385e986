/*
 * Orders permission elements by asking the shared order registry which order applies to the pair,
 * then using that order's comparator.
 */
package com.talnoro.permission.ui.glazedlists;

import com.talnoro.permission.type.PermissionElementOrder;
import com.talnoro.permission.type.PermissionElementOrderRegistry;

import java.util.Comparator;

public class PermissionElementSortingComparator implements Comparator<PermissionElement> {

	public int compare(PermissionElement e1, PermissionElement e2) {
		// The order is chosen per pair, so different pairs of elements may be compared by
		// different rules.
		PermissionElementOrder order = PermissionElementOrderRegistry.getInstance().getOrder(e1, e2);
		
		return order.getComparator().compare(e1, e2);
	}

}
