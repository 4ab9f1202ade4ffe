package com.zenriro.common.swing;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

import com.zenriro.common.util.Translator;

/**
 * A tabbed pane whose tab titles are translation keys; the titles and tooltips shown are their
 * translations.
 */
public class TTabbedPane extends JTabbedPane implements Translatable {

	private static final long serialVersionUID = 1L;

	private final Map<Component, String> keys = new HashMap<Component, String>();

	/** Components whose tab has an explicit title. */
	private final Set<Component> titled = new HashSet<Component>();

	/** Components whose tab has an explicit or disabled tooltip. */
	private final Set<Component> fixedTips = new HashSet<Component>();

	public TTabbedPane() {
	}

	public TTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	@Override
	public void insertTab(String key, Icon icon, Component component, String tip, int index) {
		if (key != null)
			keys.put(component, key);
		super.insertTab(key != null ? Translator.get(key) : null, icon, component,
				tip != null ? tip : SwingBuilder.getToolTip(key), index);
		if (tip != null)
			fixedTips.add(component);
	}

	/** A tab titled title, or the translation of key when title is null. */
	public void addTab(String key, String title, Component component) {
		int index = getTabCount();
		insertTab(key, null, component, null, index);
		if (title != null) {
			setTitleAt(index, title);
			titled.add(component);
		}
	}

	/** A tab with the translation of key, showing its tooltip or none. */
	public void addTab(String key, Component component, boolean toolTipEnabled) {
		addTab(key, component);
		setToolTipEnabledAt(getTabCount() - 1, toolTipEnabled);
	}

	@Override
	public void removeTabAt(int index) {
		keys.remove(getComponentAt(index));
		titled.remove(getComponentAt(index));
		fixedTips.remove(getComponentAt(index));
		super.removeTabAt(index);
	}

	/** The key of the tab of the component, or null. */
	public String getKeyAt(int index) {
		return keys.get(getComponentAt(index));
	}

	/** Shows the tab's tooltip (the translation of key.tooltip, else of key) or none. */
	public void setToolTipEnabledAt(int index, boolean enabled) {
		String key = keys.get(getComponentAt(index));
		setToolTipTextAt(index, enabled && key != null ? SwingBuilder.getToolTip(key, true) : null);
		if (enabled)
			fixedTips.remove(getComponentAt(index));
		else
			fixedTips.add(getComponentAt(index));
	}

	public void updateTranslations() {
		for (int i = 0; i < getTabCount(); i++) {
			Component component = getComponentAt(i);
			String key = keys.get(component);
			if (key != null) {
				if (!titled.contains(component))
					setTitleAt(i, Translator.get(key));
				if (!fixedTips.contains(component))
					setToolTipTextAt(i, SwingBuilder.getToolTip(key));
			}
		}
	}
}
