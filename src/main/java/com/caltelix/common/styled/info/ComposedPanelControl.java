package com.caltelix.common.styled.info;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A composed panel showing data for a filter: updateData loads them off the event thread
 * (doUpdate), then actualizeView fills the panel and picks viewPanel (mainPanel or noValuePanel),
 * which is shown.
 */
@SuppressWarnings("serial")
public abstract class ComposedPanelControl extends ComposedPanelView {

	private static final Logger logger = Logger.getLogger(ComposedPanelControl.class);

	/** An icon name (bundle key or image path) with a text and a tool tip. */
	public static class IconAndText {
		private String icon;
		private String text;
		private String tooltip;

		public IconAndText(String icon, String text) {
			this(icon, text, null);
		}

		public IconAndText(String icon, String text, String tooltip) {
			this.icon = icon;
			this.text = text;
			this.tooltip = tooltip;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTooltip() {
			return tooltip;
		}
	}

	/** A list of IconAndText whose items get the default icon unless given another. */
	public static class IconAndTextList extends ArrayList<IconAndText> {
		private final String defaultIcon;

		public IconAndTextList(String defaultIcon) {
			this.defaultIcon = defaultIcon;
		}

		public void addItem(String text) {
			add(new IconAndText(defaultIcon, text));
		}

		public void addItem(String icon, String text) {
			add(new IconAndText(icon, text));
		}

		public void addItem(String icon, String text, String tooltip) {
			add(new IconAndText(icon, text, tooltip));
		}

		public void resetItems() {
			clear();
		}
	}

	protected volatile Api api = (Api) CommonContext.get("API");
	protected final JPanel noValuePanel = new TransparentPanel(new BorderLayout());
	/** the data to show, as given to updateData */
	protected volatile Object dataFilter;

	private final Object updateLock = new Object();

	public ComposedPanelControl() {
		this(false);
	}

	public ComposedPanelControl(boolean fillMain) {
		super(fillMain);
	}

	/** Loads the data for dataFilter; runs off the event thread. */
	protected abstract void doUpdate() throws ApiException;

	/** Builds the view from the loaded data and sets viewPanel; runs on the event thread. */
	protected abstract void actualizeView();

	protected void deleteOldMainComponents() {
		removeAllMainComponents();
	}

	/** Reloads the data for the current filter. */
	public void updateData() {
		updateData(dataFilter);
	}

	public void updateData(Object filter) {
		dataFilter = filter;
		ExecutorThreadPool.execute(new Runnable() {
			public void run() {
				synchronized (updateLock) {
					api = (Api) CommonContext.get("API");
					try {
						doUpdate();
					} catch (ApiException e) {
						logger.error("update of " + getClass().getName() + " failed", e);
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						actualizeView();
						showView();
					}
				});
			}
		});
	}

	/** Puts the new component at the place of the old one in the group layout. */
	public JComponent replaceSplittedPanelComponent(GroupLayout layout, JComponent oldComponent, JComponent newComponent) {
		layout.replace(oldComponent, newComponent);
		return newComponent;
	}
}
