/*
 * Checks two things about permission types: that loading types registers the permissions type and
 * yields one type item for it, and that the element sorting comparator gives perspective
 * permission types an order of their own while other types sort by display name. Elements for the
 * sort test wrap minimal anonymous types, so only the id and display name can drive the order.
 */
package com.talnoro.permission.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionCategory;
import com.talnoro.permission.api.PermissionType;
import com.talnoro.permission.api.impl.PermissionElementOrderLoader;
import com.talnoro.permission.api.impl.PermissionTypeLoader;
import com.talnoro.permission.api.impl.PermissionTypeRegistry;
import com.talnoro.permission.ui.glazedlists.PermissionElement;
import com.talnoro.permission.ui.glazedlists.PermissionElementSortingComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PermissionTypeAndOrderTest {

	/**
	 * Id pattern for a perspective's permission type, where %s takes the perspective name, such as
	 * Results giving ..._ResultsPerspectivePermissionType_id.
	 */
	private static final String PERSPECTIVE = "com_talnoro_ghTester_permission_type_perspective_%sPerspectivePermissionType_id";

	@Test
	void typesComeFromTheExtensionPoint() throws Exception {
		// The registries are read only after loading, so the assertions see what the loader
		// registered.
		PermissionTypeLoader.load();
		assertTrue(PermissionTypeRegistry.getInstance().getTypeIds().contains(PermissionsPermissionType.ID));

		List<PermissionTypeItem> items = PermissionTypeItemRegistry.getExtensions();
		assertEquals(1, items.size());
		assertEquals(PermissionsPermissionType.ID, items.get(0).getType().getId());
	}

	@Test
	void perspectivesSortInTheirOwnOrderOtherTypesByDisplayName() {
		// The expected order is not alphabetical, since Results would come before TestFactory by
		// name, so it checks an ordering apart from display names.
		PermissionElementOrderLoader.load();
		List<PermissionElement> elements = new ArrayList<PermissionElement>();
		for (String name : Arrays.asList("Results", "TestLab", "Architecture", "TestFactory", "Recording")) {
			elements.add(X_element(String.format(PERSPECTIVE, name), name));
		}
		elements.sort(new PermissionElementSortingComparator());
		assertEquals("[Architecture, Recording, TestFactory, TestLab, Results]", elements.toString());

		// The ids a, b and c belong to Users, Zones and Projects, so ordering by id would give
		// [Users, Zones, Projects]; the expected [Projects, Users, Zones] shows display-name
		// order.
		List<PermissionElement> others = new ArrayList<PermissionElement>(Arrays.asList(X_element("b", "Zones"), X_element("a", "Users"), X_element("c", "Projects")));
		others.sort(new PermissionElementSortingComparator());
		assertEquals("[Projects, Users, Zones]", others.toString());
	}

	/**
	 * Builds a denied MODIFY element whose type has the given id, MODIFY as its one category and
	 * the display name as its one display element; the list assertions above compare against these
	 * names.
	 */
	private static PermissionElement X_element(final String typeId, final String displayName) {
		PermissionType type = new PermissionType() {
			@Override
			public String getId() {
				return typeId;
			}

			@Override
			public Set<PermissionCategory> getCategories() {
				return EnumSet.of(PermissionCategory.MODIFY);
			}

			@Override
			public List<String> getDisplayElements() {
				return Arrays.asList(displayName);
			}
		};
		return new PermissionElement(new Permission(PermissionCategory.MODIFY, type, GrantState.DENY), displayName, true);
	}
}
