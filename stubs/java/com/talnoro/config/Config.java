/*
 * Stand-in for the maker's configuration library: a named tree of string settings, as the
 * permission model saves itself into it.
 */
package com.talnoro.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Config {

	private final String m_name;
	private final Map<String, String> m_settings = new LinkedHashMap<String, String>();
	private final List<Config> m_children = new ArrayList<Config>();

	public Config(String name) {
		m_name = name;
	}

	/**
	 * @return a new, empty config of the given name, not yet added to any tree.
	 */
	public Config createNew(String name) {
		return new Config(name);
	}

	public String getName() {
		return m_name;
	}

	public void addChild(Config child) {
		m_children.add(child);
	}

	public List<Config> getChildren() {
		return Collections.unmodifiableList(m_children);
	}

	public void set(String key, String value) {
		m_settings.put(key, value);
	}

	public String getString(String key) {
		return m_settings.get(key);
	}

	public String getString(String key, String defaultValue) {
		String value = m_settings.get(key);
		return value == null ? defaultValue : value;
	}
}
