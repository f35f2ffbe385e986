/*
 * Gives five perspective permission type ids a fixed rank, so that elements whose types are both
 * in the list sort by list position instead of by display name. The registry's getOrder hands out
 * this order only after hasOrder returned true for the pair, so the comparator only sees listed
 * ids.
 */
package com.talnoro.permission.type;

import com.talnoro.permission.ui.glazedlists.PermissionElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Provides ordering for sorting the perspective permission types Architecture, Recording, Test Factory, Testlab
 * and Results in the following order:
 * <ul>
 * <li><code>ArchitecturePerspectivePermissionType</code></li>
 * <li><code>RecordingPerspectivePermissionType</code></li>
 * <li><code>TestFactoryPerspectivePermissionType</code></li>
 * <li><code>TestLabPerspectivePermissionType</code></li>
 * <li><code>ResultsPerspectivePermissionType</code></li>
 * </ul>
 */
public class PerspectivePermissionElementOrder implements PermissionElementOrder {

    /**
     * List position is the sort rank; inserting or moving an entry here changes the resulting
     * order.
     */
    private static final List<String> PERMISSION_IDS = new ArrayList<String>();
    static {
        PERMISSION_IDS.add("com_talnoro_ghTester_permission_type_perspective_ArchitecturePerspectivePermissionType_id");
        PERMISSION_IDS.add("com_talnoro_ghTester_permission_type_perspective_RecordingPerspectivePermissionType_id");
        PERMISSION_IDS.add("com_talnoro_ghTester_permission_type_perspective_TestFactoryPerspectivePermissionType_id");
        PERMISSION_IDS.add("com_talnoro_ghTester_permission_type_perspective_TestLabPerspectivePermissionType_id");
        PERMISSION_IDS.add("com_talnoro_ghTester_permission_type_perspective_ResultsPerspectivePermissionType_id");
    }

    /**
     * True only when both ids are in the list; if either is missing, the registry moves on and may
     * fall back to the name comparator.
     */
    @Override
    public boolean hasOrder(PermissionElement e1, PermissionElement e2) {
        String id1 = e1.getPermission().getType().getId();
        String id2 = e2.getPermission().getType().getId();
        if (PERMISSION_IDS.contains(id1) && PERMISSION_IDS.contains(id2)) {
            return true;
        }
        return false;
    }

    @Override
    public Comparator<PermissionElement> getComparator() {
        return new Comparator<PermissionElement>(){
            @Override
            public int compare(PermissionElement o1, PermissionElement o2) {
                // For a listed id, indexOf returns a rank from 0 to 4, so the difference stays
                // small and cannot overflow.
                String id1 = o1.getPermission().getType().getId();
                String id2 = o2.getPermission().getType().getId();
                int o1Index = PERMISSION_IDS.indexOf(id1);
                int o2Index = PERMISSION_IDS.indexOf(id2);

                // Example: Recording (1) against Results (4) gives 1 - 4 = -3, so Recording sorts
                // first; equal types give 0.
                return o1Index - o2Index;
            }
        };
    }

}
