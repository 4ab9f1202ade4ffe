package com.zenriro.logiweb.api_internal.main;

/** Marks the filter types of the API modules. */
public interface BaseFilter extends BaseInterface {
}
