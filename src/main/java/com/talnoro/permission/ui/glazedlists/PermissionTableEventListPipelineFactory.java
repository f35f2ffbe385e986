/*
 * Builds the list pipeline behind the permission tree table. It creates one leaf element per
 * permission that PermissionUtils produces for the given types, with DENY as the starting state,
 * and names each element after the last display element of its type. The list is proxied to the
 * Swing thread, made observable so that grant state changes update rows, sorted with the
 * registry-driven comparator, and finally grouped into an expanded TreeList by
 * PermissionTreeFormat. The sorting sits above the observable layer, so a row whose permission
 * changes is re-sorted, and the TreeList receives its input already in sorted order.
 */
package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TreeList;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionType;
import com.talnoro.permission.api.impl.PermissionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionTableEventListPipelineFactory {

	private PermissionTableEventListPipelineFactory(){
		
	}

	public static TreeList<PermissionElement> createTreePipeline(final Set<PermissionType> types) {

		EventList<PermissionElement> records = X_createBasicList(types);
        // From here on, list events are delivered on the event dispatch thread.
        records = GlazedListsSwing.swingThreadProxyList(records);
        // The bean connector listens for the property change events each PermissionElement fires
        // when its permission changes.
        records = X_installObservable(records);

        records = new SortedList<PermissionElement>(records, new PermissionElementSortingComparator());
        // All tree nodes start expanded.
        return new TreeList<PermissionElement>(records, new PermissionTreeFormat(), TreeList.NODES_START_EXPANDED);
    }

	private static EventList<PermissionElement> X_createBasicList(final Set<PermissionType> types) {
		EventList<PermissionElement> ret = new BasicEventList<PermissionElement>();
        // DENY is the starting grant state for every generated permission.
        ret.addAll(X_createPermissionElementSet(types, GrantState.DENY));
        return ret;
	}

	private static EventList<PermissionElement> X_installObservable(final EventList<PermissionElement> records) {
		// Create an ObservableElementList  
        ObservableElementList.Connector<PermissionElement> recordConnector = GlazedLists.beanConnector(PermissionElement.class );
        return new ObservableElementList<PermissionElement>(records, recordConnector );
	}
	
	private static Set<PermissionElement> X_createPermissionElementSet( final Set<PermissionType> types,
																		final GrantState defaultState ) {
		
		// A HashSet drops elements that are equal by name, leaf flag and permission.
		Set<PermissionElement> ret = new HashSet<PermissionElement>();
		
		for ( Permission p : PermissionUtils.createPermissionSet(types, defaultState) ) {
			// The display element list must not be empty; an empty list makes get(-1) throw an
			// IndexOutOfBoundsException.
			List<String> eles = p.getType().getDisplayElements();
			String lastEle = eles.get(eles.size()-1);
			ret.add( new PermissionElement(p, lastEle, true) );
		}
		
		return ret;
	}

}
