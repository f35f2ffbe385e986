/*
 * Grant states; CONFLICT is what merging differing states over several resources gives.
 */
package com.talnoro.permission.api;

public enum GrantState {
	ALLOW,
	DENY,
	CONFLICT
}
