/*
 * Edits one share user (name, a masked password, a validity date range and a history flag) and
 * saves it through the share-user API taken from the "API" entry of CommonContext. The constructor
 * installs three command handlers. Apply inserts when no key is loaded and updates otherwise.
 * Revert asks for confirmation and then issues "force.revertAction", which reloads the current
 * entry from the list's table model. Every input field reports edits to a DirtyAdapter, and
 * setDirty enables the save and cancel actions only while changes are pending. setShareUser loads
 * or clears an entry, and updateShareUser writes a saved result back into the list model.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserIn;
import com.zenriro.logiweb.api.shareuser.ShareUserKey;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JPasswordField;
import com.caltelix.logiweb.common.ui.fx.JTextBox;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Date;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JShareUserDetailControl extends JControl implements DataComponent
{
    private static final long serialVersionUID = 1L;
    /**
     * Command names for the save and cancel actions; prefixing "force." gives the revert that
     * skips the confirmation dialog.
     */
    protected final static String REVERT = "revertAction";
    protected final static String APPLY = "applyAction";

    private JTextBox nameEdit;
    private JPasswordField passwordEdit;
    private DateRangePanel validityRange;
    private JCheckBox historyEnabledBox;
    private JCheckBox newPasswordBox;
    private StyledLabel companyField;
    private boolean editable = true;
    /**
     * Starts true, but the constructor resets it to false once the actions exist.
     */
    private volatile boolean dirty = true;
    /**
     * The entry currently loaded; null means nothing is loaded or a new entry is being created,
     * and getKey derives insert versus update from it.
     */
    private ShareUserOut shareUser;
    private final DirtyAdapter dirtyListener;
    private JListControl listControl;

    private Api api;
    private ApiShareUser shareUserApi;
    /**
     * Placeholder shown in place of the stored password; ticking the new-password box clears it,
     * and getShareUser reads the field only while the box is ticked.
     */
    private final String DUMMY_PWD = "************";

    public JShareUserDetailControl()
    {
        dirtyListener = new DirtyAdapter(this);
        // Expects CommonContext to hold an Api under "API" before this control is constructed.
        api = (Api)CommonContext.get("API");
        shareUserApi = api.getShareUserApi();

        try
        {
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException
                {
                    try
                    {
                        // A null key (new entry) means insert, otherwise update by key. Only a
                        // successful call reaches updateShareUser, which clears the dirty flag, so
                        // after a failure the flag stays set and doSaveOrDiscardChanges relies on
                        // that.
                        return getKey() == null ? updateShareUser(shareUserApi
                                .insertShareUser(getShareUser())) : updateShareUser(shareUserApi
                                .updateShareUser(getKey(), getShareUser()));
                    }
                    catch (ApiException e)
                    {
                        throw new CallException(e);
                    }
                }
            }), new ControlAction(APPLY, "shareUser.apply", Resource.get(), this));
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException
                {
                    String[] options = new String[]{Translator.get("ok"), Translator.get("cancel")};
                    int result = JOptionPane.showOptionDialog(JShareUserDetailControl.this,
                            Translator.get("revertChangesQuestion"), Translator
                                    .get("revertChangesTitle"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                    // Index 0 is the first option ("ok"); cancel, or closing the dialog
                    // (JOptionPane.CLOSED_OPTION, -1), leaves the edits in place.
                    if (result == 0)
                        doCommand("force." + REVERT);
                    return null;
                }
            }), new ControlAction(REVERT, this));
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException
                {
                    // Reload the current entry from the list model
                    ShareUserOut shareUser =
                        (ShareUserOut)((AbstractListbasedTableModel)listControl.getTable()
                                .getModel()).getItem(JShareUserDetailControl.this.shareUser);

                    setDirty(false);
                    setShareUser(shareUser, false);
                    return null;
                }
            }), new ControlAction("force." + REVERT, this));
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }

        // Layout
        new Layouter(this).add(createMainPanel());

        // Starts with disabled fields, disabled save and cancel, and nothing loaded.
        setEditable(false);
        setDirty(false);
        setShareUser(null, false);
    }

    private JPanel createMainPanel()
    {
        // This control gets a GroupLayout whose only member is contentPanel at its preferred size
        // in both directions, with a 10-pixel trailing gap horizontally.
        GroupLayout layout = new GroupLayout(this);
        layout.setHonorsVisibility(true);
        setLayout(layout);

        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup vGroup =
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        JPanel contentPanel = new TransparentPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        Layouter content = new Layouter(contentPanel);
        // One Insets object is changed between adds; for example, the company label gets right 0
        // and the name field left 0 so the prefix sits flush against the name.
        Insets insets = new Insets(0, 8, 4, 8);
        content.setInsets(insets);
        content.setWeight(0.0, 0.0);
        content.add(new StyledLabel("name", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        insets.right = 0;
        // Shows the company abridgement followed by "_" in front of the name field; it is only a
        // label, and getShareUser does not add it to the name.
        content.add(companyField = new StyledLabel(null, api.getUserProfile().getCompany()
                .getAbridgement() + "_", SwingConstants.CENTER,
                StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        insets.right = 8;
        insets.left = 0;
        content.add(nameEdit = new JTextBox(1, 30));
        insets.left = 8;
        insets.right = 8;
        content.add(new VerticalSeparator(1, 80), 1, 3);
        content.newLine();
        content.add(new StyledLabel("password", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        content.add(passwordEdit = new JPasswordField(1, 15), 2);
        content.skip();
        // The password stays locked until the new-password box is ticked.
        passwordEdit.setEnabled(false);
        passwordEdit.setEditable(false);
        content.noFill();
        content.add(newPasswordBox = new JCheckBox("newUserPassword"));
        content.setLabelWeight(1.0, 0.0);
        content.add(new JLabel(""));
        content.setLabelWeight(0.0, 0.0);
        newPasswordBox.addChangeListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue)
            {
                // Ticking clears the field for a new password and unticking restores the
                // placeholder. The dirty flag is saved and restored around setText so that
                // swapping the text alone is not counted as an edit; the tick itself is reported
                // through the box's action handler below.
                final boolean newPwd = newPasswordBox.isSelected();
                final boolean wasDirty = isDirty();
                passwordEdit.setText(newPwd ? null : DUMMY_PWD);
                setDirty(wasDirty);
                passwordEdit.setEnabled(newPwd);
                passwordEdit.setEditable(newPwd);
                if (newPwd)
                {
                    passwordEdit.requestFocus();
                }
            }
        });
        content.newLine();
        content.add(new StyledLabel("share", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        insets.bottom = 7;
        content.add(validityRange = DateRangePanel.createWithout95DayRangeValidator(), 2);
        content.skip();
        validityRange.setPreferredSize(new Dimension(230, 28));
        insets.bottom = 0;
        content.add(historyEnabledBox = new JCheckBox("shareUser.historyEnabled"));

        StyledButton saveButton = new StyledButton("save");
        StyledButton clearButton = new StyledButton("cancel");
        SwingxUtilities.connect(saveButton, getAction("applyAction"));
        // Save and cancel start disabled; setDirty turns them on and off afterwards.
        getAction("applyAction").setEnabled(false);
        SwingxUtilities.connect(clearButton, getAction("revertAction"));
        getAction("revertAction").setEnabled(false);
        JPanel panel = new TransparentPanel(new BorderLayout(2, 0));
        panel.add(saveButton, BorderLayout.WEST);
        panel.add(clearButton, BorderLayout.EAST);
        content.noFill();
        content.add(panel);

        // All edit paths mark the form dirty: typing in either text field, action events on both
        // check boxes, and any selection change in the date-range model.
        nameEdit.setOnKeyTyped(dirtyListener);
        passwordEdit.setOnKeyTyped(dirtyListener);
        newPasswordBox.setActionEventHandler(dirtyListener);
        validityRange.getModel().selectionProperty().addListener(dirtyListener);
        historyEnabledBox.setActionEventHandler(dirtyListener);

        hGroup.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        vGroup.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        hGroup.addGap(10);

        return contentPanel;
    }

    public void setListControl(JListControl listControl)
    {
        this.listControl = listControl;
    }

    public void setEditable(boolean enabled)
    {
        this.editable = enabled;
        companyField.setEnabled(enabled);
        nameEdit.setEnabled(enabled);
        validityRange.setEnabled(enabled);
        historyEnabledBox.setEnabled(enabled);
        // Every call unticks the new-password box, so loading or clearing an entry always starts
        // with the password locked; createNewShareUser ticks it again afterwards.
        newPasswordBox.setSelected(false);
        newPasswordBox.setEnabled(enabled);
    }

    public boolean isEditable()
    {
        return editable;
    }

    @Override
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
        Action action = getAction(APPLY);
        // Save and cancel both follow the dirty flag.
        if (action != null) action.setEnabled(dirty);
        action = getAction(REVERT);
        if (action != null) action.setEnabled(dirty);
    }

    @Override
    public boolean isDirty()
    {
        return dirty;
    }

    protected void doSaveOrDiscardChanges()
    {
        // Called when the screen hides; with nothing pending there is no prompt.
        if (!isDirty()) return;
        String[] options = new String[]{Translator.get("save"), Translator.get("discard")};
        // The message and title depend on whether an existing entry is loaded or a new one is
        // being created.
        int result =
            JOptionPane.showOptionDialog(this, Translator.get(shareUser != null
                    ? "saveChangedShareUserMessage"
                    : "saveNewShareUserMessage"), Translator.get(shareUser != null
                    ? "saveChangedShareUserTitle"
                    : "saveNewShareUserTitle"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (result == 0)
        {
            doCommand(APPLY);
            // The flag is still set only if the apply handler failed before reaching
            // updateShareUser. In that case the user is told, and the changes are dropped by
            // clearing the editor.
            if (isDirty()) // saving did not succeed
            {
                showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
                setDirty(false);
                setShareUser(null, false);
            }
        }
        else
            doCommand("force." + REVERT);
    }

    public void createNewShareUser()
    {
        // Clearing first leaves shareUser null, so getKey returns null and a later apply inserts.
        setShareUser(null, false);
        setEditable(true);
        newPasswordBox.setSelected(true);
        // The box is ticked and then locked, so a new entry always carries a typed password.
        newPasswordBox.setEnabled(false);

        final Date currentDate = new Date();
        // The default validity starts at the current time and ends at
        // DateUtilities.getRelativeDate(currentDate, 1, 0, 0, 0, 0).
        validityRange.getModel().setSelection(new DateRangeModel(currentDate,
                DateUtilities.getRelativeDate(currentDate, 1, 0, 0, 0, 0)));
        requestFocus();
    }

    protected Object updateShareUser(ShareUserOut shareUser)
    {
        setDirty(false);
        if (listControl != null)
            ((AbstractListbasedTableModel)listControl.getTable().getModel()).setItem(shareUser,
                    true);
        else
            setShareUser(shareUser, false);
        return null;
    }

    public void setShareUser(ShareUserOut shareUser, boolean duringRefresh)
    {
        // Pending edits take priority over a refresh: the incoming row is ignored entirely, so the
        // shareUser field and its key still refer to the entry being edited.
        if (duringRefresh && isDirty()) return; // yield for pending changes

        this.shareUser = shareUser;
        if (this.shareUser == null)
        {
            setEditable(false);
            nameEdit.setText(null);
            historyEnabledBox.setSelected(false);
            setDirty(false);
            return;
        }
        // These programmatic updates go through the same models the dirty listeners watch; the
        // final setDirty(false) resets any dirty mark they raise.
        validityRange.getModel().setSelection(
                new DateRangeModel(this.shareUser.getValidFrom(),
                        this.shareUser.getValidTo()));
        setEditable(true);
        nameEdit.setText(this.shareUser.getName());
        passwordEdit.setText(DUMMY_PWD);
        historyEnabledBox.setSelected(shareUser.isHistoryEnabled());
        setDirty(false);
    }

    public ShareUserIn getShareUser() throws CallException
    {
        final ShareUserIn shareUser = new ShareUserIn();
        shareUser.setName(nameEdit.getText());
        // If the box is not ticked, the request carries no password, so the placeholder text is
        // never sent.
        if (newPasswordBox.isSelected()) shareUser.setPassword(passwordEdit.getText());
        // else the password is left unset
        shareUser.setValidFrom(validityRange.getModel().getSelection().getStartDate());
        shareUser.setValidTo(validityRange.getModel().getSelection().getEndDate());
        shareUser.setHistoryEnabled(historyEnabledBox.isSelected());
        return (shareUser);
    }

    public ShareUserKey getKey()
    {
        // Null here makes the apply handler insert instead of update.
        return shareUser == null ? null : shareUser.getKey();
    }

    @Override
    public void requestFocus()
    {
        // Focus goes to the name field, which is what showShareUser and createNewShareUser rely
        // on.
        nameEdit.requestFocus();
    }
}
