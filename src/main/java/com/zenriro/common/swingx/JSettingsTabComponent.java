package com.zenriro.common.swingx;

import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.util.CallException;
import java.awt.GridBagLayout;
import javax.swing.JPanel;

/**
 * A part of the settings dialog: reset shows the stored settings, apply stores the shown ones.
 */
public abstract class JSettingsTabComponent extends JPanel implements ControlConnectable {
	private static final long serialVersionUID = 1L;

	private String captionKey;

	public JSettingsTabComponent() {
		super(new GridBagLayout());
		setOpaque(false);
	}

	public abstract void reset();

	public abstract void apply() throws CallException;

	public String getCaptionKey() {
		return captionKey;
	}

	/** The caption is the titled border of the tab. */
	public void setCaptionKey(String _captionKey) {
		captionKey = _captionKey;
		setBorder(_captionKey != null ? new TranslatedBorder(_captionKey) : null);
	}

	@Override
	public void connect(JControl control) {
	}

	@Override
	public void deconnect(JControl control) {
	}
}
