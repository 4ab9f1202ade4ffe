package com.zenriro.common.swingx;

import com.zenriro.common.swing.ActionManager;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TDialog;
import com.zenriro.common.swing.TFrame;
import com.zenriro.common.swing.TInternalFrame;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlEventSource;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlSupport;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.DefaultPropertied;
import com.zenriro.common.util.Propertied;
import com.zenriro.common.util.Translator;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Parent;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import org.apache.log4j.Logger;

/**
 * A screen driven by named actions. Every action fires its command through this control: the
 * vetoable listener installed for the command runs first and may veto, then every control
 * listener is told.
 */
public class JControl extends JPanel implements ControlEventSource, ActionManager {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(JControl.class);

	/** Popup targets: the empty area of a control and an item of it. */
	public static final int POPUP_AREA = 0, POPUP_ITEM = 1;

	/** The client property of an internal frame holding the key of its shell. */
	public static final String FRAME_KEY = "frameKey";

	private final transient ControlSupport controlSupport = new ControlSupport();
	private final LinkedHashMap<Object, Action> actions = new LinkedHashMap<Object, Action>();
	private String commandPrefix;
	private transient Propertied context = new DefaultPropertied();
	private String[] popupCommands;
	private Action[] popupActions;
	private boolean discardSize;
	private boolean windowResizable = true;
	private Dimension askedSize;
	private transient MouseListener popupListener;
	private transient ActionListener keyBindingsListener;

	public JControl() {
		this((String) null);
	}

	public JControl(String commandPrefix) {
		super(new BorderLayout());
		setCommandPrefix(commandPrefix);
		putAction(new ControlAction("closeAction", this));
		putAction(new ControlAction("cancelAction", this));
	}

	/** Keeps the size asked for: a list reports its minimum height as its preferred one. */
	@Override
	public void setPreferredSize(Dimension size) {
		askedSize = size;
		super.setPreferredSize(size);
	}

	/* ---------------------------------------------------------- actions */

	@Override
	public Action getAction(Object key) {
		return actions.get(key);
	}

	@Override
	public void putAction(Object key, Action action) {
		actions.put(key, action);
	}

	public void putAction(Action action) {
		if (action instanceof ControlAction && ((ControlAction) action).getControl() == null) {
			((ControlAction) action).setControl(this);
		}
		putAction(actionKey(action), action);
	}

	@Override
	public void removeAction(Object key) {
		actions.remove(key);
	}

	/** The actions by the key they were put under (for a ControlAction its command, also its NAME). */
	public Hashtable<Object, Action> getActions() {
		return new Hashtable<Object, Action>(actions);
	}

	private static Object actionKey(Action action) {
		if (action instanceof ControlAction) {
			return ((ControlAction) action).getCommand();
		}
		Object key = action.getValue(Action.ACTION_COMMAND_KEY);
		return key != null ? key : action.getValue(Action.NAME);
	}

	/* ---------------------------------------------------------- listeners */

	public ControlSupport getControlSupport() {
		return controlSupport;
	}

	public void addControlListener(ControlListener l) {
		controlSupport.addControlListener(l);
	}

	public void removeControlListener(ControlListener l) {
		controlSupport.removeControlListener(l);
	}

	/** Registers the vetoable listener of a command; at most one per command. */
	public void addVetoableControlListener(String command, VetoableControlListener l) throws TooManyListenersException {
		controlSupport.addVetoableControlListener(command, l);
	}

	public void removeVetoableControlListener(String command) {
		controlSupport.removeVetoableControlListener(command);
	}

	/**
	 * Registers the listener of a command, replacing an earlier one, and makes sure the control
	 * has an action of that name.
	 */
	public void installVetoableControlListener(String command, VetoableControlListener l) throws TooManyListenersException {
		if (getAction(command) == null) {
			putAction(new ControlAction(command, this));
		}
		controlSupport.removeVetoableControlListener(command);
		controlSupport.addVetoableControlListener(command, l);
	}

	/** Puts the action and registers the listener for its command. */
	public void installVetoableControlListener(VetoableControlListener l, Action action) throws TooManyListenersException {
		putAction(action);
		installVetoableControlListener(String.valueOf(actionKey(action)), l);
	}

	@Override
	public void fire(ControlEvent evt) throws ControlVetoException {
		controlSupport.fire(evt);
	}

	/**
	 * Runs a command: through its action when there is one (nothing happens while it is
	 * disabled), otherwise as a bare event.
	 */
	public void doCommand(String command) {
		Action action = getAction(command);
		if (action != null) {
			if (action.isEnabled()) {
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
			}
		} else {
			fireCommand(this, command);
		}
	}

	/**
	 * Runs a command with the given event source (e.g. one carrying a parameter), unless its
	 * action is disabled.
	 */
	public void doCommand(Object source, String command) {
		Action action = getAction(command);
		if (action == null || action.isEnabled()) {
			fireCommand(source, command);
		}
	}

	/**
	 * Fires the command with the given source. A veto is shown to the user unless it is quiet.
	 *
	 * @return the result of the vetoable listener, null after a veto
	 */
	public Object fireCommand(Object source, String command) {
		ControlEvent evt = new ControlEvent(source, this, command);
		try {
			fire(evt);
			return evt;
		} catch (ControlVetoException exc) {
			if (!exc.isQuiet()) {
				showVeto(exc);
			}
			return null;
		} catch (IllegalArgumentException exc) {
			// a listener that refuses the user's input says why in the message
			showErrorDialog(this, logger, exc.getMessage());
			return null;
		}
	}

	/** Shows a veto against an event that came late (e.g. from a worker thread), unless it is quiet. */
	public void veto(ControlEvent evt, final ControlVetoException exc) {
		if (exc.isQuiet()) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			showVeto(exc);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showVeto(exc);
				}
			});
		}
	}

	private void showVeto(ControlVetoException exc) {
		Throwable shown = exc.getCause() != null && exc.getMessage() == null ? exc.getCause() : exc;
		String msg = shown.getMessage() != null ? shown.getMessage() : String.valueOf(shown);
		switch (exc.getLevel()) {
			case ControlVetoException.WARNING:
				showWarningDialog(msg, null);
				break;
			case ControlVetoException.INFORMATION:
				showInformationDialog(msg, null);
				break;
			default:
				showErrorDialog(this, logger, msg);
		}
	}

	/* ---------------------------------------------------------- prefix, context, size */

	public String getCommandPrefix() {
		return commandPrefix;
	}

	public void setCommandPrefix(String _commandPrefix) {
		commandPrefix = _commandPrefix;
	}

	public Propertied getContext() {
		return context;
	}

	public void setContext(Propertied _context) {
		context = _context;
	}

	/** True when the window is packed again on every show. */
	public boolean doDiscardSize() {
		return discardSize;
	}

	public void setDiscardSize(boolean _discardSize) {
		discardSize = _discardSize;
	}

	public boolean isWindowResizable() {
		return windowResizable;
	}

	/** Whether the window built around this control may be resized. */
	public void setWindowResizable(boolean _windowResizable) {
		windowResizable = _windowResizable;
	}

	/* ---------------------------------------------------------- connect */

	/**
	 * Binds the buttons and menu items of the bar component of the ancestor (or of the ancestor
	 * itself, when it is connectable) to the actions of this control, by their action command.
	 */
	public void connect(Component ancestor) {
		if (ancestor instanceof ControlConnectable) {
			((ControlConnectable) ancestor).connect(this);
			return;
		}
		JBarComponent bar = SwingxUtilities.findBarComponent(ancestor);
		if (bar != null) {
			bar.connect(this);
		}
	}

	public void deconnect(Component ancestor) {
		if (ancestor instanceof ControlConnectable) {
			((ControlConnectable) ancestor).deconnect(this);
			return;
		}
		JBarComponent bar = SwingxUtilities.findBarComponent(ancestor);
		if (bar != null) {
			bar.deconnect(this);
		}
	}

	/* ---------------------------------------------------------- popup */

	/**
	 * Reads the popup commands of key from the bundle (key "&lt;key&gt;.popup", command names, "-"
	 * for a separator) and turns on the popup.
	 */
	public void installPopupActions(String key, ResourceBundle resource) {
		String[] commands = SwingBuilder.getAuthorizedKeys(key + ".popup", resource);
		popupCommands = commands != null && commands.length > 0 ? commands : null;
		popupActions = null;
	}

	public Action[] getPopupActions() {
		return getPopupActions(POPUP_ITEM);
	}

	public Action[] getPopupActions(int target) {
		if (popupCommands == null) {
			return getDefaultPopupActions(target);
		}
		if (popupActions != null) {
			// the same array each time: a control may swap entries in it (e.g. an action for its menu)
			return popupActions;
		}
		List<Action> list = new ArrayList<Action>();
		for (String c : popupCommands) {
			if ("-".equals(c)) {
				list.add(null);
			} else if (getAction(c) != null) {
				list.add(getAction(c));
			}
		}
		popupActions = list.toArray(new Action[list.size()]);
		return popupActions;
	}

	/** The popup actions used when none were installed; none by default. */
	public Action[] getDefaultPopupActions(int target) {
		return null;
	}

	public MouseListener getPopupListener() {
		if (popupListener == null) {
			popupListener = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					maybeShow(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					maybeShow(e);
				}

				private void maybeShow(MouseEvent e) {
					if (!e.isPopupTrigger()) {
						return;
					}
					int target = POPUP_AREA;
					if (e.getComponent() instanceof JTable) {
						JTable table = (JTable) e.getComponent();
						int row = table.rowAtPoint(e.getPoint());
						if (row >= 0) {
							target = POPUP_ITEM;
							if (!table.isRowSelected(row)) {
								table.setRowSelectionInterval(row, row);
							}
						}
					}
					Action[] popup = getPopupActions(target);
					if (popup == null || popup.length == 0) {
						return;
					}
					JPopupMenu menu = SwingBuilder.createPopupMenu(popup);
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			};
		}
		return popupListener;
	}

	/** A listener that runs the command named by the action command of its event. */
	public ActionListener getKeyBindingsListener() {
		if (keyBindingsListener == null) {
			keyBindingsListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					doCommand(evt.getActionCommand());
				}
			};
		}
		return keyBindingsListener;
	}

	/* ---------------------------------------------------------- dialogs of this control */

	public void showErrorDialog(Throwable exc) {
		logger.warn(exc.getMessage(), exc);
		Throwable t = exc;
		if (t instanceof ControlVetoException && t.getMessage() == null && t.getCause() != null) {
			t = t.getCause();
		}
		showErrorDialog(this, null, t.getMessage() != null ? t.getMessage() : t.toString());
	}

	public void showErrorDialog(String message) {
		showErrorDialog(this, logger, message);
	}

	public void showInformationDialog(String message, String title) {
		showInformationDialog(this, logger, message, title, null);
	}

	public void showWarningDialog(String message, String title) {
		message(this, message, title != null ? title : Translator.get("warning"), JOptionPane.WARNING_MESSAGE);
	}

	public boolean showQuestionDialog(String message, String title) {
		return showQuestionDialog(message, title, null);
	}

	public boolean showQuestionDialog(String message, String title, String key) {
		String[] options = {Translator.get("yes"), Translator.get("no")};
		return JOptionPane.showOptionDialog(Utilities.getTopLevelComponent(this), message,
				title != null ? title : Translator.get("question"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION;
	}

	/* ---------------------------------------------------------- static dialogs */

	public static void showErrorDialog(Component parent, Logger log, String message) {
		if (log != null) {
			log.error(message);
		}
		message(parent, message, Translator.get("error"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformationDialog(Component parent, Logger log, String message, String title, String key) {
		if (log != null) {
			log.info(message);
		}
		message(parent, message, title != null ? title : Translator.get("information"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static int showYesNoCancelDialog(Component parent, Logger log, String message, String title) {
		String[] options = {Translator.get("yes"), Translator.get("no"), Translator.get("cancel")};
		return JOptionPane.showOptionDialog(parent == null ? null : Utilities.getTopLevelComponent(parent), message,
				title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	private static void message(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent == null ? null : Utilities.getTopLevelComponent(parent), message, title, type);
	}

	/* ---------------------------------------------------------- windows */

	/**
	 * Builds a modal dialog around the control (its bar component on top, if any), fires
	 * "openingAction" and "showingAction" and shows it; closing it fires "hidingAction" and "closingAction".
	 */
	public static JDialog showDialog(Component parent, final JControl control, String titleKey,
			JBarComponent barComponent, boolean relativeToParent) {
		Window owner = parent == null ? null
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		final TDialog dialog = owner instanceof Dialog ? new TDialog((Dialog) owner, titleKey, true)
				: new TDialog((Frame) (owner instanceof Frame ? owner : null), titleKey, true);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().setLayout(new BorderLayout());
		if (barComponent != null) {
			dialog.getContentPane().add(barComponent, BorderLayout.NORTH);
		}
		dialog.getContentPane().add(control, BorderLayout.CENTER);
		control.connect(dialog.getContentPane());
		installWindowClosing(control, dialog);
		control.doCommand("openingAction");
		control.doCommand("showingAction");
		dialog.setResizable(control.isWindowResizable());
		fitFxPanels(dialog.getContentPane());
		dialog.pack();
		if (control.askedSize != null) {
			// a dialog gives its control the size the control asked for
			dialog.setSize(dialog.getWidth() + Math.max(0, control.askedSize.width - control.getWidth()),
					dialog.getHeight() + Math.max(0, control.askedSize.height - control.getHeight()));
		}
		setDialogCenter(parent, dialog, relativeToParent);
		dialog.setVisible(true);
		return dialog;
	}

	/** A JFXPanel learns its scene's size only after the dialog is packed: until then it is sized from the scene root. */
	private static void fitFxPanels(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof JFXPanel && child.getPreferredSize().width <= 1) {
				final JFXPanel panel = (JFXPanel) child;
				new FXRunnable(JControl.class, true) {
					@Override
					public void doRun() {
						if (panel.getScene() == null) {
							return;
						}
						Parent root = panel.getScene().getRoot();
						root.applyCss();
						panel.setPreferredSize(new Dimension((int) Math.ceil(root.prefWidth(-1)), (int) Math.ceil(root.prefHeight(-1))));
					}
				};
			} else if (child instanceof Container) {
				fitFxPanels((Container) child);
			}
		}
	}

	/** Centres the dialog on its parent, or on the screen unless it is relative to its parent. */
	public static void setDialogCenter(Component parent, JDialog dialog, boolean relativeToParent) {
		Component ref = parent == null ? null : relativeToParent ? parent : SwingUtilities.getWindowAncestor(parent);
		dialog.setLocationRelativeTo(ref != null && ref.isShowing() ? ref : null);
	}

	public static JFrame showFrame(Component parent, final JControl control, String titleKey, String key,
			JBarComponent barComponent) {
		final TFrame frame = new TFrame(titleKey);
		frame.getContentPane().setLayout(new BorderLayout());
		if (barComponent != null) {
			frame.getContentPane().add(barComponent, BorderLayout.NORTH);
		}
		frame.getContentPane().add(control, BorderLayout.CENTER);
		control.connect(frame.getContentPane());
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				control.doCommand("hidingAction");
				control.doCommand("closingAction");
			}
		});
		control.addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				if ("closeAction".equals(evt.getCommand())) {
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		control.doCommand("openingAction");
		control.doCommand("showingAction");
		frame.setResizable(control.isWindowResizable());
		frame.pack();
		frame.setLocationRelativeTo(parent);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Builds an internal frame around the control on the desktop pane of parent and shows it;
	 * without a desktop pane the control is shown in a frame.
	 */
	public static Component showInternalFrame(Component parent, final JControl control, String titleKey, String key,
			JBarComponent barComponent) {
		JDesktopPane desktop = parent instanceof JDesktopPane ? (JDesktopPane) parent
				: JOptionPane.getDesktopPaneForComponent(parent);
		if (desktop == null) {
			return showFrame(parent, control, titleKey, key, barComponent);
		}
		final TInternalFrame frame = new TInternalFrame(titleKey, true, true, true, true);
		frame.putClientProperty(FRAME_KEY, key);
		frame.getContentPane().setLayout(new BorderLayout());
		if (barComponent != null) {
			frame.getContentPane().add(barComponent, BorderLayout.NORTH);
		}
		frame.getContentPane().add(control, BorderLayout.CENTER);
		control.connect(frame.getContentPane());
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				control.doCommand("hidingAction");
				control.doCommand("closingAction");
			}
		});
		control.doCommand("openingAction");
		control.doCommand("showingAction");
		frame.pack();
		Dimension d = desktop.getSize();
		frame.setLocation(new Point(Math.max(0, (d.width - frame.getWidth()) / 2), Math.max(0, (d.height - frame.getHeight()) / 2)));
		desktop.add(frame);
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException exc) {
			logger.debug(exc);
		}
		return frame;
	}

	private static void installWindowClosing(final JControl control, final JDialog dialog) {
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				control.doCommand("hidingAction");
				Action closing = control.getAction("closingAction");
				if ((closing != null && !closing.isEnabled()) || control.fireCommand(closing != null ? closing : control, "closingAction") != null) {
					dialog.setVisible(false);
				}
			}
		});
		final ControlListener closer = new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				String c = evt.getCommand();
				if ("okAction".equals(c) || "cancelAction".equals(c) || "closeAction".equals(c)) {
					control.doCommand("hidingAction");
					control.doCommand("closingAction");
					dialog.setVisible(false);
				}
			}
		};
		control.addControlListener(closer);
		dialog.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				control.removeControlListener(closer);
				control.addControlListener(closer);
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				control.removeControlListener(closer);
			}
		});
	}
}
