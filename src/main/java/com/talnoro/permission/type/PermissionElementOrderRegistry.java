package com.talnoro.permission.type;

import com.talnoro.permission.ui.glazedlists.PermissionElement;
import com.talnoro.utils.locale.LocaleSensitiveStringComparator;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A registry of {@link PermissionElementOrder} instances.
 */
public enum PermissionElementOrderRegistry {
    INSTANCE;

    public static PermissionElementOrderRegistry getInstance() {
        return INSTANCE;
    }

    private final Set<PermissionElementOrder> m_orders = new HashSet<PermissionElementOrder>();

    private PermissionElementOrderRegistry() {
        register(new PerspectivePermissionElementOrder());
    }

    public void register(PermissionElementOrder order) {
        m_orders.add(order);
    }

    /**
     * Find a {@link PermissionElementOrder} from the registry which may be used to compare the two supplied elements.
     * @param e1
     * @param e2
     * @return the {@link PermissionElementOrder} which may be used to compare the two elements.
     */
    public PermissionElementOrder getOrder(PermissionElement e1, PermissionElement e2) {
        for(PermissionElementOrder order : m_orders) {
            if (order.hasOrder(e1, e2)) {
                return order;
            }
        }
        return DEFAULT_ORDER;
    }

    private static final PermissionElementOrder DEFAULT_ORDER = new PermissionElementOrder() {
        @Override
        public boolean hasOrder(PermissionElement e1, PermissionElement e2) {
            return true;
        }

        @Override
        public Comparator<PermissionElement> getComparator() {
            return DEFAULT_COMPARATOR;
        }
    };

    private static final Comparator<PermissionElement> DEFAULT_COMPARATOR = new Comparator<PermissionElement>() {
        @Override
        public int compare(PermissionElement o1, PermissionElement o2) {
            return LocaleSensitiveStringComparator.compare(o1.getDisplayName(), o2.getDisplayName());
        }
    };
}
