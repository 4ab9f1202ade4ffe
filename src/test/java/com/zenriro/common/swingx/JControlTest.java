/*
 * Checks JControl command handling with one vetoable listener and one plain listener. It also
 * checks two layout rules: window buttons show no icons, and a file settings tab keeps its check
 * box enabled.
 */
package com.zenriro.common.swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import org.junit.Test;

public class JControlTest {
	/**
	 * Read by the vetoable listener on each request and switched to true between commands.
	 */
	private boolean veto;

	@Test
	public void commandRunsUnlessVetoed() throws Exception {
		JControl control = new JControl();
		final List<String> done = new ArrayList<String>();
		final int[] requests = {0};
		control.installVetoableControlListener("saveAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				requests[0]++;
				if (veto) {
					throw new ControlVetoException(); // quiet: no dialog
				}
				return null;
			}
		});
		control.addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				done.add(evt.getCommand());
			}
		});
		// Trace: the first call passes its request and is performed (1 request, 1 done); the
		// second is vetoed after being counted (2, 1). The third meets a disabled action and
		// reaches no listener, leaving 2 and 1.
		control.doCommand("saveAction");
		veto = true;
		control.doCommand("saveAction");
		control.getAction("saveAction").setEnabled(false);
		control.doCommand("saveAction");
		assertEquals(2, requests[0]);
		assertEquals(1, done.size());
		assertEquals("saveAction", done.get(0));
	}

	@Test
	public void windowButtonsShowTextAlone() {
		// All five button flags are combined, and every child is expected to be an AbstractButton.
		for (java.awt.Component b : new JWindowButtonComponent(JWindowButtonComponent.APPLY_BUTTON | JWindowButtonComponent.OK_BUTTON
				| JWindowButtonComponent.CANCEL_BUTTON | JWindowButtonComponent.CLOSE_BUTTON | JWindowButtonComponent.HELP_BUTTON).getComponents()) {
			assertNull(((AbstractButton) b).getIcon()); // an icon is painted over the text
		}
	}

	@Test
	public void fileTabCheckBoxStaysUsableWhenUnchecked() {
		JFileSettingsTab tab = new JFileSettingsTab("export", JFileSettingsTab.DIRECTORY);
		// Enabling the tab must also leave component 0, its check box, enabled.
		tab.setEnabled(true);
		assertTrue(tab.getComponent(0).isEnabled()); // the unchecked check box must be checkable
	}
}
