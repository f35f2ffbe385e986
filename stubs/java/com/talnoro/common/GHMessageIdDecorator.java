/*
 * Stand-in for the maker's common library: puts the id of a message in front of its text.
 */
package com.talnoro.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.ResourceBundle;

public final class GHMessageIdDecorator {

	private GHMessageIdDecorator() {
		// static methods only
	}

	/**
	 * For each public static String field of the messages class that the ids bundle names, the
	 * field becomes "id: message".
	 */
	public static void decorate(String idsBundleName, Class<?> messagesClass) {
		ResourceBundle ids = ResourceBundle.getBundle(idsBundleName, Locale.getDefault(), messagesClass.getClassLoader());
		for (Field field : messagesClass.getFields()) {
			if (field.getType() == String.class && Modifier.isStatic(field.getModifiers()) && ids.containsKey(field.getName())) {
				try {
					field.set(null, ids.getString(field.getName()) + ": " + field.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
