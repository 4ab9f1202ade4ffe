package com.zenriro.logiweb.api_internal.main;

/**
 * The server session of one logged in Api.
 */
public interface SessionHandler {
	void login(String userName, String password) throws CallException;

	void logout() throws CallException;

	void setLanguage(String language);

	void changePassword(String oldPassword, String newPassword) throws CallException;

	void setClientInfo(String clientInfo);

	String getAdditionalSessionInfo();
}
