/*
 * Stand-in for the maker's Swing utility library: the two helpers the panels call.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class GeneralGUIUtils {

	private GeneralGUIUtils() {
		// static methods only
	}

	/**
	 * @param path the icon's path on the class path, such as com/talnoro/permission/user.png.
	 * @return the icon, or <code>null</code> when there is no such resource.
	 */
	public static Icon getIcon(String path) {
		URL url = GeneralGUIUtils.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * @return the component itself when it is a window, else the window that holds it, or <code>null</code>.
	 */
	public static Window getWindowForParent(Component component) {
		if (component instanceof Window) {
			return (Window) component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}
}
