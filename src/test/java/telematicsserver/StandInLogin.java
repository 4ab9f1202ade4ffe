package telematicsserver;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;

/** For the tests: the program's API logged in to a running stand-in. */
public final class StandInLogin {
	private StandInLogin() {
	}

	public static Api login(TelematicsServerStandIn server, String user, String password) throws ApiException {
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		Api api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login(user, password);
		return api;
	}
}
