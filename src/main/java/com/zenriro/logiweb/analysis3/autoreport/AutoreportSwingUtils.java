/*
 * Sets the enabled state of a component and, depth first, of every component nested in it, with an
 * optional component whose own state is left unchanged.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import java.awt.Component;
import java.awt.Container;

public class AutoreportSwingUtils {
	public static void setRecursiveEnabled(Component component, boolean enabled) {
		setRecursiveEnabled(component, enabled, null);
	}
	
	public static void setRecursiveEnabled(Component component, boolean enabled, Component exceptComponent) {
		// A null component ends that branch of the walk.
		if (component == null) {
			return;
		}
		
		// Only the excepted component itself is skipped; its children are still visited.
		if (component != exceptComponent) {
			component.setEnabled(enabled);
		}
		
		if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) {
				setRecursiveEnabled(c, enabled, exceptComponent);
			}
		}
		
	}
}
