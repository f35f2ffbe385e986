/*
 * Stand-in for the maker's exception dialog: shows the exception's message in a message dialog.
 */
package com.talnoro.utils.genericGUI.exception;

import javax.swing.JOptionPane;

public final class GHExceptionDialog {

	public static final class Builder {
		private final Throwable m_throwable;

		public Builder(Throwable throwable) {
			m_throwable = throwable;
		}
	}

	private GHExceptionDialog() {
		// static methods only
	}

	public static void showDialog(Builder builder) {
		Throwable t = builder.m_throwable;
		String message = t.getMessage() == null ? t.toString() : t.getMessage();
		JOptionPane.showMessageDialog(null, message, t.getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE);
	}
}
