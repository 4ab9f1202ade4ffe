/*
 * Holds one piece of file content as a byte array together with a remaining-size count, in two
 * indexed slots that start null.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class FileOutImpl extends GenericParameter implements FileOut {

	public FileOutImpl() {
		super("FileOut", 2);
		setByteArrayProperty(0, "Content", null);
		setIntegerProperty(1, "RemainingSize", null);
	}

	public byte[] getContent() {
		// Unlike getRemainingSize, no fallback is applied here: an empty content slot comes back
		// as null.
		return (byte[]) getPropertyValue(0);
	}

	/** 0 when the server sent none. */
	public int getRemainingSize() {
		Integer val = (Integer) getPropertyValue(1);
		return (val == null) ? 0 : val.intValue();
	}

	public void setContent(byte[] content) {
		changeProperty(0, content);
	}

	public void setRemainingSize(int remainingSize) {
		changeProperty(1, new Integer(remainingSize));
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
