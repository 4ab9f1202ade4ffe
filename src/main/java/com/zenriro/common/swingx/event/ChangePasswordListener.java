/*
 * Receives a password change request; changePassword reports failure through CallException.
 */
package com.zenriro.common.swingx.event;

import com.zenriro.common.util.CallException;
import java.util.EventListener;

public interface ChangePasswordListener extends EventListener {
	public void changePassword(ChangePasswordEvent evt) throws CallException;
}
