/*
 * Stand-in for the maker's Swing utility library: a mouse listener that reports the platform's
 * popup trigger, which is a press on some platforms and a release on others.
 */
package com.talnoro.utils.genericGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupAdapter extends MouseAdapter {

	protected abstract void popupPressed(MouseEvent e);

	@Override
	public void mousePressed(MouseEvent e) {
		X_checkPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		X_checkPopup(e);
	}

	private void X_checkPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupPressed(e);
		}
	}
}
