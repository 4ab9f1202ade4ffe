package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverIn;
import com.zenriro.logiweb.api.logbook2.DriverKey;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.locate.JCountryChooser;
import com.zenriro.logiweb.locate.JCountryChooser.CountryItem;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.TrivialFocusTraversalPolicy;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Control for display details of driver.
 */
public class JDriverDetailControl extends JControl implements DataComponent
{
    public static final int MAX_LENGTH_IDENT_NUMBER = 50;

    protected static final int MAX_LENGTH_FIRST_NAME = 50;

    public static final int MAX_LENGTH_LAST_NAME = 50;

    protected static final int MAX_LENGTH_PHONE = 20;

    protected static final int MAX_LENGTH_EMAIL = 50;

    protected static final int MAX_LENGTH_REMARK = 500;

    // command identifiers

    private static final String FORCE_REVERT = "force.revertAction";

    protected static final String REVERT = "revertAction";

    protected static final String LOCATE = "revertAction";

    private JTextBox identNumberEdit;

    private JTextBox firstNameEdit;

    private JTextBox lastNameEdit;

    private JTextBox remarkEdit;

    private JTextBox phoneEdit;

    private JTextBox emailEdit;

    private JComboBoxPane<CountryItem> countryChooser;

    private JTextBox languageEdit;

    private boolean editable = true;

    private boolean dirty = true;

    // listener for change identifier number and setting is as default when first
    // and last name has been set
    private IdentListener identListener;

    private NameListener nameListener;

    // edited driver or null
    private DriverOut driver;

    private JListControl listControl;

    // driver API
    private ApiLogBook2 driverApi;

    public JDriverDetailControl(JDriverControl driverControl)
    {
        // get driver api
        Api api = (Api) CommonContext.get("API");
        driverApi = api.getLogBook2Api();

        // create and install commands
        try
        {
            // command for saving changes
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                @Override
                public Object call(Object parameter) throws CallException
                {
                    try
                    {
                        Object res = null;
                        if (getKey() == null)
                        {
                            res = updateDriver(driverApi.insertDriver(getDriver()));
                        }
                        else
                        {
                            res = updateDriver(driverApi.updateDriver(getKey(), getDriver()));
                        }
                        CommonContext.set("driver.updated", Boolean.TRUE);
                        return res;
                    }
                    catch (ApiException e)
                    {
                        throw new CallException(e);
                    }
                }
            }), new ControlAction("driver.applyAction", Resource.get(), this));

            // command for do revert current changes with question
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                @Override
                public Object call(Object parameter) throws CallException
                {
                    String[] options = { Translator.get("ok"), Translator.get("cancel") };
                    if (JOptionPane.showOptionDialog(JDriverDetailControl.this,
                        Translator.get("revertChangesQuestion"),
                        Translator.get("revertChangesTitle"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION)
                        doCommand(FORCE_REVERT);
                    return null;
                }
            }), new ControlAction(REVERT, this));

            // command for do revert current changes
            installVetoableControlListener(new VCLCaller(new DefaultCallable()
            {
                @Override
                public Object call(Object parameter) throws CallException
                {
                    // find updated driver by old instance
                    DriverOut drv = (DriverOut) ((AbstractListbasedTableModel) listControl.getTable()
                        .getModel()).getItem(driver);

                    // refresh control
                    setDirty(false);
                    setDriver(drv, false);

                    return null;
                }
            }), new ControlAction(FORCE_REVERT, this));
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }

        // create and install panels
        setLayout(new BorderLayout());

        // create main panel
        JComponent comp = new StyledBackgroundPanel(createMainPanel(driverControl));
        add(comp, BorderLayout.WEST);
        add(new StyledBackgroundPanel(), BorderLayout.CENTER);

        setEditable(false);
        setDirty(false);
    }

    private String createIdent()
    {
        if (firstNameEdit.getText() == null || lastNameEdit.getText() == null)
            return null;
        return createIdent(firstNameEdit.getText().trim(), lastNameEdit.getText().trim());
    }

    // Get predefined iden from names
    private static String createIdent(String firstName, String lastName)
    {
        if (lastName == null)
            return null;

        if (lastName.length() > 10)
            lastName = new String(lastName.substring(0, 10)).trim();

        if (lastName.length() == 0)
            return null;

        if (firstName != null)
        {
            if (firstName.length() > 1)
                firstName = new String(firstName.substring(0, 1)).trim();

            if (firstName.length() > 0)
                return firstName + "_" + lastName;
        }

        return lastName;
    }

    // set prefefined ident number and select it on focus of ident number field if it is already not
    // set
    class IdentNumberEditFocusListener implements FocusListener
    {
        @Override
        public void focusGained(FocusEvent evt)
        {
            String prefIdent = createIdent();
            if (prefIdent == null)
                return;

            String currIdent = (identNumberEdit.getText() != null
                ? identNumberEdit.getText().trim() : "");

            // driver added
            if (currIdent.length() == 0)
                identNumberEdit.setText(prefIdent);
            // changed name of driver from old driver
            else if (!currIdent.equals(prefIdent))
                return;

            // trigger edit event
            identListener.onChange();

            identNumberEdit.selectAll();
        }

        @Override
        public void focusLost(FocusEvent evt)
        {
        }
    };

    private JPanel createMainPanel(final JDriverControl driverControl)
    {
        JPanel p = new TransparentPanel();
        p.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        Layouter l = new Layouter(p);
        l.setInsets(new Insets(2, 8, 0, 8));
        l.setLabelInsets(new Insets(0, 4, 0, 2));

        // identification number filed
        l.add(new StyledLabel("identNumber", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        l.noFill();
        l.setAnchor(GridBagConstraints.NORTHWEST);
        l.setWeight(1.0, 0.0);

        identNumberEdit = new JTextBox();
        identNumberEdit.setMinimumSize(new Dimension(150, 23));
        l.add(identNumberEdit);
        identNumberEdit.addFocusListener(new IdentNumberEditFocusListener());

        l.setWeight(0.0, 0.5);

        // vertical separator
        int separatorHeight = 85;
        l.add(new VerticalSeparator(1, separatorHeight), 1, 3);

        // phone number field
        l.add(new StyledLabel("phone", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        l.horizontalFill();
        phoneEdit = new JTextBox(1, MAX_LENGTH_PHONE);
        l.add(phoneEdit);

        l.noFill();

        // vertical separator
        l.add(new VerticalSeparator(1, separatorHeight), 1, 3);

        // language label and list
        l.add(new StyledLabel("languages", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        languageEdit = new JTextBox(1, 200);
        l.horizontalFill();
        l.add(languageEdit);

        l.setLabelWeight(1.0, 0);
        l.add((new TLabel())); // empty label
        l.setLabelWeight(0.0, 0);

        // (empty) end of the line

        l.newLine();

        // first name field
        l.add(new StyledLabel("firstName", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));

        firstNameEdit = new JTextBox(1, MAX_LENGTH_FIRST_NAME);
        l.add(firstNameEdit);
        l.skip();

        // e-mail filed
        l.add(new StyledLabel("email", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        emailEdit = new JTextBox(1, MAX_LENGTH_EMAIL);
        l.horizontalFill();
        l.add(emailEdit);
        l.skip();

        // remark (comment) field
        l.add(new StyledLabel("driver.remark", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));

        remarkEdit = new JTextBox(3);
        l.bothFill();
        l.add(remarkEdit, 1, 2);
        Dimension dim = new Dimension(150, 50);
        remarkEdit.setMinimumSize(dim);
        remarkEdit.setPreferredSize(dim);
        remarkEdit.setMaximumSize(dim);
        l.horizontalFill();

        // (empty) end of the line
        l.newLine();

        // last name field
        l.add(new StyledLabel("lastName", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        lastNameEdit = new JTextBox(1, MAX_LENGTH_LAST_NAME);
        l.add(lastNameEdit);
        l.skip();

        // country
        l.add(new StyledLabel("country", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
        List<CountryItem> itemList = new ArrayList<>();
        CountryItem[] items = JCountryChooser.getDefaultData();
        for (CountryItem item : items)
        {
            itemList.add(item);
        }
        countryChooser = new JComboBoxPane<CountryItem>(itemList);
        countryChooser.getSelectionModel().select(CountryItem.getDefault());
        countryChooser.getSelectionModel().selectedItemProperty().addListener(
            new ChangeListener<CountryItem>()
            {
                @Override
                public void changed(ObservableValue<? extends CountryItem> observable,
                    CountryItem oldValue, CountryItem newValue)
                {
                    if ((driver != null && driver.getCountry() != null
                        && driver.getCountry().length() > 0
                        && newValue != null && !driver.getCountry().equals(newValue.getCode()))
                        || ((driver == null || driver.getCountry() == null
                            || driver.getCountry().length() == 0) && newValue != null
                            && !newValue.equals(CountryItem.getDefault())))
                        setDirty(true);
                }
            });
        countryChooser.setMaximumSize(new Dimension(250, 23));
        countryChooser.setMinimumSize(new Dimension(200, 23));
        countryChooser.setPreferredSize(new Dimension(200, 23));
        l.add(countryChooser);

        // (empty) end of the line
        l.newLine();

        // control buttons
        l.skip(7);

        // create components
        StyledButton saveDriver = new StyledButton("save");
        StyledButton clearDriverDetails = new StyledButton("cancel");

        // connect with control
        SwingxUtilities.connect(saveDriver, getAction("driver.applyAction"));
        getAction("driver.applyAction").setEnabled(false);
        SwingxUtilities.connect(clearDriverDetails, getAction("revertAction"));
        getAction("revertAction").setEnabled(false);

        JPanel panel = new TransparentPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.weightx = 0.5;
        gridBagConst.weighty = 0.5;
        gridBagConst.anchor = GridBagConstraints.EAST;
        gridBagConst.fill = GridBagConstraints.HORIZONTAL;
        gridBagConst.insets = new Insets(4, 0, 0, 0);
        panel.add(saveDriver, gridBagConst);
        gridBagConst.gridx = 1;
        panel.add(clearDriverDetails, gridBagConst);

        l.horizontalFill();
        l.setAnchor(GridBagConstraints.EAST);
        l.add(panel);

        // register data component listener
        DirtyAdapter dirtyListener = new DirtyAdapter(this)
        {
            @Override
            public void onChange()
            {
                setDirty(true);
            }
        };
        identListener = new IdentListener();
        nameListener = new NameListener();
        identNumberEdit.setOnKeyTyped(identListener);
        firstNameEdit.setOnKeyTyped(nameListener);
        lastNameEdit.setOnKeyTyped(nameListener);
        remarkEdit.setOnKeyTyped(dirtyListener);
        phoneEdit.setOnKeyTyped(dirtyListener);
        emailEdit.setOnKeyTyped(dirtyListener);
        languageEdit.setOnKeyTyped(dirtyListener);

        // define focus oder
        Vector<Component> order = new Vector<Component>(7);
        order.add(identNumberEdit);
        order.add(firstNameEdit);
        order.add(lastNameEdit);
        order.add(phoneEdit);
        order.add(emailEdit);
        order.add(languageEdit);
        order.add(remarkEdit);
        p.setFocusTraversalPolicy(new TrivialFocusTraversalPolicy(order));
        p.setFocusCycleRoot(true);

        return p;
    }

    // listener for changes of identification number
    private class IdentListener extends DirtyListener
    {
        // prefefined value of identification number, which was changed by first and/or last name 
        //  change
        private String generatedValue;

        // true if user edited value of identification number
        private boolean edited = false;

        @Override
        public void onChange()
        {
            // driver added or user do not edit ident number
            if (!identNumberEdit.hasFocus())
            {
                generatedValue = identNumberEdit.getText().trim();
            }
            // user edited identification number
            else
            {
                edited = (identNumberEdit.getText() != null
                    && identNumberEdit.getText().trim().length() > 0);

                // user clear identification number
                if (!edited)
                    generatedValue = null;
            }

            setDirty(true);
        }

        public String getGeneratedValue()
        {
            return generatedValue;
        }

        public boolean isEdited()
        {
            return edited;
        }
    }

    // listener for set default ident number
    private class NameListener extends DirtyListener
    {
        // last edited name (if canot be get from current dirver instance)
        private String oldFirstName;

        private String oldLastName;

        @Override
        public void onChange()
        {
            // set default ident ony for new driver and if identification number was not edited
            if (driver == null && !identListener.isEdited())
            {
                // get predefined ident number
                String oldIdent = identListener.getGeneratedValue();

                // generate predefined ident number from current first and last name
                String prefIdent = createIdent();

                // indicate new identification number string (null does not set nothing)
                String newIdent = null;

                // no predefined ident number yet, so use the one from current names
                if (oldIdent == null || oldIdent.length() == 0)
                    newIdent = prefIdent;
                // predfined ident is same as previously predefined from first and last name
                else
                {
                    // clean old values name
                    if (oldFirstName != null)
                        oldFirstName = oldFirstName.trim();
                    if (oldLastName != null)
                        oldLastName = oldLastName.trim();

                    // generate old predefined ident
                    String oldPrefIdent = createIdent(oldFirstName, oldLastName);

                    // actual ident number is equal to old actual name ident
                    if (StringUtilities.equals(oldPrefIdent, oldIdent))
                    {
                        newIdent = prefIdent;
                        if (newIdent == null)
                            newIdent = "";
                    }

                }

                // set new ident with predefined value
                if (newIdent != null)
                    identNumberEdit.setText(newIdent);
            }

            // store actual values of names
            oldFirstName = firstNameEdit.getText();
            oldLastName = lastNameEdit.getText();

            // mark control as dirty
            setDirty(true);
        }
    }

    // ----------------------------
    // JDriverDetailControl methods
    // ----------------------------

    /**
     * Set list control (for get updated driver instance).
     */
    public void setListControl(JListControl c)
    {
        listControl = c;
    }

    /**
     * Set editable flag of this control.
     */
    public void setEditable(boolean b)
    {
        if (editable == b)
            return;
        editable = b;
        identNumberEdit.setEditable(b);
        firstNameEdit.setEditable(b);
        lastNameEdit.setEditable(b);
        remarkEdit.setEditable(b);
        phoneEdit.setEditable(b);
        emailEdit.setEditable(b);
        countryChooser.setEnabled(b);
        languageEdit.setEditable(b);
    }

    /**
     * Get true if this control is editable.
     */
    public boolean isEditable()
    {
        return editable;
    }

    @Override
    // control methods
    public void setDirty(boolean b)
    {
        dirty = b;
        getAction("driver.applyAction").setEnabled(dirty);
        getAction("revertAction").setEnabled(dirty);
    }

    @Override
    public boolean isDirty()
    {
        return dirty;
    }

    protected void doSaveOrDiscardChanges()
    {
        if (!isDirty())
            return;

        String[] options = { Translator.get("save"), Translator.get("discard") };
        if (JOptionPane.showOptionDialog(this,
            Translator.get((driver != null) ? "saveChangedDriverMessage" : "saveNewDriverMessage"),
            Translator.get((driver != null) ? "saveChangedDriverTitle" : "saveNewDriverTitle"),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
            options[0]) == JOptionPane.YES_OPTION)
        {
            doCommand("driver.applyAction");
            if (isDirty())
            {
                showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
                setDirty(false);
                setDriver(null, false);
            }
        }
        else
            doCommand(FORCE_REVERT);
    }

    /**
     * Create new driver (and discard modifications of currently edited driver).
     */
    public void createNewDriver()
    {
        setDriver(null, false);
        setEditable(true);
        requestFocus();
    }

    protected Object updateDriver(DriverOut drv)
    {
        setDirty(false);

        // update result in list
        if (listControl != null)
        {
            ((AbstractListbasedTableModel) listControl.getTable().getModel())
                .setItem(drv, driver == null);
        }
        // show created driver
        else
        {
            setDriver(drv, false);
        }

        return null;
    }

    /**
     * Set new driver instance (or clear control if null).
     */
    public void setDriver(DriverOut drv, boolean duringRefresh)
    {
        // do nothing if editing current driver and perform refresh
        if (duringRefresh && isDirty())
            return;

        // save or discard current changes
        doSaveOrDiscardChanges();

        driver = drv;

        if (driver == null)
        {
            setEditable(false);
            identNumberEdit.setText(null);
            firstNameEdit.setText(null);
            lastNameEdit.setText(null);
            remarkEdit.setText(null);
            phoneEdit.setText(null);
            emailEdit.setText(null);
            countryChooser.getSelectionModel().select(CountryItem.getDefault());
            languageEdit.setText(null);
            setDirty(false);

            // refresh panel
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    countryChooser.repaint();
                    repaint();
                }
            });
            return;
        }

        // accept detail
        setEditable((drv != null));
        identNumberEdit.setText(driver.getIdentNumber());
        firstNameEdit.setText(driver.getFirstName());
        lastNameEdit.setText(driver.getLastName());
        remarkEdit.setText(driver.getRemark());
        phoneEdit.setText(driver.getPhone());
        emailEdit.setText(driver.getEmail());
        if (driver.getCountry() != null && driver.getCountry().length() > 0)
            countryChooser.setSelectedItem(new CountryItem(driver.getCountry()));
        else
            countryChooser.getSelectionModel().select(CountryItem.getDefault());
        languageEdit.setText(driver.getLanguage());
        setDirty(false);

        // refresh panel
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                countryChooser.repaint();
                repaint();
            }
        });
    }

    /**
     * Get driver detail (as driver object instance).
     */
    public DriverIn getDriver()
    {
        DriverIn drv = new DriverIn();
        drv.setIdentNumber((identNumberEdit.getText() != null ? identNumberEdit.getText().trim()
            : ""));
        drv.setCardNumber((driver != null) ? driver.getCardNumber() : null);
        drv.setFirstName((firstNameEdit.getText() != null ? firstNameEdit.getText().trim() : ""));
        drv.setLastName((lastNameEdit.getText() != null ? lastNameEdit.getText().trim() : ""));
        drv.setRemark((remarkEdit.getText() != null ? remarkEdit.getText().trim() : ""));
        drv.setPhone((phoneEdit.getText() != null ? phoneEdit.getText().trim() : ""));
        drv.setEmail((emailEdit.getText() != null ? emailEdit.getText().trim() : ""));
        drv.setCountry(countryChooser.getSelectedItem().getCode());
        drv.setLanguage((languageEdit.getText() != null ? languageEdit.getText().trim() : ""));
        return drv;
    }

    /**
     * Get driver key.
     */
    public DriverKey getKey()
    {
        return (driver == null) ? null : driver.getKey();
    }

    @Override
    public void requestFocus()
    {
        firstNameEdit.requestFocus();
    }

}
