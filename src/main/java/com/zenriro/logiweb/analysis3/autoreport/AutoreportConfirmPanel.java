/*
 * Shows a confirmation body that lists auto-report configurations before they are deleted,
 * activated or deactivated. The constructor takes the message text and the OK-button text from the
 * Type, then builds a read-only list, the message and a right-aligned button row. The owner fills
 * the list through setReportConfigurations and listens for the commands the buttons fire.
 * Translated texts are refreshed each time the panel is added to a window, and on every language
 * change until it is removed.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AutoreportConfirmPanel extends JControl {
	private static final long serialVersionUID = 1L;
	private StyledLabel messageLbl;

	private StyledLabel lblReports;

	private DefaultListModel<ReportConfigurationOut> listModel = new DefaultListModel<>();

	private JList<ReportConfigurationOut> list = new JList<>(listModel);

	/**
	 * The renderer also reads this to decide whether each name is followed by its active state.
	 */
	private Type type;

	private final StyledButton okButton;

	private final StyledButton cancelButton;

	// Re-reads all translated texts whenever Settings reports a "lang" change, while shown.
	private final Observer langObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg != null && arg instanceof String && arg.equals("lang")) {
				fireLanguageUpdate();
			}
		}
	};

	/**
	 * Chooses the message key, the OK-button text and how list entries are rendered.
	 */
	enum Type {
		DELETE, ACTIVATE, DEACTIVATE
	};

	public AutoreportConfirmPanel(Type type) {
		this.type = type;
		// A null type throws NullPointerException at this switch; the default branch throws for
		// any constant not handled above.
		switch (type) {
		case DELETE: {
			messageLbl = new StyledLabel("a3.autoReport.willDelete");
			okButton = new StyledButton("delete");
			break;
		}
		case ACTIVATE: {
			messageLbl = new StyledLabel("a3.autoReport.willActivated");
			okButton = new StyledButton("activate");
			break;
		}
		case DEACTIVATE: {
			messageLbl = new StyledLabel("a3.autoReport.willDeactivated");
			okButton = new StyledButton("deactivate");
			break;
		}
		default: {
			throw new IllegalArgumentException("unknown confirm type");
		}
		}

		setBorder(new EmptyBorder(15, 15, 15, 15));

		list.setCellRenderer(new AutoreportListRenderer());
		
		// Overriding setSelectionInterval with an empty body means clicks never select a row, so
		// the list only displays its entries.
		list.setSelectionModel(new DefaultListSelectionModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void setSelectionInterval(int index0, int index1) {
			};
		});
		
		final JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(200, 200));

		final Layouter l = new Layouter(this);

		l.add(lblReports = new StyledLabel("a3.autoReport.theAutoReports", ":", 3));
		l.newLine();

		l.setInsets(10, 20, 10, 20);
		l.add(scrollPane);
		l.newLine();

		l.setInsets(0, 0, 0, 0);
		l.add(messageLbl);
		l.newLine();

		TransparentPanel buttonPanel = new TransparentPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton = new StyledButton("a3.autoReport.cancel"));
		buttonPanel.add(okButton);
		
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Firing both commands lets one panel class serve every owner: the delete dialog
				// listens for deleteAction, and the activate and deactivate dialogs listen for
				// okAction.
				doCommand("deleteAction");
				doCommand("okAction");
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doCommand("cancelAction");
			}
		});
		
		l.setInsets(15, 0, 0, 0);
		l.add(buttonPanel);
		
		cancelButton.grabFocus();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Registering here and unregistering in removeNotify limits the Settings subscription to
		// the time the panel is displayable, so the singleton does not keep a closed panel
		// referenced.
		Settings.getInstance().addObserver(langObserver);
		// Catches up on any language change made while the panel was not shown.
		fireLanguageUpdate();
	}

	@Override
	public void removeNotify() {
		Settings.getInstance().deleteObserver(langObserver);
		super.removeNotify();
	}
	
	/**
	 * Updates the four translatable texts inside an FXRunnable tied to TranslatableStringProperty;
	 * called from addNotify and from langObserver.
	 */
	public void fireLanguageUpdate() {
		new FXRunnable(TranslatableStringProperty.class) {
			public void doRun() {
				messageLbl.updateTranslations();
				lblReports.updateTranslations();
				cancelButton.updateTranslations();
				okButton.updateTranslations();
			}
		};
	}

	public void setReportConfigurations(Iterable<ReportConfigurationOut> selectedItems) {
		// Replaces the whole content; an empty iterable leaves the list empty, and a null one
		// throws NullPointerException in the loop.
		listModel.clear();
		for (ReportConfigurationOut selectedItem : selectedItems) {
			listModel.addElement(selectedItem);
		}
	}

	private class AutoreportListRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Set after the super call configures the label, so no cell background is painted,
			// selection colour included.
			setOpaque(false);

			if (value == null) {
				return this;
			}

			ReportConfigurationOut rc = (ReportConfigurationOut) value;


			// For deletion the state is appended: an active entry named Weekly renders as Weekly,
			// a space, then the translated short active text in parentheses.
			if (type == Type.DELETE) {
				StringBuilder sb = new StringBuilder();
				sb.append(rc.getName());
				sb.append(" (");
				sb.append(rc.isActive() ? Translator.get("a3.autoReport.StateActiveShort")
						: Translator.get("a3.autoReport.StateInactiveShort"));
				sb.append(")");
				setText(sb.toString());

			} else {
				setText(rc.getName());
			}
			return this;
		}
	};
}
