package com.talnoro.permission.api.impl;

import com.talnoro.permission.api.PermissibleResource;

public interface PermissibleResourceWalker {
	/**
	 * Return the parent {@link PermissibleResource}.
	 * @param resource the resource for which the parent permission model resource is sought. The special value <code>null</code> represents the absolute root of the permission model hierarchy.
	 */
	PermissibleResource getParentResource(PermissibleResource resource);
}
