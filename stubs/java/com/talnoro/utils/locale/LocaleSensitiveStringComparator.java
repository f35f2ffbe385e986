/*
 * Stand-in for the maker's utility library: compares strings by the default locale's rules.
 */
package com.talnoro.utils.locale;

import java.text.Collator;

public final class LocaleSensitiveStringComparator {

	private LocaleSensitiveStringComparator() {
		// static methods only
	}

	public static int compare(String a, String b) {
		return Collator.getInstance().compare(a, b);
	}
}
