/*
 * Builds the list pipeline for a set of identities: an event list copied from the set, proxied so
 * that its changes reach listeners on the Swing event thread, then reduced to unique entries and
 * sorted. Both later stages use natural ordering, so Identity elements must be Comparable.
 */
package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.UniqueList;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.talnoro.permission.api.Identity;

import java.util.Set;

public final class IdentityListEventListPipelineFactory {


    private IdentityListEventListPipelineFactory() {}

    public static EventList<Identity> createListPipeline( final Set<Identity> identities ) {
    	
        EventList<Identity> records = GlazedLists.eventList(identities);
        // Any list change reaches downstream listeners and the table on the event dispatch thread.
        records = GlazedListsSwing.swingThreadProxyList( records );

        // Removes elements that compare equal under natural ordering, even though the source set
        // has no equal elements by equals.
        records = new UniqueList<Identity>(records);
        
        // wrap the default list in a SortedList
        records = new SortedList<Identity>(records);
        
        return records;
    }

}
