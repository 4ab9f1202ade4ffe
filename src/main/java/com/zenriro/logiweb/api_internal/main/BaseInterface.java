package com.zenriro.logiweb.api_internal.main;

/** Marks the wire types of the API. */
public interface BaseInterface {
}
