package com.zenriro.logiweb.api_internal.main;

/** A filter on one field, by its alias and its values. */
public interface FieldFilter extends BaseFilter {
}
