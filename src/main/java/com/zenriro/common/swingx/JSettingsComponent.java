/*
 * Holds settings tabs in a tabbed pane, with optional window buttons below. The lists tabs and
 * titles run parallel to the pane's tabs by index, so adding and removing keep all three in step.
 * titles keeps each label and suffix so that updateTranslations can rebuild every title text.
 * reset goes to every tab, apply goes only to visible tabs, and connect binds the buttons and each
 * tab to a control.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Translatable;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The settings: one tab per label (translation key plus a suffix), the window buttons below.
 */
public class JSettingsComponent extends JPanel implements ControlConnectable, Translatable {
	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JWindowButtonComponent buttons;
	private final List<JSettingsTabComponent> tabs = new ArrayList<JSettingsTabComponent>();
	private final List<String[]> titles = new ArrayList<String[]>();

	public JSettingsComponent(JWindowButtonComponent buttons) {
		super(new BorderLayout());
		this.buttons = buttons;
		add(tabbedPane, BorderLayout.CENTER);
		if (buttons != null) {
			add(buttons, BorderLayout.SOUTH);
		}
	}

	public void addSettingsTabComponent(String label, JSettingsTabComponent tab) {
		addSettingsTabComponent(label, "", tab);
	}

	public void addSettingsTabComponent(String label, String suffix, JSettingsTabComponent tab) {
		// The tab sits at the north of a border layout so it keeps its preferred height instead of
		// being stretched, and the scroll pane lets it be reached when the window is smaller.
		JPanel north = new JPanel(new BorderLayout());
		north.add(tab, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(north);
		scroll.setBorder(null);
		String[] title = {label, suffix == null ? "" : suffix};
		tabs.add(tab);
		titles.add(title);
		tabbedPane.addTab(title(title), scroll);
	}

	private static String title(String[] title) {
		// Only the label is translated and the suffix is appended as is: label "timeInterval" with
		// suffix " 2" gives the translated text followed by " 2". A null label gives just the
		// suffix.
		return (title[0] == null ? "" : Translator.get(title[0])) + title[1];
	}

	public int getTabCount() {
		return tabs.size();
	}

	public void removeSettingsTabComponentAt(int index) {
		tabs.remove(index);
		titles.remove(index);
		tabbedPane.removeTabAt(index);
	}

	/** Shows the stored settings in every tab. */
	public void reset() {
		for (JSettingsTabComponent tab : tabs) {
			tab.reset();
		}
	}

	/** Stores the shown settings of every visible tab. */
	public void apply() throws CallException {
		for (JSettingsTabComponent tab : tabs) {
			// Hidden tabs are skipped, so their stored values stay as they are. The first
			// CallException stops the loop and leaves the later tabs unapplied.
			if (tab.isVisible()) {
				tab.apply();
			}
		}
	}

	@Override
	public void updateTranslations() {
		for (int i = 0; i < titles.size(); i++) {
			tabbedPane.setTitleAt(i, title(titles.get(i)));
		}
	}

	@Override
	public void connect(JControl control) {
		if (buttons != null) {
			buttons.connect(control);
		}
		for (JSettingsTabComponent tab : tabs) {
			tab.connect(control);
		}
	}

	@Override
	public void deconnect(JControl control) {
		if (buttons != null) {
			buttons.deconnect(control);
		}
		for (JSettingsTabComponent tab : tabs) {
			tab.deconnect(control);
		}
	}
}
