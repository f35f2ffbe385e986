/*
 * Tests PermissionSerialisationUtils, which saves permission models and identities to Config trees
 * and builds them back. It covers a full round trip, null results for configs that have another
 * name, loading a hand-built identity config with an unknown type, and cloning a model so that the
 * copy is independent.
 */
package com.talnoro.permission.api.impl;

import static com.talnoro.permission.api.impl.TestResource.ADMINS;
import static com.talnoro.permission.api.impl.TestResource.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talnoro.config.Config;
import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;

import java.util.Set;

import org.junit.jupiter.api.Test;

class PermissionSerialisationTest {

	@Test
	void savedModelIsBuiltBackWithItsIdentitiesAndStates() {
		PermissionModel model = new TestResource("res", null).grant(ADMINS, GrantState.ALLOW).grant(ALICE, GrantState.DENY).getPermissionModel();

		// The returned Config is what createPermissionModel reads back, under the same resource
		// id.
		Config saved = PermissionSerialisationUtils.savePermissionModelState(model, new Config("factory"));
		PermissionModel loaded = PermissionSerialisationUtils.createPermissionModel("res", saved);

		// Identity equality compares ids only, so this assertion alone would miss a lost name or
		// type; the next lines check them.
		assertEquals(model.getIdentities(), loaded.getIdentities());
		Identity admins = HierarchicalPermissionModelUtils.getIdentity(loaded.getIdentities(), ADMINS.getId());
		assertEquals(ADMINS.getDisplayName(), admins.getDisplayName());
		assertEquals(ADMINS.getType(), admins.getType());
		assertEquals(GrantState.ALLOW, loaded.getPermissions(ADMINS).iterator().next().getState());
		assertEquals(GrantState.DENY, loaded.getPermissions(ALICE).iterator().next().getState());
	}

	@Test
	void configsOfAnotherNameGiveNull() {
		Config other = new Config("other");
		// A config named "other" is none of the names the utils write, and each create call is
		// expected to give null rather than throw.
		assertNull(PermissionSerialisationUtils.createPermissionModel("res", other));
		assertNull(PermissionSerialisationUtils.createIdentity(other));
		assertNull(PermissionSerialisationUtils.createPermission(other));
	}

	@Test
	void permissionsOfUnknownTypesAreDroppedAndMissingOnesDenied() {
		// An identity config for ALICE gets one hand-made PERMISSION child whose type id is
		// unknown, and is then wrapped in a PERMISSION_MODEL config.
		Config identity = PermissionSerialisationUtils.saveIdentityState(ALICE, new Config("factory"));
		Config unknown = identity.createNew(PermissionSerialisationUtils.PERMISSION);
		unknown.set("category", "MODIFY");
		unknown.set("typeId", "unknown.type");
		unknown.set("state", "ALLOW");
		identity.addChild(unknown);
		Config modelConfig = identity.createNew(PermissionSerialisationUtils.PERMISSION_MODEL);
		modelConfig.addChild(identity);

		Set<Permission> loaded = PermissionSerialisationUtils.createPermissionModel("res", modelConfig).getPermissions(ALICE);

		// The unknown type is dropped, and the known MODIFY permission of the permissions type,
		// which was never saved, comes back. Set equality ignores state, so the next line checks
		// that it is DENY.
		assertEquals(TestResource.modify(GrantState.DENY), loaded);
		assertEquals(GrantState.DENY, loaded.iterator().next().getState());
	}

	@Test
	void cloneCopiesPermissionsSoThatTheOriginalKeepsItsState() {
		PermissionModel model = new TestResource("res", null).grant(ADMINS, GrantState.ALLOW).getPermissionModel();

		PermissionModel clone = PermissionSerialisationUtils.clonePermissionModel(model);
		Permission cloned = clone.getPermissions(ADMINS).iterator().next();
		// The state of the clone's permission is changed, then the test checks that the original
		// permission is a different object and still ALLOW.
		cloned.setState(GrantState.DENY);

		assertEquals(model.getPermissibleResourceId(), clone.getPermissibleResourceId());
		assertNotSame(model.getPermissions(ADMINS).iterator().next(), cloned);
		assertEquals(GrantState.ALLOW, model.getPermissions(ADMINS).iterator().next().getState());
	}
}
