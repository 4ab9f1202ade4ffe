package com.zenriro.logiweb.api_internal.main;

/** The field given by its alias must lie between LBound and UBound. */
public interface IntervalFilter extends BaseFilter {
}
