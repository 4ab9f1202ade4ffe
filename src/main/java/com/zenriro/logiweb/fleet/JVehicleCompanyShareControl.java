/*
 * Lets the user share a selection of vehicles with target companies. setVehicles splits the input
 * into vehicles that support the company-share feature and those that do not, warns about the
 * latter in an optional dialog, and stores the supported IDs in itsVehicleIDs. The read callable
 * builds one row per target company and attaches the selected vehicles already shared with it,
 * while insertMappings and deleteMappings send the stored vehicle IDs with the chosen company IDs
 * to the fleet API. Because all three read itsVehicleIDs, setVehicles must run before a read or a
 * mapping change.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleCompanyShareFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleCompanyShareOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.shareuser.JMappingListControl;
import com.zenriro.logiweb.shareuser.MappingTableModel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * GUI for viewing and maintaining company share for vehicles.
 */
public class JVehicleCompanyShareControl extends JMappingListControl {
    private static final long serialVersionUID = 1L;

	/**
	 * Header panel: a bold label on the left and a read-only text box on the right that takes all
	 * remaining space.
	 */
	private static class InfoComponent extends TransparentPanel {
        private static final long serialVersionUID = 1L;

        private final JTextBox itsFhzArea;

        public InfoComponent() {
            super(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = 1;

            // The insets are saved so that the larger bottom gap applies only to the label; the
            // text box gets the previous insets back.
            Insets oldInsets = gbc.insets;
            gbc.insets = new Insets(2, 2, 13, 2);
            add(new StyledLabel("selectedVehicles", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbc);
            gbc.gridx ++;

            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = oldInsets;
            itsFhzArea = new JTextBox(4, 256);
            itsFhzArea.setEditable(false);
            itsFhzArea.setPreferredSize(new Dimension(300, 100));
            add(new JScrollPane(itsFhzArea), gbc);
        }

        public void setVehicleDenotations(String aDenotations) {
            itsFhzArea.setText(aDenotations);
        }
    }

	class VehicleCompanyShareListCallable extends ApiListCaller {
		private static final long serialVersionUID = 1L;

		/**
		 * Fixed ordering by CompanyId ascending, used for the share query instead of the ordering
		 * passed in by the caller.
		 */
		private final Ordering defaultOrdering = new Ordering();

		public VehicleCompanyShareListCallable(JListControl aSource) {
			super(aSource);

			defaultOrdering.addProperty("CompanyId", Ordering.ASCENDING);
		}

		/**
		 * Ignores aFilter, aPage and aOrdering and makes two API calls. For example, with target
		 * companies 5 and 7 and shares (vehicle 1, company 5) and (vehicle 2, company 9), company
		 * 5 gets vehicle 1, company 7 stays empty, and the share for company 9 is dropped because
		 * 9 is not in the lookup.
		 */
		@Override
		public Object apiCall(Object aFilter, Page aPage, Ordering aOrdering)
				throws ApiException {
			CompanyOut[] targetCompanies = itsApi.getVehicleShareTargetCompany();

			VehicleCompanyShareData[] companies = new VehicleCompanyShareData[targetCompanies.length];
			Hashtable<Integer, VehicleCompanyShareData> lookup = new Hashtable<Integer, VehicleCompanyShareData>();

			for (int i = 0, c = targetCompanies.length; i < c; i++) {
				// Each row is sized by the number of selected vehicles.
				companies[i] = new VehicleCompanyShareData(targetCompanies[i], itsVehicleIDs.length);
				lookup.put(new Integer(targetCompanies[i].getId()), companies[i]);
			}

            VehicleCompanyShareOut[] shares =
            	itsApi.getVehicleCompanyShare(
						new VehicleCompanyShareFilterByVehicleId(itsVehicleIDs),
						new Page(), defaultOrdering);
			VehicleCompanyShareData company;

			// A null or empty share result leaves every company row without vehicles.
			if ((shares != null) && (shares.length > 0)) {
				for (int i = 0; i < shares.length; i++) {
					company = lookup.get(new Integer(shares[i].getCompanyId()));

					// Shares whose company is not among the target companies are skipped.
					if (company != null) {
                    	company.addVehicle(shares[i].getVehicleId(), shares[i].getVehicleDenotation());
					}
				}
			}

            return companies;
		}
	}

    public static final String SETTINGS_PREFIX = "vehicle.companyShare";

    /**
     * IDs of the supported selected vehicles; this is null until setVehicles is first called.
     */
    private int[] itsVehicleIDs;
    /**
     * Resolved from CommonContext when the control is constructed, so "API" must already be
     * registered at that point.
     */
    private final ApiFleet itsApi = ((Api) CommonContext.get("API")).getFleetApi();

    public JVehicleCompanyShareControl() {
        this(null);
    }

    public JVehicleCompanyShareControl(String aCommandPrefix) {
        super(SETTINGS_PREFIX, aCommandPrefix, new JListComponent(new InfoComponent()));

        // If registering the reader fails, the stack trace is printed and the control is left
        // without a read callable.
        try {
            setReadCallable(new VehicleCompanyShareListCallable(this));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }
    }

	@Override
	protected MappingTableModel createMappingTableModel(JMappingListControl
			aSource, ListModel aDataModel) {
		return new VehicleCompanyShareTableModel(aSource, aDataModel);
	}

	@Override
    protected void deleteMappings(int[] aTargetCompanyIDs)
            throws CallException {
        try {
            // Sends every stored vehicle together with every given company, and wraps an
            // ApiException in a CallException.
            itsApi.deleteVehicleCompanyShare(itsVehicleIDs, aTargetCompanyIDs);
        } catch (ApiException exc) {
            throw new CallException(exc);
        }
	}

	public int getMappingColumnIndex() {
		return 1;
	}

	@Override
    public Dimension getPreferredSize() {
    	// The height is fixed at 500, and only the width comes from the superclass.
    	return new Dimension(super.getPreferredSize().width, 500);
    }

	@Override
    protected void insertMappings(int[] aTargetCompanyIDs) throws CallException {
        try {
            // Same pairing and exception wrapping as deleteMappings, but creates the shares.
            itsApi.insertVehicleCompanyShare(itsVehicleIDs, aTargetCompanyIDs);
        } catch (ApiException exc) {
            throw new CallException(exc);
        }
	}

    public void setVehicles(VehicleOut[] anInput) {
        if (anInput == null) {
            // Null input clears the selection to an empty array and empties the header text.
            itsVehicleIDs = new int[0];
            ((InfoComponent) getListComponent().getHeaderComponent()).setVehicleDenotations(null);
        } else {
        	Vector<VehicleOut> supported = new Vector<VehicleOut>();
        	Vector<VehicleOut> unsupported = new Vector<VehicleOut>();

            for (int j = 0, c = anInput.length; j < c; j ++) {
            	// feature 24: vehicle company share
            	if (!anInput[j].isFeatureSupported(FleetConstants.FEATURE_SHARABLE_COMPANY)) {
            		unsupported.add(anInput[j]);
            	} else {
            		supported.add(anInput[j]);
            	}
            }

            // The warning is shown before itsVehicleIDs changes, so the control still holds the
            // previous selection while the dialog is open.
            if (unsupported.size() > 0) {
            	showUnsupported(unsupported);
            }

        	// Only the supported vehicles are kept, both for the API calls and for the header
        	// text.
        	itsVehicleIDs = ApiUtilities.getVehicleIDs(supported);

            ((InfoComponent) getListComponent().
            		getHeaderComponent()).
            		setVehicleDenotations(ApiUtilities.getVehicleDenotations(supported, "; "));
        }
    }

	private void showUnsupported(Vector<VehicleOut> aVehicles) {
		// Returns without showing anything for a null or empty list.
		if ((aVehicles == null) || (aVehicles.size() == 0)) {
			return;
		}

		TSettingsCheckBox displayDialog = new TSettingsCheckBox(
				"display.note",
				"display.note.unsupported.vehicleCompanyShare");

		// A stored setting of false suppresses the dialog. The same checkbox is placed in the
		// dialog, so the user can turn the note off.
		if (!displayDialog.getValue()) {
			return;
		}

		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.gridx = 0;

		gbc.weighty = 0.0;
		gbc.weightx = 0.0;

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		p.add(new TMultiLineLabel("unsupportedVehicleCompanyShare", ":"), gbc);

		WTextArea ta = new WTextArea(4, 30, false);

		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setText(ApiUtilities.getVehicleDenotations(aVehicles, "; "));
		// Moves the caret to the start so the wrapped list is shown from its top.
		ta.setCaretPosition(0);

		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(new JScrollPane(ta), gbc);

		gbc.gridy++;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		p.add(displayDialog, gbc);

		// A single translated OK button; because an options array is supplied, it replaces the
		// buttons implied by YES_NO_OPTION, and the return value is not used.
		Object[] options = new String[] {Translator.get("ok")};

		JOptionPane.showOptionDialog(
				Utilities.findWindow(this, true),
				p,
				SwingBuilder.getTitle(SETTINGS_PREFIX),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				options[0]);
	}
}
