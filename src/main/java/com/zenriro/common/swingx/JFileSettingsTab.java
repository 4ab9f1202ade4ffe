/*
 * Settings tab for one file or directory path, stored in Settings under the id plus ".file" or
 * ".dir", with an optional check box whose state goes under that key plus ".enable". The
 * constructor lays out an optional check box row above a label, a text field and a choose button.
 * It then calls reset to load stored values and updateEnableState to match the check box. apply
 * writes the field back; getFile reads the stored settings, while getCurrentFile reads the unsaved
 * text.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.util.Settings;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

import javax.swing.JFileChooser;

public class JFileSettingsTab extends JSettingsTabComponent {

  private static final long serialVersionUID = 1L;
    /**
     * Type values; any value other than FILE is treated as a directory throughout.
     */
    public static final int FILE = 0;
    public static final int DIRECTORY = 1;

    private final JCheckBox saveBox;
    private final JTextBox fileNameEdit;
    private final StyledButton chooseButton;


    /** The file chooser */
    private JFileChooser fileChooser;

    /** The label shown in front of the file name field */
    private StyledLabel label;

    /**
     * Settings key, e.g. id "export" with DIRECTORY gives "export.dir" and the enable key
     * "export.dir.enable".
     */
    private final String itsKey;
    private final int itsType;


    /** Creates a new instance of Tab */
    public JFileSettingsTab(String id) {
        this(id, FILE, true);
    }


    /** Creates a new instance of Tab */
    public JFileSettingsTab(String id, int type) {
        this(id, type, true);
    }


    /** Creates a new instance of Tab */
    public JFileSettingsTab(String id, int type, boolean withCheckBox) {
        this(id, type, withCheckBox, 0);
    }


    /** Creates a new instance of Tab */
    public JFileSettingsTab(String id, int type, boolean withCheckBox, int tfWidth) {
        this(id, type, withCheckBox, "save", tfWidth);
    }


    /** Creates a new instance of Tab */
    public JFileSettingsTab(String id, int type, boolean withCheckBox, String checkBoxKey, int tfWidth) {
        itsType = type;
        itsKey = id + "." + (itsType == FILE ? "file" : "dir");

        // Without a check box, saveBox stays null and every later use checks for that.
        saveBox = withCheckBox ? new JCheckBox(checkBoxKey, true) : null;

        fileNameEdit = new JTextBox();
        fileNameEdit.setFocusable(true);


        chooseButton = new StyledButton("choose");

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(gridBag);

        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;

        if(withCheckBox) {
            constraints.gridwidth = 3;
            add(saveBox, constraints);
            constraints.gridy++;
        }

        constraints.gridwidth = 1;
        // Top inset of 5 only when the check box row sits above; the label is indented 25 pixels
        // from the left.
        constraints.insets = new java.awt.Insets(withCheckBox ? 5 : 0, 25, 0, 0);

        add(label = new StyledLabel(itsType == FILE ? "file" : "dir", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), constraints);

        constraints.gridx++;
        constraints.insets = new java.awt.Insets(withCheckBox ? 5 : 0, 5, 0, 0);
        // Only whether tfWidth is zero matters here: zero lets the field take the spare width,
        // otherwise it gets no extra weight but still fills its cell.
        if (tfWidth == 0) {
            constraints.weightx = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
        } else {
            constraints.weightx = 0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
        }

        add(fileNameEdit, constraints);
        constraints.gridx++;
        constraints.insets = new java.awt.Insets(withCheckBox ? 5 : 0, 0, 0, 0);
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;

        add(chooseButton, constraints);




        if(saveBox != null) {
            saveBox.addChangeListener(new ChangeListener<Boolean>() {



                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    updateEnableState();
                }
            });
        }

        chooseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    // The chooser is created on first use and reused on later clicks, keeping its
                    // mode and setup.
                    if (fileChooser == null) {
                        fileChooser = new JFileChooser();

                        fileChooser.setMultiSelectionEnabled(false);
                        fileChooser.setFileSelectionMode(itsType == FILE ? JFileChooser.FILES_ONLY : JFileChooser.DIRECTORIES_ONLY);

                        Utilities.initFileChooser(fileChooser);

                        // directory choosers get additional customization
                        if (itsType != FILE) {
                            Utilities.customizeFolderChooser(fileChooser);
                        }
                    }

                    // The chooser opens at the field's path made absolute; an empty field resolves
                    // to the working directory.
                    File tmpFile = new File(fileNameEdit.getText());
                    tmpFile = new File(tmpFile.getAbsolutePath());

                    fileChooser.setCurrentDirectory(tmpFile);
                    fileChooser.rescanCurrentDirectory();
                    int result = fileChooser.showOpenDialog(JFileSettingsTab.this);

                    if (result == JFileChooser.APPROVE_OPTION) {
                        File f = fileChooser.getSelectedFile();
                        // A selection named "." is replaced by its parent, e.g. "/data/." becomes
                        // "/data".
                        if (f != null && (".".equals(f.getName()))) {
                            f = new File(f.getAbsolutePath()).getParentFile();
                        }

                        fileNameEdit.setText((f != null) ? f.getAbsolutePath() : null);

                    }
                } catch (SecurityException exc) {
                    exc.printStackTrace();
                }
            }
        });

        reset();
        updateEnableState();
    }


    /**
     * Updates the enable state of the controls depending on the select state of the check box.
     */
    private void updateEnableState() {
        // With no check box the field and button keep their state; the label is not touched here.
        if(saveBox != null) {
            boolean enable = saveBox.isSelected();

            fileNameEdit.setEnabled(enable);
            chooseButton.setEnabled(enable);
        }
    }

    /**
     * Restores the settings.
     */
    @Override
    public void reset() {
        if(saveBox != null) {
            // The enable flag defaults to false when nothing is stored.
            saveBox.setSelected(Settings.getBoolean(itsKey + ".enable", false));
        }
        fileNameEdit.setText(Settings.getFileName(itsKey));
    }

    /**
     * Applies the settings.
     */
    @Override
    public void apply() {
        // Without a check box the path counts as enabled; the text is trimmed before it is stored.
        Settings.setBoolean(itsKey + ".enable", saveBox == null || saveBox.isSelected());
        Settings.set(itsKey, fileNameEdit.getText().trim());
    }

    public File getFile() {
        // Reads stored settings, not the field, so edits count only after apply; with no check box
        // the enable flag is ignored, and an empty or missing name gives null.
        if(saveBox != null && !Settings.getBoolean(itsKey + ".enable", false)) {
            return null;

        }

        String fname = Settings.getFileName(itsKey);
        return fname == null || fname.length() == 0 ? null : new File(fname);
    }


    public void setKeyEventHandler(EventHandler<KeyEvent> handler) {

        fileNameEdit.setOnKeyTyped(handler);

    }


    public File getCurrentFile() {
        String s = fileNameEdit.getText().trim();

        if (s.length() == 0) {
            return null;
        }

        return new File(s);
    }


    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);

        if(saveBox != null) {
            saveBox.setEnabled(b);

            // With a check box, the label, field and button are enabled only when the tab is
            // enabled and the box is checked.
            b &= saveBox.isSelected();

        }

        label.setEnabled(b);
        fileNameEdit.setEnabled(b);
        chooseButton.setEnabled(b);
    }

}
