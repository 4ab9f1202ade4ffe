package com.zenriro.logiweb.api_internal.main;

/**
 * One remote call: the parameters are set as properties by index and name, invoke sends them and
 * gives the answer, a Result whose property 0 is the returned value.
 */
public class Method extends GenericParameter {
	private static final long serialVersionUID = 1L;

	public Method(String name) {
		super(name);
	}

	public Method(String name, int propertyNum) {
		super(name, propertyNum);
	}

	/** Only the Methods of a transport (MethodFactory.getMethod) can be sent. */
	public Result invoke() throws CallException {
		throw new CallException("no transport for method " + get_Name(), null);
	}
}
