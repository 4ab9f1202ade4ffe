package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.RemainCaller;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;

/**
 * This panel understands RemainCaller and will animate the icon correspondingly.
 */
public class JRefresherPanel extends TransparentPanel implements RemainCaller
{
	private final static Icon[] icons = new Icon[8];
	private final AbstractButton refresher;

	static {
        // Eight frames, refresh0 to refresh7, loaded once when the class is initialised.
        for (int i = 0; i < 8; ++i) {
            icons[i] = SwingBuilder.getIcon("refresh" + i, Resource.get());
        } //for
	} //static

	/**
	 * @param refresher
	 * 			button whose icon shows the progress
	 */
	public JRefresherPanel(AbstractButton refresher) {
		this.refresher = refresher;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(refresher);
	} //JRefresherPanel
	
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		//only height from refresher might vary
		size.height = refresher.getPreferredSize().height;
		return size;
	} //getPreferredSize

	/* (non-Javadoc)
	 * @see com.zenriro.common.util.RemainCaller#reset()
	 */
	public void reset() {
		refresher.setIcon(icons[0]);
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.util.RemainCaller#notifyRemain(long, long)
	 */
	public void notifyRemain(long remain, long duration) {
		// Picks the frame for the elapsed fraction in eighths: duration 8000 and remain 5000 give
		// 0.375, which is frame 3. A fraction outside [0, 1), such as 1.0 when remain is 0, leaves
		// the icon unchanged.
		double stage = 1.0/8.0;
		double period = 0;
		double currentPercent = (duration - remain)/(duration + 0.0);
		for (int i = 0; i < 8; ++i) {
			if (currentPercent >= period && currentPercent < period+stage) {
				refresher.setIcon(icons[i]);
				break;
			} //if
			period += stage;
		} //for
	} //notifyRemain
} //JRefresherPanel
