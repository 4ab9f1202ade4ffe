package com.zenriro.common.swingx.event;

import com.zenriro.common.util.CallException;
import java.util.EventListener;

/**
 * Logs in with the name and password of the login dialog, and keeps the server address the
 * dialog shows and changes.
 */
public interface LoginListener extends EventListener {
	public void login(LoginEvent evt) throws CallException;

	public void setAddress(String address);

	public String getAddress();
}
