/*
 * Wraps a JXDatePicker in a transparent panel, with the formats from DateUtilities and the given
 * width. The picker's "date" changes come back as this panel's own "date" property, with the
 * previous value kept in last. While the field is not deletable and a date is known, an emptied
 * picker gets that date back instead of firing. The greyed prompt is the Translator text of a key,
 * renewed by updateTranslations.
 */
package com.zenriro.common.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.prompt.PromptSupport;

import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;

/**
 * A date field with a calendar popup (dd.MM.yyyy). Property "date" tells of changes. If not deletable,
 * an emptied field gets its last date back.
 */
public class JDateChooser extends JPanel implements Translatable {

	private static final long serialVersionUID = 1L;
	public static final String DATE_PROPERTY = "date";

	private final JXDatePicker picker;
	private boolean deletable = true;
	private String defaultTextKey;
	/**
	 * The date last reported: the old value of the next "date" event and the date put back when
	 * emptying is not allowed.
	 */
	private Date last;

	public JDateChooser(int width, Date date) {
		super(new BorderLayout());
		setOpaque(false);
		picker = new JXDatePicker(date);
		picker.setFormats(DateUtilities.getDateFormat(), DateUtilities.getListFormat());
		picker.setPreferredSize(new Dimension(width, picker.getPreferredSize().height));
		last = date;
		picker.addPropertyChangeListener(DATE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Date d = picker.getDate();
				// Returns without firing, so listeners do not see this emptied value; if last is
				// still null, null passes through.
				if (d == null && !deletable && last != null) {
					picker.setDate(last);
					return;
				}
				Date old = last;
				last = d;
				// Example: last is 01.01.2024 and the user picks 05.01.2024, so listeners get old
				// 01.01.2024 and new 05.01.2024.
				firePropertyChange(DATE_PROPERTY, old, d);
			}
		});
		add(picker, BorderLayout.CENTER);
	}

	public Date getDate() {
		return picker.getDate();
	}

	public void setDate(Date date) {
		picker.setDate(date);
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/** The text shown (greyed) while no date is set. */
	public void setDefaultTextKey(String key) {
		defaultTextKey = key;
		updateTranslations();
	}

	public void updateTranslations() {
		// A null key sets a null prompt.
		PromptSupport.setPrompt(defaultTextKey != null ? Translator.get(defaultTextKey) : null, picker.getEditor());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The picker is a child component, so it is enabled or disabled along with the panel.
		picker.setEnabled(enabled);
	}
}
