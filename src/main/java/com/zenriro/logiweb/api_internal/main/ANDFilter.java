package com.zenriro.logiweb.api_internal.main;

/** Both filters lhs and rhs must match. */
public interface ANDFilter extends BaseFilter {
}
