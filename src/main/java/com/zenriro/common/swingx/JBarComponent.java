/*
 * Assembles the bars above a control and puts the content in the centre. The north part always
 * holds a menu bar and may add a banner top bar and a tool bar, both built from the bundle through
 * SwingBuilder. The bars bit flags decide which parts exist. connect binds buttons to the
 * control's commands through SwingxUtilities.connectAll, on this panel and on a detached menu bar.
 * It also hides this tool bar when the control's own tool bars already hold buttons for all its
 * commands.
 */
package com.zenriro.common.swingx;

import com.caltelix.common.styled.TopMenuBar;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TLabel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The bars above a control: menu bar, top (banner) bar with logo, login and logout buttons and
 * the old-version note, and tool bar, all read from the bundle under the key. Its buttons and
 * menu items run the actions of the connected control with the same action command.
 */
public class JBarComponent extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Bit flags combined with |, for example MENU_BAR | TOOL_BAR = 3. BANNER_BAR also makes a menu
	 * bar (a TopMenuBar) get built.
	 */
	public static final int TOOL_BAR = 1, MENU_BAR = 2, BANNER_BAR = 32;

	private final String key;
	private final ResourceBundle resource;
	private final int bars;
	private final JPanel north = new JPanel(new BorderLayout());
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private JPanel topBar;
	private JLabel logo;
	private JLabel rightBanner;
	private TButton login;
	private TButton logout;
	private TLabel oldVerLabel;

	public JBarComponent(String key, ResourceBundle resource) {
		this(null, MENU_BAR | TOOL_BAR, key, resource, 0);
	}

	public JBarComponent(Component content, int bars, String key, ResourceBundle resource) {
		this(content, bars, key, resource, 0);
	}

	/** @param banner reserved for the banner style; the banner shows when bars holds BANNER_BAR */
	public JBarComponent(Component content, int bars, String key, ResourceBundle resource, int banner) {
		super(new BorderLayout());
		this.key = key;
		this.resource = resource;
		this.bars = bars;
		north.setOpaque(false);
		add(north, BorderLayout.NORTH);
		// The banner parts are created only with this flag. Otherwise topBar, logo, login, logout
		// and oldVerLabel stay null and their getters return null.
		if (isBannerBarEnabled()) {
			topBar = new JPanel(new BorderLayout());
			logo = new JLabel();
			rightBanner = new JLabel();
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.setOpaque(false);
			oldVerLabel = new TLabel("oldVersion");
			oldVerLabel.setVisible(false);
			login = new TButton("login");
			// These commands are what connect matches against the control's actions.
			login.setActionCommand("loginAction");
			logout = new TButton("logout");
			logout.setActionCommand("logoutAction");
			// The logout button and the old-version label start hidden, and the login button
			// shows.
			logout.setVisible(false);
			buttons.add(oldVerLabel);
			buttons.add(login);
			buttons.add(logout);
			buttons.add(rightBanner);
			topBar.add(logo, BorderLayout.WEST);
			topBar.add(buttons, BorderLayout.EAST);
		}
		// The bars are built first, so the menu and tool bar already exist when the content is
		// connected.
		initBars();
		if (content instanceof JControl) {
			// the bars carry the content's commands, e.g. a filter's previous and next
			((JControl) content).connect(this);
		}
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
	}

	/** Rebuilds the north part from the current bars. */
	public void initBars() {
		north.removeAll();
		// Each bar is built only once. Later initBars calls reuse menuBar and toolBar, including
		// bars passed to setMenuBar or setToolBar.
		if (menuBar == null && key != null && resource != null && (bars & (MENU_BAR | BANNER_BAR)) != 0) {
			menuBar = isBannerBarEnabled() ? SwingBuilder.fillMenuBar(new TopMenuBar(), key, resource)
					: SwingBuilder.getMenuBar(key, resource);
		}
		if (toolBar == null && key != null && resource != null && isToolBarEnabled()) {
			toolBar = SwingBuilder.getToolBar(key, resource);
		}
		// Falls back to an empty menu bar, for example when the key or the resource is null, so
		// the north part always has one.
		if (menuBar == null) {
			menuBar = new JMenuBar();
		}
		north.add(menuBar, BorderLayout.NORTH);
		if (topBar != null) {
			north.add(topBar, BorderLayout.CENTER);
		}
		if (toolBar != null) {
			north.add(toolBar, BorderLayout.SOUTH);
		}
		revalidate();
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public void setMenuBar(JMenuBar _menuBar) {
		// Only stores the bar. Call initBars afterwards to put a replacement on screen; setToolBar
		// behaves the same.
		menuBar = _menuBar;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(JToolBar _toolBar) {
		toolBar = _toolBar;
	}

	public JComponent getTopBar() {
		return topBar;
	}

	public JComponent getRightBannerComponent() {
		// Falls back to this panel when the banner was not built.
		return rightBanner != null ? rightBanner : this;
	}

	public TButton getLogin() {
		return login;
	}

	public TButton getLogout() {
		return logout;
	}

	public TLabel getoldVerLabel() {
		return oldVerLabel;
	}

	public void setLogo(Icon icon) {
		if (logo != null) {
			logo.setIcon(icon);
		}
	}

	public boolean isToolBarEnabled() {
		return (bars & TOOL_BAR) != 0;
	}

	public boolean isBannerBarEnabled() {
		return (bars & BANNER_BAR) != 0;
	}

	public String getKey() {
		return key;
	}

	public void connect(JControl control) {
		SwingxUtilities.connectAll(this, control, true);
		// A menu bar outside any container, for example one set after initBars, is not reached
		// through this panel, so it is connected on its own.
		if (menuBar != null && menuBar.getParent() == null) {
			SwingxUtilities.connectAll(menuBar, control, true);
		}
		if (toolBar != null && toolBar.isVisible() && toolBar.getComponentCount() > 0) {
			// a control that shows these buttons in a tool bar of its own gets no second one
			Set<String> own = new HashSet<String>();
			// own gets the commands of buttons inside the control's tool bars, and mine gets every
			// button command of this tool bar. For example, own = {save, print} and mine = {save}
			// hides this tool bar.
			collectToolBarCommands(control, own, false);
			Set<String> mine = new HashSet<String>();
			collectToolBarCommands(toolBar, mine, true);
			if (own.containsAll(mine)) {
				toolBar.setVisible(false);
			}
		}
	}

	/**
	 * inToolBar turns true once a JToolBar is entered, so only buttons inside tool bars are
	 * counted. Inside a tool bar, buttons are taken as leaves and not searched further.
	 */
	private static void collectToolBarCommands(Container c, Set<String> commands, boolean inToolBar) {
		for (Component child : c.getComponents()) {
			if (inToolBar && child instanceof AbstractButton) {
				commands.add(((AbstractButton) child).getActionCommand());
			} else if (child instanceof Container) {
				collectToolBarCommands((Container) child, commands, inToolBar || child instanceof JToolBar);
			}
		}
	}

	/**
	 * Unbinds what connect bound. The tool bar's visibility stays as connect left it.
	 */
	public void deconnect(JControl control) {
		SwingxUtilities.connectAll(this, control, false);
		if (menuBar != null && menuBar.getParent() == null) {
			SwingxUtilities.connectAll(menuBar, control, false);
		}
	}
}
