package com.zenriro.common.swingx;

/**
 * Outcome of deleting a stored profile.
 */
public enum E_DELETION_STATE {
	E_DELETED, E_NOT_DELETED
}
