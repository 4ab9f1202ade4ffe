package com.zenriro.common.util;

/**
 * Something that can be called with an optional parameter.
 */
public interface Callable {

	Object call() throws CallException;

	Object call(Object parameter) throws CallException;
}
