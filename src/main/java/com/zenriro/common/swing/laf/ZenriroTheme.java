package com.zenriro.common.swing.laf;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.zenriro.common.util.Translator;

/**
 * The program's Metal theme, and the translation of the texts of the standard dialogs.
 */
public class ZenriroTheme extends DefaultMetalTheme {

	private static final ColorUIResource secondary3 = new ColorUIResource(236, 236, 236);

	@Override
	public String getName() {
		return "Zenriro";
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	public void addCustomEntriesToTable(UIDefaults table) {
		super.addCustomEntriesToTable(table);
		table.put("Table.rowHeight", Integer.valueOf(18));
	}

	/** Sets this theme if the look and feel of class name laf is Metal; translates the dialog texts. */
	public static void install(String laf) throws Exception {
		if (MetalLookAndFeel.class.getName().equals(laf)) {
			MetalLookAndFeel.setCurrentTheme(new ZenriroTheme());
			UIManager.setLookAndFeel(laf);
		}
		updateTranslations();
	}

	/** Reapplies the theme (after a change of the look and feel's defaults). */
	public static void updateTheme() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf instanceof MetalLookAndFeel && MetalLookAndFeel.getCurrentTheme() instanceof ZenriroTheme) {
			try {
				UIManager.setLookAndFeel(laf);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		updateTranslations();
	}

	private static final String[][] TEXTS = { { "OptionPane.yesButtonText", "yes" },
			{ "OptionPane.noButtonText", "no" }, { "OptionPane.cancelButtonText", "cancel" },
			{ "OptionPane.okButtonText", "ok" }, { "FileChooser.openButtonText", "open" },
			{ "FileChooser.saveButtonText", "save" }, { "FileChooser.cancelButtonText", "cancel" } };

	/** Sets the texts of the standard dialogs to the translations of the current language. */
	public static void updateTranslations() {
		for (String[] t : TEXTS)
			UIManager.put(t[0], Translator.get(t[1]));
	}
}
