package com.zenriro.common.swingx.event;

import com.zenriro.common.util.CallException;
import java.util.EventListener;

public interface LoginListener extends EventListener {
	public void login(LoginEvent evt) throws CallException;
}
