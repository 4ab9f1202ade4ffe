package com.zenriro.logiweb.api_internal.main;

/** The filter rhs must not match. */
public interface NOTFilter extends BaseFilter {
}
