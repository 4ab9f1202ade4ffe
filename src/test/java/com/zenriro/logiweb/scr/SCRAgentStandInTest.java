package com.zenriro.logiweb.scr;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadConstants;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByVehicleId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;

import java.security.Security;

import org.junit.Test;

import cardterminal.StandInCardProvider;
import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The card reader agent with the stand-in card terminal answers the card requests of the stand-in server. */
public class SCRAgentStandInTest {

	@Test
	public void agentAnswersForwardedCardRequest() throws Exception {
		Security.addProvider(new StandInCardProvider());
		System.setProperty("javax.smartcardio.TerminalFactory.DefaultType", StandInCardProvider.TYPE);
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		Api api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
		ApiDTCODownload dtco = api.getDTCODownloadApi();
		// vehicle 101 carries company card CC0000000000001, the card in the stand-in terminal
		int orderId = dtco.orderDTCODataNew(new int[] { 101 })[0].getOrderId();
		SCRAgent agent = new SCRAgent("admin");
		agent.open();
		DTCOOrderOut order = null;
		try {
			for (int i = 0; i < 100 && (order == null || order.getOrderState() != DTCODownloadConstants.STATE_COMPLETED); i++) {
				Thread.sleep(100);
				for (DTCOOrderOut o : dtco.getDTCOOrderExt(new DTCOOrderFilterByVehicleId(101), new Page(), new Ordering()))
					if (o.getOrderId() == orderId)
						order = o;
			}
		} finally {
			agent.close();
			server.stop();
		}
		assertEquals(DTCODownloadConstants.STATE_COMPLETED, order.getOrderState());
		// the server forwarded GET CHALLENGE; the card's answer (from cardterminal/card.properties) came back
		assertTrue(order.getComment(), order.getComment().contains("11223344556677") && order.getComment().contains("0123456789ABCDEF9000"));
	}
}
