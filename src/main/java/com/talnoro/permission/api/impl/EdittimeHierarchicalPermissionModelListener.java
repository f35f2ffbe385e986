/*
 * Callbacks fired when an edit-time model adds or removes an identity.
 */
package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.Identity;

public interface EdittimeHierarchicalPermissionModelListener {
	void identityAdded(Identity i);
	void identityRemoved(Identity i);
}
