/*
 * Panel of up to four item buttons, create, edit, delete and info, chosen by a bit mask and laid
 * out left to right without gaps. connect binds each button to the control action of the matching
 * name, and deconnect releases the same pairs.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class JItemButtonComponent extends JPanel implements ControlConnectable {

    private static final long serialVersionUID = 1L;

    /**
     * Bits may be combined, e.g. CREATE_BUTTON | DELETE_BUTTON = 0x5 gives create and delete only;
     * DEFAULT_BUTTONS is 0xF.
     */
    public static final int CREATE_BUTTON = 0x1;
    public static final int EDIT_BUTTON = 0x2;
    public static final int DELETE_BUTTON = 0x4;
    public static final int INFO_BUTTON = 0x8;
    public static final int DEFAULT_BUTTONS = CREATE_BUTTON | EDIT_BUTTON | DELETE_BUTTON | INFO_BUTTON;

    private JButton createButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton infoButton;


    /**
     * Creates the DEFAULT_BUTTONS.
     */
    public JItemButtonComponent() {
        this(DEFAULT_BUTTONS);
    }


    public JItemButtonComponent(int buttonMask) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Both steps run from the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        createButtons(buttonMask);
        layoutButtons();
    }


    /**
     * Buttons whose bit is clear stay null, and their getters return null.
     */
    protected void createButtons(int buttonMask) {
        if ((buttonMask & CREATE_BUTTON) != 0) {
            createButton = SwingBuilder.getButton("create", Resource.get(), true, true);
        }

        if ((buttonMask & EDIT_BUTTON) != 0) {
            editButton = SwingBuilder.getButton("edit", Resource.get(), true, true);
        }

        if ((buttonMask & DELETE_BUTTON) != 0) {
            deleteButton = SwingBuilder.getButton("delete", Resource.get(), true, true);
        }

        if ((buttonMask & INFO_BUTTON) != 0) {
            infoButton = SwingBuilder.getButton("info", Resource.get(), true, true);
        }
    }


    /**
     * Adds the created buttons in the fixed order create, edit, delete, info.
     */
    protected void layoutButtons() {
        if (createButton != null) {
            add(createButton);
        }

        if (editButton != null) {
            add(editButton);
        }

        if (deleteButton != null) {
            add(deleteButton);
        }

        if (infoButton != null) {
            add(infoButton);
        }
    }


    public JButton getCreateButton() {
        return createButton;
    }

    public JButton getEditButton() {
        return editButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }


    public JButton getInfoButton() {
        return infoButton;
    }


    @Override
    public void connect(JControl control) {
        // Buttons that were not created are passed as null; each button pairs with one action,
        // e.g. the edit button with "editAction".
        SwingxUtilities.connect(createButton, control.getAction("createAction"));
        SwingxUtilities.connect(editButton, control.getAction("editAction"));
        SwingxUtilities.connect(deleteButton, control.getAction("deleteAction"));
        SwingxUtilities.connect(infoButton, control.getAction("infoAction"));
    }


    @Override
    public void deconnect(JControl control) {
        SwingxUtilities.deconnect(createButton, control.getAction("createAction"));
        SwingxUtilities.deconnect(editButton, control.getAction("editAction"));
        SwingxUtilities.deconnect(deleteButton, control.getAction("deleteAction"));
        SwingxUtilities.deconnect(infoButton, control.getAction("infoAction"));
    }
}
