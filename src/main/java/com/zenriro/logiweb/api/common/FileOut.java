package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** A file or a part of it: the content and the bytes still to be fetched. */
public interface FileOut extends BaseInterface {
	public byte[] getContent();

	public int getRemainingSize();
}
