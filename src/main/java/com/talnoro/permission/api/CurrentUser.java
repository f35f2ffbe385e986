package com.talnoro.permission.api;

/**
 * Holds the user that the host application has logged on.
 */
public final class CurrentUser {

	private static final CurrentUser s_instance = new CurrentUser();

	private volatile User m_user;

	private CurrentUser() {
		// singleton
	}

	public static CurrentUser getInstance() {
		return s_instance;
	}

	public User get() {
		return m_user;
	}

	public void set(User user) {
		m_user = user;
	}
}
