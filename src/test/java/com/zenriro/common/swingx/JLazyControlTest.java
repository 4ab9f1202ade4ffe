/*
 * Checks that a JBarComponent tool bar built from the resource key "w.toolbar" sends its button to
 * a JLazyControl's goAction once, after lazy setup has added a child control with the same
 * command. It also checks that a window's tool bar is hidden when a control inside it brings its
 * own tool bar with the same buttons. Each listener records its name in runs, which shows which
 * controls handled the click.
 */
package com.zenriro.common.swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import org.junit.Test;

public class JLazyControlTest {
	private final List<String> runs = new ArrayList<String>();

	private JControl control(final String name) {
		JControl c = new JControl();
		install(c, name);
		return c;
	}

	/**
	 * installVetoableControlListener declares TooManyListenersException; rethrowing it unchecked
	 * lets lazyInitialize call this without a throws clause.
	 */
	private void install(JControl c, final String name) {
		try {
			c.installVetoableControlListener("goAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) {
					runs.add(name);
					return null;
				}
			});
		} catch (TooManyListenersException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void windowBarReachesLazyActionsOnceAndHidesWhenShownByControl() {
		ResourceBundle res = new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] {{"w.toolbar", "go"}};
			}
		};
		JBarComponent bar = new JBarComponent(null, JBarComponent.TOOL_BAR, "w", res);
		JLazyControl lazy = new JLazyControl() {
			JControl child;

			protected void lazyInitialize() {
				install(this, "parent");
				// The child handles goAction too; the expected runs of only "parent" show that the
				// click reaches the lazy control's own listener and not the child's.
				add(child = control("child"));
			}

			// Also connects the child once lazyInitialize has made it; before that, child is null.
			public void connect(Component ancestor) {
				super.connect(ancestor);
				if (child != null) {
					child.connect(ancestor);
				}
			}
		};
		JPanel window = new JPanel();
		window.add(bar);
		window.add(lazy);
		lazy.connect(window);
		// By the click below, lazyInitialize must have run, since its "parent" listener is the one
		// expected to record.
		lazy.doCommand("openingAction");
		((AbstractButton) bar.getToolBar().getComponent(0)).doClick();
		assertEquals(Arrays.asList("parent"), runs);

		// a control with the same buttons in a tool bar of its own
		JBarComponent second = new JBarComponent(null, JBarComponent.TOOL_BAR, "w", res);
		JControl own = control("own");
		own.add(new JBarComponent(null, JBarComponent.TOOL_BAR, "w", res).getToolBar());
		JPanel other = new JPanel();
		other.add(second);
		other.add(own);
		// Connecting own to other, which already holds the separate bar second, is what must hide
		// second's tool bar.
		own.connect(other);
		assertFalse(second.getToolBar().isVisible());
	}
}
