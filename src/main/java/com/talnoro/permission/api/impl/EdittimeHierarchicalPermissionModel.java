/*
 * Lets an editor view and change the permissions of several resources at once, treating one
 * identity across all of them together. Each resource's own model is cloned into the local models,
 * and every edit is written to those copies. Ancestor models are read in place by walking up with
 * the walker, stopping before any edited resource. Reads merge the per-resource results and mark
 * disagreeing states as CONFLICT; writes strip those markers and apply the rest. Registered
 * listeners are told when identities are added or removed.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.GrantState;
import com.talnoro.permission.api.Identity;
import com.talnoro.permission.api.PermissibleResource;
import com.talnoro.permission.api.Permission;
import com.talnoro.permission.api.PermissionModel;
import com.talnoro.permission.api.PermissionType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EdittimeHierarchicalPermissionModel extends AbstractHierarchicalPermissionModel {

	private final Set<EdittimeHierarchicalPermissionModelListener> m_listeners = new HashSet<EdittimeHierarchicalPermissionModelListener>();
	/**
	 * Kept here as well because the private helpers below walk from each edited resource to its
	 * parent.
	 */
	private final PermissibleResourceWalker m_walker;
	/**
	 * The resources being edited together; local models are matched back to them by resource id.
	 */
	private final Set<PermissibleResource> m_resources;
	private final Set<PermissionType> m_types;

	public EdittimeHierarchicalPermissionModel(PermissibleResourceWalker walker, Set<PermissibleResource> resources){
		// Ancestor models are not cloned, since this class writes only to local models and reads
		// ancestors in place.
		super(walker,
				/* clone models because:
				 * - this model has ownership over the local models
				 * - it may change their contents so take a copy
				 */
				HierarchicalPermissionModelUtils.getLocalModels(resources,true),
				HierarchicalPermissionModelUtils.getInheritedModelBranches(resources, walker, false));
		m_walker = walker;
		m_resources = resources;
		// Union of the permission types of all edited resources, looked up in the registry from
		// each resource's type ids; new identities get one DENY entry per type.
		m_types = new HashSet<PermissionType>();
		for (PermissibleResource r : m_resources) {
			m_types.addAll(PermissionTypeRegistry.getInstance().getTypes(r.getTypeIds()));
		}
	}


	public void addListener(EdittimeHierarchicalPermissionModelListener l){
		m_listeners.add(l);
	}

	public void removeListner(EdittimeHierarchicalPermissionModelListener l){
		m_listeners.remove(l);
	}

	public void addLocalIdentity(Identity i){

		for (PermissionModel model : getLocalModels()) {
			// Replaces whatever the model held for this identity with a full DENY set, so adding
			// an identity that is already local resets it.
			model.setPermissions(i, PermissionUtils.createPermissionSet(getTypes(), GrantState.DENY));
		}
		X_notifyIdentityAdded(i);
	}

	@Override
	public String getPermissibleResourceId() {
		// Several resources are edited at once, so there is no single id to return.
		throw new UnsupportedOperationException("EdittimeSummaryPermissionModel is not associated with any one PermissibleResource.");
	}


	@Override
	public void setPermissions(Identity identity, Set<Permission> delta) {
		// Drops CONFLICT entries from the caller's own set before anything is written, because a
		// conflict marks disagreeing merged states rather than a state to store; those permissions
		// stay as they were in each model.
		X_removeConflictStates(delta);

		// A local identity is updated in every local model; otherwise the change is pushed down
		// from the inherited values.
		if (isLocal(identity)) {
			X_setLocalPermissions(identity, delta);
		} else {
			X_setInheritedPermissions(identity, delta);
		}
	}

	@Override
	public Set<PermissionType> getTypes() {
		return m_types;
	}

	@Override
	public void removeIdentity(Identity i) {
		super.removeIdentity(i);
		// Listeners are told only after every local model has dropped the identity.
		X_notifyIdentityRemoved(i);
	}

	@Override
	protected Set<Permission> getLocalPermissions(Identity identity) {
		Set<Permission> ret = new HashSet<Permission>();

		for (PermissionModel model : getLocalModels()) {
			// Local models that do not name the identity contribute their inherited permissions
			// instead. Example: resource A's model allows a permission and B's denies it, so the
			// merged entry becomes CONFLICT.
			HierarchicalPermissionModelUtils.mergePermissionStates(ret, X_getPermissions(model, identity));
		}
		return ret;
	}

	@Override
	protected Set<Permission> getInheritedPermissions(Identity identity) {
		Set<Permission> ret = new HashSet<Permission>();
		for (PermissibleResource editingResource : m_resources) {
			// Each edited resource contributes the set from its nearest ancestor that names the
			// identity, or nothing if none does; differing states merge to CONFLICT.
			HierarchicalPermissionModelUtils.mergePermissionStates(ret, X_getInheritedPermissions(identity, editingResource.getId()));
		}
		return ret;
	}

	@Override
	protected boolean firstMatchingLoopCondition(PermissibleResource currentResource) {
		// Stops past the top of the hierarchy and also at any edited resource, since the edited
		// state lives in the cloned local models, not in the resource models reached by walking.
		if (currentResource == null
				|| m_resources.contains(currentResource)) {
			return false;
		}
		return true;
	}

	private void X_removeConflictStates(Set<Permission> delta) {
		Iterator<Permission> it = delta.iterator();
		while (it.hasNext()) {
			GrantState editedState = it.next().getState();
			if (editedState == GrantState.CONFLICT) {
				it.remove();
			}
		}
	}

	private void X_setLocalPermissions(Identity identity, Set<Permission> delta) {
		for (PermissionModel localModel : getLocalModels()) {
			// Each model starts from what it currently shows for the identity, its own or
			// inherited, and only the states named in the delta change.
			localModel.setPermissions(identity, X_getUpdatedPermissions(delta, X_getPermissions(localModel, identity)));
		}
	}

	private void X_setInheritedPermissions(Identity identity, Set<Permission> delta) {
		for (PermissibleResource r : m_resources) {
			// Starts from the parent so the edited resource's own model is skipped; if no ancestor
			// defines the identity, that resource is left untouched.
			PermissibleResource parent = getFirstMatching(m_walker.getParentResource(r), identity);
			if (parent != null) {
				// only interested in local models where there is a difference from the inherited permissions.
				if (X_hasDifference(identity, delta, parent)) {
					// The ancestor's full set is copied, with the delta applied, into the
					// resource's local model, so the identity becomes local there; resources whose
					// inherited values already match the delta keep inheriting.
					Set<Permission> permissions = parent.getPermissionModel().getPermissions(identity);
					X_getLocalModel(r).setPermissions(identity, X_getUpdatedPermissions(delta, permissions));
				}
			}
		}
	}

	private Set<Permission> X_getInheritedPermissions(Identity identity, String localResourceId) {
		// The id is mapped back to one of the edited resources, so this lookup is meant for local
		// model ids.
		PermissibleResource parent = m_walker.getParentResource(X_getResource(localResourceId));
		PermissibleResource matchingHierarchyResource = getFirstMatching(parent, identity);
		if (matchingHierarchyResource != null) {
			return matchingHierarchyResource.getPermissionModel().getPermissions(identity);
		}

		// no resource further up the hierarchy defines this identity.
		return Collections.emptySet();
	}

	/**
	 * @return the identity's permissions in the local model, or those its resource inherits where the model does not name the identity.
	 */
	private Set<Permission> X_getPermissions(PermissionModel localModel, Identity identity) {
		if (localModel.getIdentities().contains(identity)) {
			return localModel.getPermissions(identity);
		}
		return X_getInheritedPermissions(identity, localModel.getPermissibleResourceId());
	}

	private PermissionModel X_getLocalModel(PermissibleResource editingResource) {
		for (PermissionModel localModel : getLocalModels()) {
			if (localModel.getPermissibleResourceId().equals(editingResource.getId())) {
				return localModel;
			}
		}
		return null;
	}


	private boolean X_hasDifference(Identity identity, Set<Permission> delta, PermissibleResource resource) {
		for (Permission permission : resource.getPermissionModel().getPermissions(identity)) {
			// Only permissions present in both sets count; delta entries with no match in the
			// ancestor's set are ignored. Example: the ancestor denies a permission and the delta
			// allows it, so this returns true.
			if (delta.contains(permission)) {
				Permission deltaPermission = HierarchicalPermissionModelUtils.getEquivalentPermission(delta, permission);
				if (permission.getState() != deltaPermission.getState()) {
					return true;
				}
			}
		}
		return false;
	}


	private PermissibleResource X_getResource(String resourceId) {
		for (PermissibleResource r : m_resources) {
			if (r.getId().equals(resourceId)) {
				return r;
			}
		}
		return null;
	}

	private Set<Permission> X_getUpdatedPermissions(Set<Permission> delta, Set<Permission> fullset) {
		Set<Permission> ret = new HashSet<Permission>();

		for (Permission p : fullset) {
			// Each permission is cloned, so setting the state never touches the Permission objects
			// held by the source model.
			Permission clone = PermissionSerialisationUtils.clonePermission(p);
			// The result has exactly the entries of fullset; delta entries with no counterpart
			// there are dropped.
			if (delta.contains(clone)) {
				Permission deltaP = HierarchicalPermissionModelUtils.getEquivalentPermission(delta, clone);
				clone.setState(deltaP.getState());
			}
			ret.add(clone);
		}

		return ret;
	}



	private void X_notifyIdentityAdded(Identity i) {
		// Listeners are called in the set's iteration order, which HashSet does not define.
		for (EdittimeHierarchicalPermissionModelListener l : m_listeners) {
			l.identityAdded(i);
		}
	}

	private void X_notifyIdentityRemoved(Identity i) {
		for (EdittimeHierarchicalPermissionModelListener l : m_listeners) {
			l.identityRemoved(i);
		}
	}

}
