package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

/**
 * Implemented by every ApiXxxImpl: registers its wire types with the client transport, or with the
 * server-side registry.
 */
public interface ApiModule {
	void initEnvironment(MethodFactory factory, SessionHandler sessionHandler) throws CallException;

	void initMappingRegistry(MappingRegistry registry);
}
