/*
 * Pairs a fixed integer id with a denotation string, and offers a helper that collects the ids
 * from an array of such pairs.
 */
package com.zenriro.logiweb.remotedownload;

public class IDDenotationWrapper {
	private final int    iD;
	private final String denotation;

	public static int[] getIdsFromArray(IDDenotationWrapper[] arWrapper) {
		int[] retValue = null;
		// A null array gives null, not an empty array.
		if (arWrapper != null) {
			retValue = new int[arWrapper.length];
			for (int i=0; i < retValue.length; i++)
				retValue[i] = arWrapper[i].getId();
		}
		return retValue;
	}

	public IDDenotationWrapper(int iD, String denotation) {
		this.iD = iD;
		this.denotation = denotation;
	}

	public int getId() {
		return iD;
	}

	public String getDenotation() {
		return denotation;
	}
}
