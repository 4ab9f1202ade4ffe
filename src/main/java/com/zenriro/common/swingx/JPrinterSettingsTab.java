/*
 * Builds a settings tab for page size (picked from a fixed list of paper formats or typed in
 * millimetres), orientation, margins and fit-to-page, and stores them as settings whose keys all
 * start with a prefix. reset() loads the stored values into the controls, and apply() checks the
 * margins against the page size before writing everything back. getFormat, getMargin and
 * getOrientation read the stored settings rather than the controls, so they reflect the last
 * apply(). One PrinterJob is configured through a print dialog on a background thread, and the
 * printer's unprintable margins are derived from it and cached in printerMargin.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.print.PrintUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.common.util.UserException;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;
import javafx.util.Callback;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *	Settings tab for the printer page format, orientation and margins.
 */
public class JPrinterSettingsTab extends JSettingsTabComponent
{
	private static final long serialVersionUID = 1L;
	
	private JRadioButton predefined;
	private JRadioButton userdefined;
	private JComboBoxPane<PaperFormat> preChoice;
	private JNumberField width;
	private JNumberField height;
	private JNumberField top;
	private JNumberField bottom;
	private JNumberField left;
	private JNumberField right;
	private JRadioButton portrait;
	private JRadioButton landscape;
	private StyledButton choosePrinter;
	private JCheckBox fitToPage;
	
	private TLabel sizeLabel;
	private TLabel orientationLabel;
	private TLabel marginLabel;
	
	/**
	 * Key prefix for every setting read or written here, such as "<prefix>.paper.width", and the
	 * start of the caption key.
	 */
	private String prefix;
	private PrinterJob printerJob;
	/**
	 * Cached unprintable margins in points; null until the print dialog completes or
	 * getPrinterMargin() computes them lazily.
	 */
	private Insets printerMargin;
	
	public JPrinterSettingsTab() {
		this(null);
	}
	public JPrinterSettingsTab(String _prefix)
	{
		// A null or empty prefix becomes "printer", giving keys like "printer.margin.top" and the
		// caption key "printerSettings".
		prefix = (_prefix == null || _prefix.length() == 0) ? "printer" : _prefix;
		GridBagConstraints gbc = new GridBagConstraints();
		Font boldFont = UIManager.getFont("boldFont");
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// This bottom inset stays on gbc for every later cell until gbc.insets is replaced with a
		// new object further down.
		gbc.insets.bottom = 8;

				sizeLabel = new StyledLabel("paperSize",StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
				sizeLabel.setFont(boldFont);
				add(sizeLabel,gbc);

				predefined = new JRadioButton("predefined");
				userdefined = new JRadioButton("userdefined");

				// The group makes the predefined and user-defined choices mutually exclusive.
				ToggleGroup tg = new ToggleGroup();
				predefined.setButtonGroup(tg);
				userdefined.setButtonGroup(tg);

					// Must run before preChoice is added to the first row panel, because it
					// creates preChoice.
					createPaperFormatChoice();
				width = new JNumberField(0, 1000);
				width.setPreferredSize(new Dimension(40,20));
				height = new JNumberField(0, 1000);
				height.setPreferredSize(new Dimension(40,20));
				JPanel p = new TransparentPanel(new GridBagLayout());
				GridBagConstraints gbcp = new GridBagConstraints();
				gbcp.anchor = GridBagConstraints.WEST;
				gbcp.weightx = 0.0;
				gbcp.weighty = 0.0;
				gbcp.fill = GridBagConstraints.NONE;
				gbcp.gridx = 0;
				gbcp.gridy = 0;
				p.add(predefined, gbcp);
				gbcp.gridx = 1;
				gbcp.insets = new Insets(0,5,0,0);
				p.add(preChoice, gbcp);
				gbc.gridy = 1;
				add(p, gbc);

				p = new TransparentPanel(new GridBagLayout());
				gbcp = new GridBagConstraints();
				gbcp.anchor = GridBagConstraints.WEST;
				gbcp.weightx = 0.0;
				gbcp.weighty = 0.0;
				gbcp.fill = GridBagConstraints.NONE;
				gbcp.gridx = 0;
				gbcp.gridy = 0;
				p.add(userdefined, gbcp);
				gbcp.gridx = 1;
				gbcp.insets = new Insets(0,5,0,0);
				p.add(new StyledLabel("width",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 1;
				p.add(new StyledLabel("height",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridx = 2; gbcp.gridy = 0;
				gbcp.insets = new Insets(0,5,0,0);
				p.add(width, gbcp);
				gbcp.gridy = 1;
				p.add(height, gbcp);
				gbcp.gridx = 3; gbcp.gridy = 0;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 1;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				
				gbc.gridy = 2;
				add(p, gbc);
				
				p = new TransparentPanel(new GridBagLayout());
				gbcp = new GridBagConstraints();
				gbcp.anchor = GridBagConstraints.WEST;
				gbcp.weightx = 0.0;
				gbcp.weighty = 0.0;
				gbcp.fill = GridBagConstraints.NONE;
				gbcp.gridx = 0;
				gbcp.gridy = 0;
				gbcp.gridwidth = 2;
				gbcp.insets.bottom = 5;
					orientationLabel = new StyledLabel("orientation",StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
					orientationLabel.setFont(boldFont);
					p.add(orientationLabel, gbcp);
				gbcp.gridy++;
				gbcp.gridwidth = 1;
				// Keeps the insets with bottom 5 so the portrait button can reuse them after the
				// icon's narrower insets.
				Insets _insets = gbcp.insets;
				gbcp.insets = new Insets(0, 0, 0, 2);
					p.add(new TLabel(SwingBuilder.getIcon("portrait", Resource.get())), gbcp);
				gbcp.gridx++;
				gbcp.insets = _insets;
					p.add(portrait = new JRadioButton("portrait"), gbcp);
				gbcp.gridx++;
				gbcp.insets = new Insets(0, 5, 0, 2);
					p.add(new TLabel(SwingBuilder.getIcon("landscape", Resource.get())), gbcp);
				gbcp.gridx++;
				gbcp.insets.left = 3;
					p.add(landscape = new JRadioButton("landscape"), gbcp);
				gbc.gridy = 3;
				
				ToggleGroup orientationGroup = new ToggleGroup();
				portrait.setButtonGroup(orientationGroup);
				landscape.setButtonGroup(orientationGroup);
				
				add(p, gbc);
				
				fitToPage = new JCheckBox("fitToPage", true);
				gbc.gridy++;
				gbc.insets.top = 5;
				add(fitToPage, gbc);

		// Starts in predefined mode with read-only width and height; reset() at the end may switch
		// to user-defined mode.
		predefined.setSelected(true);
		userdefined.setSelected(false);
		width.setEditable(false);
		height.setEditable(false);

				top = new JNumberField(0, 1000);
				top.setPreferredSize(new Dimension(40,20));
				bottom = new JNumberField(0, 1000);
				bottom.setPreferredSize(new Dimension(40,20));
				left = new JNumberField(0, 1000);
				left.setPreferredSize(new Dimension(40,20));
				right = new JNumberField(0, 1000);
				right.setPreferredSize(new Dimension(40,20));
				
				p = new TransparentPanel(new GridBagLayout());
				gbcp = new GridBagConstraints();
				gbcp.anchor = GridBagConstraints.WEST;
				gbcp.weightx = 0.0;
				gbcp.weighty = 0.0;
				gbcp.fill = GridBagConstraints.NONE;
				gbcp.gridx = 0;
				gbcp.gridy = 0;
				p.add(new StyledLabel("left",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 1;
				p.add(new StyledLabel("right",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 2;
				p.add(new StyledLabel("top",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 3;
				p.add(new StyledLabel("bottom",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridx = 1; gbcp.gridy = 0;
				gbcp.insets = new Insets(0,5,0,0);
				p.add(left, gbcp);
				gbcp.gridy = 1;
				p.add(right, gbcp);
				gbcp.gridy = 2;
				p.add(top, gbcp);
				gbcp.gridy = 3;
				p.add(bottom, gbcp);
				gbcp.gridx = 2; gbcp.gridy = 0;
				gbcp.weightx = 1.0;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 1;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 2;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				gbcp.gridy = 3;
				p.add(new StyledLabel("millimeterShort",StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbcp);
				
				// The margin column starts at column 1 with a 15-pixel gap, and its panel spans
				// rows 1 and 2 beside the two size panels.
				gbc.gridy = 0; gbc.gridx = 1; gbc.insets = new Insets(0,15,0,0);
					marginLabel = new StyledLabel("margins",StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
					marginLabel.setFont(boldFont);
					add(marginLabel, gbc);
				gbc.gridx = 1; gbc.gridy = 1; gbc.weightx = 1.0; gbc.gridheight = 2;
				add(p, gbc);

				p = new TransparentPanel(new GridBagLayout());
				gbcp = new GridBagConstraints();
				gbcp.anchor = GridBagConstraints.WEST;
				gbcp.weightx = 0.0;
				gbcp.weighty = 0.0;
				gbcp.fill = GridBagConstraints.NONE;
				gbcp.gridx = 0;
				gbcp.gridy = 0;
				p.add(choosePrinter = new StyledButton("choosePrinter"), gbcp);
				// The printer button goes in row 3 of the margin column, beside the orientation
				// panel.
				gbc.gridy = 3;
				gbc.gridheight = 1;
				add(p, gbc);

		height.setFocusable(true);
		width.setFocusable(true);
		top.setFocusable(true);
		bottom.setFocusable(true);
		left.setFocusable(true);
		right.setFocusable(true);

		// The format list follows this button's new state, and the orientation buttons are enabled
		// only while it is selected.
		predefined.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue) {
				final boolean enable = predefined.isSelected();
				preChoice.setEnabled(newValue);
				portrait.setEnabled(enable);
				landscape.setEnabled(enable);
			}
		});
		// Width and height are editable only in user-defined mode; entering that mode also sets
		// the focus order userdefined to width and height to choosePrinter, then moves focus to
		// width.
		userdefined.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				final boolean enable = userdefined.isSelected();
				width.setEditable(enable);
				height.setEditable(enable);
				if (enable) {
					height.setNextFocusableComponent(choosePrinter);
					userdefined.setNextFocusableComponent(width);
					width.grabFocus();
				}
			}
		});
		
		// One job per tab: the dialog reconfigures this job, and getPrinterJob() and apply() hand
		// out the same object.
		printerJob = PrinterJob.getPrinterJob();
		choosePrinter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The page size is read from the controls on the event thread before the
				// background thread starts, then converted from millimetres to points.
				final Dimension mmSize = getPageSize();
				final Dimension pageSize = new Dimension(PrintUtilities.mm2pt(mmSize.width), PrintUtilities.mm2pt(mmSize.height));
				// The blocking print dialog runs on its own thread; when the user cancels it,
				// printerMargin keeps its previous value.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!printerJob.printDialog()) {
							return;
						}
						final Insets margin = getPrinterMargin(printerJob, pageSize);
						// The computed margins are stored back on the event thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								printerMargin = margin;
							}
						});
					}
				}).start();
				
			}
		});
		
		setCaptionKey(prefix + "Settings");
		// Must run last, since it touches every control created above.
		reset();
	} // JPrinterSettingsTab()
	/**
	 * Returns millimetres, taken from the selected list entry or from the typed fields; 210 and
	 * 297, the DINA4 size, are passed to getValue for the typed fields.
	 */
	private Dimension getPageSize() {
		Dimension pageSize = new Dimension();
		if (predefined.isSelected()) {
			PaperFormat pf = preChoice.getSelectedItem();
			pageSize.width = pf.width;
			pageSize.height = pf.height;
		} else {
			pageSize.width = width.getValue(210).intValue();
			pageSize.height = height.getValue(297).intValue();
		}
		return pageSize;
	}

	/**
	 * Sizes are in millimetres; selecting the first entry makes DINA4 the default.
	 */
	private void createPaperFormatChoice() {
		List<PaperFormat> keys = new ArrayList<>();
		keys.add(new PaperFormat("DINA4",   210, 297));
		keys.add(new PaperFormat("LETTER",  216, 279));
		keys.add(new PaperFormat("LEGAL",   216, 356));
		keys.add(new PaperFormat("DINA5",   148, 210));

		
		// Each entry's text comes from its name and a suffix such as " (210 x 297 " plus the
		// translated millimetre abbreviation and ")".
		preChoice = new JComboBoxPane<JPrinterSettingsTab.PaperFormat>(keys, new Callback<PaperFormat, StringProperty>() {
			@Override
			public StringProperty call(PaperFormat param) {
				return param != null ? new TranslatableStringProperty(
						param.name,
						"",
						new StringBuffer().append(" (").append(param.width).append(" x ").append(param.height).append(' ').append(Translator.get("millimeterShort")).append(')').toString()
				) : null;
			}
		});
		preChoice.getSelectionModel().selectFirst();
	}
	@Override
	public void updateUI() {
		super.updateUI();
		// Guards against a call made before the constructor has created the list.
		if (preChoice != null) {
			int selection = preChoice.getSelectionModel().getSelectedIndex();
			// the language may have changed the item texts, so select the first item again
			preChoice.getSelectionModel().selectFirst();
	
			// Index 0 is already selected by selectFirst(), and -1 (no selection) leaves the first
			// entry selected.
			if (selection > 0) {
				preChoice.getSelectionModel().select(selection);
			}
		}
	}
	/**
	 *	Gets the format chosen, which might be user-defined.
	 *	@return the format (with width and height in points)
	 */
	public Dimension getFormat()
	{
		// Reads the stored settings, not the controls, so the result reflects the last apply()
		// rather than unsaved edits.
		return new Dimension(
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".paper.width")),
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".paper.height")));
	} // getFormat()
	/**
	 *	Gets the orientation chosen (portrait/landscape).
	 *	@return the page orientation
	 */
	public int getOrientation()
	{
		return Settings.getInt(prefix + ".paper.orientation");
	} // getOrientation()
	/**
	 *	Get the print margins chosen.
	 *	@return the margins
	 */
	public Insets getMargin()
	{
		// Arguments follow the Insets order top, left, bottom, right.
		return new Insets(
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".margin.top")),
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".margin.left")),
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".margin.bottom")),
			PrintUtilities.mm2pt(Settings.getInt(prefix + ".margin.right")));
	} // getMargin()
	public PrinterJob getPrinterJob() {
		return printerJob;
	}
	/**
	 * Without a completed print dialog, the margins are computed once from the stored format and
	 * then reused.
	 */
	public Insets getPrinterMargin() {
		if (printerMargin == null) {
			printerMargin = getPrinterMargin(printerJob, getFormat());
		}
		return printerMargin;
	}
	/**
	 * The paper is given an imageable area covering the whole sheet, and validatePage shrinks it
	 * to what the printer can print; the gap on each side becomes an inset, truncated to int. For
	 * example, width 595 with imageable x 18 and imageable width 559 gives right = 595 - 559 - 18
	 * = 18.
	 */
	public static Insets getPrinterMargin(PrinterJob printer, Dimension format) {
		Paper p = new Paper();
		p.setSize(format.width, format.height);
		p.setImageableArea(0, 0, format.width, format.height);

		PageFormat pf = new PageFormat();
		pf.setPaper(p);
		pf = printer.validatePage(pf);
		
		return new Insets(
			(int)pf.getImageableY(),
			(int)pf.getImageableX(),
			(int)(pf.getHeight() - pf.getImageableHeight() - pf.getImageableY()),
			(int)(pf.getWidth() - pf.getImageableWidth() - pf.getImageableX()));
	}
	@Override
	public void reset() 
	{
		// For example, a stored 216 x 279 matches LETTER and selects it in predefined mode, while
		// 200 x 300 matches no entry and fills the user-defined fields with 200 and 300.
		int widthV = Settings.getInt(prefix + ".paper.width");
		int heightV = Settings.getInt(prefix + ".paper.height");
		if (isPredefinedPaperSize(widthV, heightV)) {
			predefined.setSelected(true);
		} else {
			userdefined.setSelected(true);
			width.setValue(widthV);
			height.setValue(heightV);
		}

		// A stored orientation that is neither constant leaves both buttons unselected.
		portrait.setSelected(Settings.getInt(prefix + ".paper.orientation") == PageFormat.PORTRAIT);
		landscape.setSelected(Settings.getInt(prefix + ".paper.orientation") == PageFormat.LANDSCAPE);
		
		top.setText(Settings.getInt(prefix + ".margin.top") + "");
		bottom.setText(Settings.getInt(prefix + ".margin.bottom") + "");
		left.setText(Settings.getInt(prefix + ".margin.left") + "");
		right.setText(Settings.getInt(prefix + ".margin.right") + "");
		
		// fitToPage counts as on when the setting has never been written.
		fitToPage.setSelected(Settings.getBoolean(prefix + ".fitToPage", true));
	} // reset()
			/**
			 *	check if paper size is in predefined list and select it in the choice
			 *	
			 *	@param width width of paper
			 *	@param height height of paper
			 */
			private boolean isPredefinedPaperSize(int width, int height) {
				// Also selects the first matching entry as a side effect, so reset() shows the
				// stored format.
				for (int i = 0; i < preChoice.getItems().size(); i++) {
					if (preChoice.getItems().get(i).equals(width, height)) {
						preChoice.getSelectionModel().select(i);
						return true;
					}
				}
				return false;
			}
	/**
	 *	Persists the current settings.
	 */
	@Override
	public void apply() throws CallException
	{
		// Validation comes first, so invalid margins throw before any setting is written.
		validatePageSize();

		// These fallback values (3, 14, 3, 9) must match the ones in validatePageSize, or the
		// check would test different numbers than those stored.
		Settings.setInt(prefix + ".margin.top", top.getValue(3).intValue());
		Settings.setInt(prefix + ".margin.bottom", bottom.getValue(14).intValue());
		Settings.setInt(prefix + ".margin.left", left.getValue(3).intValue());
		Settings.setInt(prefix + ".margin.right", right.getValue(9).intValue());

		// Anything other than portrait is stored as landscape.
		Settings.setInt(prefix + ".paper.orientation", portrait.isSelected() ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
		Dimension pageSize = getPageSize();
		Settings.setInt(prefix + ".paper.width", pageSize.width);
		Settings.setInt(prefix + ".paper.height", pageSize.height);

		Settings.setBoolean(prefix + ".fitToPage", fitToPage.isSelected());
		
		// Only the default prefix publishes its printer job as the application's default printer.
		if("printer".equals(prefix))
				CommonContext.set("default.printer", getPrinterJob());

	} // apply()
	/**
	 * In landscape, width and height are swapped before the check. For example, landscape A4 gives
	 * a real height of 210, and top 3 plus bottom 14 = 17 passes; the check fails only when a
	 * margin sum reaches or exceeds the side.
	 */
	private void validatePageSize() throws UserException {
		Dimension pageSize = getPageSize();
		int realWidth, realHeight;
		// get real paper size (width and height depend on the orientation)
		if (portrait.isSelected()) {
			realWidth = pageSize.width;
			realHeight = pageSize.height;
		} else {
			realWidth = pageSize.height;
			realHeight = pageSize.width;
		}
		// check paper size to margins
		if (realHeight <= top.getValue(3).intValue() + bottom.getValue(14).intValue()) {
			throw new UserException(Translator.get("marginSumTopAndBottomInvalid"));
		}
		if (realWidth <= left.getValue(3).intValue() + right.getValue(9).intValue()) {
			throw new UserException(Translator.get("marginSumLeftAndRightInvalid"));
		}
	}
	/**
	 *	Describes a specific paper format, including its name and size.
	 */
	static class PaperFormat
	{
		/**
		 * Width and height are in millimetres.
		 */
		public String name;
		public int height;
		public int width;

		public PaperFormat(String descr, int w, int h)
		{
			name = descr;
			width = w;
			height = h;
		} // PaperFormat()
		
		/**
		 * An overload rather than Object.equals; it compares only the size and ignores the name.
		 */
		public boolean equals(int width, int height) {
			return width == this.width && height == this.height;
		}
	} // PaperFormat
}
