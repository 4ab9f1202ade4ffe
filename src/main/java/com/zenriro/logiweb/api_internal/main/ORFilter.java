package com.zenriro.logiweb.api_internal.main;

/** One of the filters lhs and rhs must match. */
public interface ORFilter extends BaseFilter {
}
