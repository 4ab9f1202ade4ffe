package com.caltelix.common.styled.info;

import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;

import org.apache.log4j.Logger;

/**
 * Shows a list control in a composed panel. On the first update the list is initialized and the
 * callable (the wiring of tool bar and actions to the list) is called once.
 */
@SuppressWarnings("serial")
public class JComposedPanelListControl extends ComposedPanelControl {

	private static final Logger logger = Logger.getLogger(JComposedPanelListControl.class);

	private final JListControl listControl;
	private Callable callable;

	public JComposedPanelListControl(JListControl listControl) {
		super(true);
		this.listControl = listControl;
		addMainComponent(listControl);
	}

	public void setCallable(Callable callable) {
		this.callable = callable;
	}

	@Override
	protected void doUpdate() {
	}

	@Override
	protected void actualizeView() {
		listControl.doInitialize();
		if (callable != null) {
			Callable c = callable;
			callable = null;
			try {
				c.call(null);
			} catch (CallException e) {
				logger.error("wiring of the list failed", e);
			}
		}
		viewPanel = mainPanel;
	}
}
