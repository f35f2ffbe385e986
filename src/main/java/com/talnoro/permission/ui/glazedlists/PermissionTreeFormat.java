/*
 * Tree format that places each leaf under its permission category and then under one node for each
 * display element of its type. The last display element is replaced by the leaf itself. For a
 * category C with display elements A and B, the path is C, A, then the leaf named B. Siblings at
 * every depth are ordered by display name, and only leaves can have no children.
 */
package com.talnoro.permission.ui.glazedlists;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.TreeList;

import com.talnoro.permission.api.Permission;

import java.util.Comparator;
import java.util.List;

public class PermissionTreeFormat implements TreeList.Format<PermissionElement> {

	
	public void getPath(List<PermissionElement> path, PermissionElement element){
		Permission permission = element.getPermission();
		// Intermediate nodes are new elements on every call, and they carry the leaf's permission
		// with leaf set to false.
		path.add( new PermissionElement(permission, permission.getCategory().toString(), false));
		
		for( String displayElement : permission.getType().getDisplayElements() ){
			path.add( new PermissionElement(permission, displayElement, false));
		}

		// the last display element is represented by the leaf element itself
		path.remove(path.size()-1);
		path.add(element);
	}

	public boolean allowsChildren(PermissionElement element){
		return !element.isLeaf();
	}

	public Comparator<PermissionElement> getComparator(int depth){
		// The same display name comparator is used at every depth.
		return GlazedLists.beanPropertyComparator( PermissionElement.class, "displayName");
	}

}
