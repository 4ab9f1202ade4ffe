package com.zenriro.logiweb.analysis3.profiles;

import static org.junit.Assert.fail;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;

import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** The rating profile list as the profile editor reads it. */
public class RatingProfileListTest {

	/** Profiles that can't be loaded are reported as a failed read, not a crash. */
	@Test
	public void failedProfileLoadIsReported() throws Exception {
		TelematicsServerStandIn stopped = TelematicsServerStandIn.start(0);
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		Api unreachable = new Api();
		unreachable.setConnectionString("soapu://127.0.0.1:" + stopped.getPort() + "/rpcrouter2.2/soap");
		stopped.stop();
		CommonContext.set("API", unreachable);
		try {
			new RatingProfileListControl("analysis.ratingProfile").getRefreshCallable().call(null);
			fail("read reported success");
		} catch (CallException e) {
			// expected
		}
	}
}
