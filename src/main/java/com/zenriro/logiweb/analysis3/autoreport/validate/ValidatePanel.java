package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * ValidatePanel for wrapping JControls and perform validations from Control
 * 
 * 
 */
public class ValidatePanel extends TransparentPanel implements FeedbackControl {

	private static final long serialVersionUID = 1L;

	/**
	 * Position of the message
	 * 
	 */
	public enum Position {
		EAST, NORTH_EAST
	}

	private StyledLabel message = new StyledLabel("");

	/**
	 * Run in insertion order. The first failure stops the rest.
	 */
	private List<Validator<String>> validators = new ArrayList<Validator<String>>();

	/**
	 * Constructor
	 * 
	 * @param component
	 *            - wrapped component
	 */
	public ValidatePanel(JComponent component) {
		this(component, Position.NORTH_EAST);
	}

	/**
	 * Constructor
	 * 
	 * @param component
	 *            - wrapped component
	 * @param position
	 *            - the position of the message
	 */
	public ValidatePanel(JComponent component, Position position) {
		// Puts the label in the north band for NORTH_EAST, right-aligned, or in the east band for
		// EAST.
		setBorder(new EmptyBorder(2, 0, 2, 0));
		setLayout(new BorderLayout());
		add(component, BorderLayout.CENTER);

		switch (position) {
		case EAST:
			add(message, BorderLayout.EAST);
			break;
		case NORTH_EAST:
			JPanel messagePanel = new TransparentPanel(new FlowLayout(FlowLayout.RIGHT));
			messagePanel.add(message);
			add(messagePanel, BorderLayout.NORTH);
			break;
		}
		// Only visible while opaque, which warning switches on and clearState switches off.
		setBackground(new Color(255, 204, 204));
		message.setForeground(Color.RED);
	}

	/**
	 * 
	 * @param validator
	 *            - the validator
	 * */
	public void addValidator(Validator<String> validator) {
		validators.add(validator);
	}

	/**
	 * 
	 * @param value
	 *            - the value to validate
	 * @return true if all validators accept the value
	 * */
	public boolean validate(String value) {
		for (Validator<String> validator : validators) {
			if (!validator.validate(value, this)) {
				return false;
			}
		}

		clearState();
		return true;
	}

	@Override
	public void warning(String text) {
		// Opaque makes the pink background visible around the wrapped component.
		setOpaque(true);
		message.setText(text);
		revalidate();
		repaint();
	}

	@Override
	public void error(String text) {
		// do nothing
	}

	@Override
	public void info(String text) {
		// do nothing
	}

	public void clearState() {
		message.setText("");
		setOpaque(false);
		revalidate();
		repaint();
	}
}
