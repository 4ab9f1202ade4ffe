/*
 * Swing panel showing a JavaFX search box loaded from SearchBox.fxml and driven by its
 * SearchTextBoxController. Text is committed either by setText or when the controller dispatches a
 * SearchTextFieldEvent. On focus loss the shown text is reset to the last committed text unless
 * sticky mode is on. Dispatched events reach the registered listeners on the Swing event thread.
 * Height is fixed at 23 pixels, while preferred width and border insets are forwarded into the FX
 * layout once the controller and root exist.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.caltelix.logiweb.common.ui.TrivialTraversalKeyEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Region;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class JSearchTextBox extends AbstractJFXPanel {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(JSearchTextBox.class);
	private SearchTextBoxController controller;
	/**
	 * FX root of the loaded box, null until createTextFieldBox has run; setBorder uses it to apply
	 * padding.
	 */
	private Region parent;
	/**
	 * Listeners are notified in the order they were added; a listener added twice stays in the
	 * list twice and is notified once per entry.
	 */
	private final List<SearchTextFieldEventListener> listeners =  Collections.synchronizedList(new ArrayList<SearchTextFieldEventListener>());
	private boolean searchTextSticky = false;
	/**
	 * Last text set by setText or carried by a dispatched event, restored on focus loss when the
	 * box is not sticky.
	 */
	private String searchTextCommited = "";
	public JSearchTextBox() {
		super();
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		// DELETE is bound to a no-op action in the panel's focused input map, so Swing does
		// nothing with that key here.
		this.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "doNothing");
		this.getActionMap().put("doNothing", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//nothing
			}
		});
		this.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				if (!searchTextSticky) {
					// setText also writes the same value back into searchTextCommited before
					// handing it to the controller.
					setText(searchTextCommited);
				}
			}
			
			@Override
			public void focusGained(FocusEvent e) {}
		});
		this.createScene();
	}
	/**
	 * Fixes the height to 23 pixels.
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.height = 23;
		return size;
	}
	/**
	 * Fixes the height to 23 pixels.
	 */
	@Override
	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		size.height = 23;
		return size;
	}
	/**
	 * Fixes the height to 23 pixels.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = 23;
		return size;
	}
	/**
	 * Text field must change it width maybe at run-time so we propagate event to controller, 
	 * that would reduce or increase it...
	 */
	@Override
	public void setPreferredSize(Dimension d) {
		super.setPreferredSize(d);
		// Before the scene exists there is no controller; createTextFieldBox copies the preferred
		// width over itself once it loads the controller.
		if (controller != null) {
			controller.searchTextFieldPrefWidthProperty().set(d.getWidth());
		}
	}
	/**
	 * When sticky, the typed text is kept on focus loss instead of being
	 * reset to the last committed text. 
	 * And default value is: false
	 * @param b
	 */
	public void setSearchTextSticky(boolean b) {
		this.searchTextSticky = b;
	}
	
	public boolean isSearchTextSticky() {
		return searchTextSticky;
	}
	public void addSearchTextFieldEventListener(SearchTextFieldEventListener listener) {
		listeners.add(listener);
	}
	public void removeSearchTextFieldEventListener(SearchTextFieldEventListener listener) {
		listeners.remove(listener);
	}
	public void setText(final String text) {
		// The text is committed at once on the calling thread, while the controller is updated
		// later through FXRunnable, so the controller must exist by then.
		searchTextCommited = text;
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				controller.setText(text);		
			}
		};
	}
	public String getText() {
		// Returns "" until the FXML controller has been loaded.
		return controller!=null? controller.getText() : "";
	}
	private void createScene() {
		new FXRunnable(this.getClass()) {
			@Override
			public void doRun() {
				doCreateScene();
			}
		};
	}
	private void doCreateScene() {
		Region parent = (Region)createTextFieldBox();
		
		parent.addEventFilter(KeyEvent.KEY_PRESSED, new TrivialTraversalKeyEventHandler(this));
		
		String[] styles = {
			"com/caltelix/logiweb/common/ui/fx/style/search.css",
			"com/caltelix/logiweb/common/ui/fx/style/text-field.css",
			"com/caltelix/logiweb/common/ui/fx/style/button.css"				
		};

		final Scene scene = SceneBuilder.create()
				   .fill(null)
				   .stylesheets(styles)
				   .root(parent)
				   .build();
		this.setScene(scene);
		init(parent);
	}
	protected Parent createTextFieldBox() {
		// The FXML file is looked up next to SearchTextField's class, and its controller must be a
		// SearchTextBoxController.
		final URL location = SearchTextField.class.getResource("SearchBox.fxml");
    	final FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setLocation(location);
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
		try (InputStream in = location.openStream()) {
			Parent root = (Parent) fxmlLoader.load(in);
 
			controller = (SearchTextBoxController) fxmlLoader.getController();
			controller.setSearchTextFieldEventDispatcher(new SearchTextBoxController.SearchTextFieldEventDispatcher() {
				@Override
				public void dispatch(SearchTextFieldEvent event) {
					// The committed text follows each dispatched event, so a later focus loss
					// restores this text.
					searchTextCommited = event.getText();
					fireEvent(event);
				}
			});
			// getPreferredSize has its height forced to 23; only its width is used here.
			controller.searchTextFieldPrefWidthProperty().set(getPreferredSize().getWidth());
			this.parent = (Region)root;
			// Reapplies the current border now that parent is set, so its insets become FX
			// padding.
			setBorder(getBorder());
			return root;
		} catch (IOException e) {
			LOG.error(e);
			// A load failure is logged and then rethrown unchecked, so doCreateScene ends with
			// that exception.
			throw new IllegalStateException(e);
		}
	}
	protected void fireEvent(final SearchTextFieldEvent event) {
		// Listeners run later on the Swing event thread, not on the thread that dispatched the
		// event.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (SearchTextFieldEventListener listener : listeners) {
					listener.handleSearchTextFieldEvent(event);
				}
			}
		});
	}
	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
		if (parent != null) {
			// A null border gives zero padding. AWT Insets are ordered top, left, bottom, right
			// and FX Insets top, right, bottom, left, so AWT insets 1, 2, 3, 4 become FX padding
			// 1, 4, 3, 2.
			Insets bInsets = border!=null? border.getBorderInsets(this) : new Insets(0, 0, 0, 0); 
			parent.setPadding(new javafx.geometry.Insets(bInsets.top,bInsets.right, bInsets.bottom, bInsets.left));
		}
	}
}
