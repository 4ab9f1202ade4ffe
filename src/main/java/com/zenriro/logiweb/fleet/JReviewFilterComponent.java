/*
 * Builds the shared filter panel for the review screens: a read-only list of selected vehicles and
 * a message-type combo on the left, a time-interval tab on the right. From these it produces a
 * cached array of message and vehicle-data filters. setVehicles splits the incoming vehicles per
 * review component (messages, map, tour history, analysis) by authorization and feature support.
 * It then stores IDs and denotations per component, toggles the matching views on the control and
 * calls setDirty. Each setDirty call, including those from the combo or time tab listener, clears
 * the cache and notifies the control. The next getFilter then rebuilds all seven filters from the
 * current vehicle IDs, dates and selected message type.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JTimeIntervalTab;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByInbound;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterBySimulated;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageFilterNOT;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByEndDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <code>JReviewFilterComponent</code> implements a common <code>JFilterComponent</code> for the message review, tour history and vehicle analysis.
 */
public class JReviewFilterComponent extends JFilterComponent implements DataComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * Indices into the array returned by getFilter; MAX_FILTERS_PROVIDED is its length, so a new
	 * filter slot needs a new index below it and a raised maximum.
	 */
	public static final int MESSAGE_FILTER=0;
	public static final int TOUR_HISTORY_FILTER=1;
	public static final int TOUR_HISTORY_HEADER_FILTER=2;
	public static final int VEHICLE_ANALYSIS_VOA_FILTER=3;
	public static final int VEHICLE_ANALYSIS_SVD_FILTER=4;
	public static final int VEHICLE_ANALYSIS_MAINT_FILTER=5;
	public static final int VEHICLE_ANALYSIS_FLCEVT_FILTER=6;
	public static final int MAX_FILTERS_PROVIDED=7;
	/**
	 * Indices into vehicleIDs and vehicleDenotations and the cases switched on in setVehicles and
	 * showUnsupported; MAX_REVIEW_COMPONENTS sizes those arrays and bounds every loop over them.
	 */
	public static final int REVIEW_MESSAGES=0;
  	public static final int REVIEW_MAP=1;
  	public static final int REVIEW_TOUR_HISTORY=2;
  	public static final int REVIEW_VEHICLE_ANALYSIS=3;
	public static final int MAX_REVIEW_COMPONENTS=4;

	/**
	 * The <code>MessageType</code> implements one of the combo filter values:
	 * e.g. IN, OUT, POS, ..
	 */
	static class MessageType implements Serializable {
		private static final long serialVersionUID = 1L;
		private String key;
		/**
		 * Cached translated text returned by toString; it only changes when updateTranslation
		 * runs, which updateMessageTypeTranslations triggers for every combo entry.
		 */
		private String descr;
		private transient MessageFilter filter;

		/**
		 * Creates a message type.
		 * @param _key the translation key of the description
		 * @param _filter the filter for this type
		 */
		public MessageType(String _key, MessageFilter _filter) {
			key = _key;
			filter = _filter;
			updateTranslation();
		}

		/**
		 * Returns the filter for this type.
		 * @return the filter
		 */
		public MessageFilter getFilter() {
			return filter;
		}

		/**
		 * Updates the translation. Called when the description changes because of a language change.
		 */
		public void updateTranslation() {
			descr = Translator.get(key);
		}
		
		/**
		 * Returns the Object as a string. Currently,
		 * return the description (for the JComboBox).
		 */
		public String toString() {
			return descr;
		}
	}
	/**
	 * Read-only text showing the denotations of currentComponent; refreshed only through
	 * updateDenotations.
	 */
	private WTextArea vehiclesArea;
	/**
	 * Supplies the start and end dates read in getFilter; its dirty events reach the same
	 * dirtyListener as the combo.
	 */
	private JTimeIntervalTab timeIntervalTab = new JTimeIntervalTab("messageReview");
	// Message Type Filters
	private JComboBox messageTypes;
	/**
	 * Cache of the getFilter result, indexed by the *_FILTER constants; null means it must be
	 * rebuilt, which every setDirty call forces.
	 */
	private Object[] filter = null;
	/**
	 * Kept so the combo listener can recognise the outbound entry by identity and disable the map
	 * for it.
	 */
	private transient MessageFilter outboundMessageFilter = null; 
	/**
	 * Shared listener registered on both the combo and the time-interval tab, constructed with
	 * this component as its target.
	 */
	private DirtyAdapter dirtyListener =new DirtyAdapter(this); 
	/**
	 * Supported vehicle IDs per review component. Entries stay null until the first setVehicles
	 * call, and getFilter reads every entry.
	 */
	private int[][] vehicleIDs=new int[MAX_REVIEW_COMPONENTS][];
	/**
	 * Vehicle denotations joined with "; " per component; the entry for currentComponent is what
	 * vehiclesArea shows.
	 */
	private String[] vehicleDenotations=new String[MAX_REVIEW_COMPONENTS];
//	Index of the review component whose selected vehicles are shown in the vehicles area
	private int currentComponent=REVIEW_MESSAGES;

	/**
	 * May be null when built with the no-argument constructor; every use in this class is guarded
	 * by a null check.
	 */
	public JReviewControl mainControl;
	/**
	 * Kept so setMessageTypeFilterEnabled can enable or disable the whole combo panel rather than
	 * only the combo.
	 */
	public JComponent messageTypePanel;

	/**
	 * Creates the panel without a control; combo changes then skip the map update, and setDirty
	 * only clears the cached filter.
	 */
	public JReviewFilterComponent() {
		this(null);
	}
	
	/**
	 * Lays out two equal columns: vehicles list above message-type combo on the left, time
	 * interval tab on the right. createMessageTypePanel must run here because it creates
	 * messageTypes, which getFilter and the listeners dereference.
	 */
	public JReviewFilterComponent(JReviewControl control) {
		super();
		mainControl = control;
		setLayout(new GridLayout(1, 2));
						
		// BEGIN LEFT COMPONENT
		JComponent leftPanel =new JPanel(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.weighty=1.0;;
		gbc.fill=GridBagConstraints.BOTH;
		leftPanel.add(createVehiclesPanel(),gbc);
		gbc.gridy++;
		// The vehicles list takes all spare height; the combo row below gets no vertical weight
		// and only stretches horizontally.
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weighty=0.0;
		leftPanel.add(messageTypePanel=createMessageTypePanel(),gbc);
		add(leftPanel);// - THAT'S LEFT
		// END LEFT COMPONENT

		// BEGIN MIDDLE/RIGHT COMPONENT
		add(timeIntervalTab);
		// END MIDDLE/RIGHT COMPONENT
        timeIntervalTab.addDirtyListener(dirtyListener);
	}

	private JComponent createVehiclesPanel() {
		JPanel p=new JPanel(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridy=0;
		gbc.gridx=0;
		gbc.weighty=1.0;
		gbc.weightx=1.0;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.WEST;
		// Two rows by twenty columns initially; horizontal scrolling is off because the text wraps
		// at word boundaries.
		p.add(new JScrollPane(vehiclesArea=new WTextArea(2,20,false),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),gbc);
		vehiclesArea.setEditable(false);
		vehiclesArea.setLineWrap(true);
		vehiclesArea.setWrapStyleWord(true);
		gbc.gridx++;
		gbc.weightx=0.0;
		gbc.fill=GridBagConstraints.VERTICAL;
		p.setBorder(new TranslatedBorder("selectedVehicles"));
		return p;
	}
	/**
	 * Builds the combo entries in display order. The first entry has a null filter and is selected
	 * by default, meaning no type restriction.
	 */
	private JComponent createMessageTypePanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		Vector<MessageType> types = new Vector<MessageType>();
		types.add(new MessageType("filterAllMessages", null));
		// Identity comparison with Boolean.TRUE: a missing key yields null and leaves the entry
		// out.
		if (CommonContext.get("authorization.simulateMessages") == Boolean.TRUE) {
		    types.add(new MessageType("filterSimulatedMessages", new MessageFilterBySimulated(true)));
		}
		// Stored in a field so the selection listener can compare the selected filter against this
		// exact instance.
		outboundMessageFilter = new MessageFilterByInbound(false);
		types.add(new MessageType("filterOutboundMessages", outboundMessageFilter));
		
		// The inbound filter is reused inside the exclusion entries below, so each of them matches
		// inbound messages only.
		MessageFilter in = new MessageFilterByInbound(true);
		types.add(new MessageType("filterInboundMessages", in));
		// message type 0: position messages
		MessageFilter pos = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION);
		types.add(new MessageType("filterPositionMessages", pos));
		// Inbound AND NOT position: an inbound position message fails the NOT, and any outbound
		// message fails the inbound test.
		types.add(new MessageType("filterNoPositionMessages", new MessageFilterAND(in, new MessageFilterNOT(pos))));
		// message type 119: accumulation results
		MessageFilter accResult = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT);
		types.add(new MessageType("filterNoAccResultMessages", new MessageFilterAND(in, new MessageFilterNOT(accResult))));
		// NOT (position OR accumulation result) drops both kinds with one filter, so only inbound
		// messages of neither type pass.
		types.add(new MessageType("filterNoPositionNorAccResultMessages", new MessageFilterAND(in, new MessageFilterNOT(new MessageFilterOR(pos, accResult)))));

		// The vehicle-data entry appears if any of these three authorizations is set; setVehicles
		// uses the same keys to authorize tour history and analysis.
		if (CommonContext.get("authorization.tourHistory") == Boolean.TRUE ||
				CommonContext.get("authorization.analysis") == Boolean.TRUE ||
				CommonContext.get("authorization.analysis2") == Boolean.TRUE) {
		    // message type 118: vehicle data
		    types.add(new MessageType("filterVehicleDataMessages", new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_VEHICLE_DATA)));
		}
		messageTypes = new JComboBox<MessageType>(types);
		p.add(messageTypes, gbc);
		// Each selection change reaches the dirty listener; the second listener below only updates
		// map availability.
		messageTypes.addItemListener(dirtyListener);
		messageTypes.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
				    if (mainControl == null) {
				        return;
				    }
				    
					MessageFilter mf = ((MessageType)messageTypes.getSelectedItem()).getFilter();
					// Only the outbound entry disables the map; the all-messages entry (null
					// filter) and every other entry enable it.
					mainControl.setMapEnabled(mf == null || mf != outboundMessageFilter);
				}
			}            		
		);
		p.setBorder(new TranslatedBorder("messageTypeTitle"));
		return p;
	}

    /**
     * Toggles the message-type panel as a container; messageTypePanel is assigned in the
     * constructor, so this needs a fully built component.
     */
    protected void setMessageTypeFilterEnabled(boolean enable) {
        Utilities.setContainerEnabled(messageTypePanel, enable);
    }

	/* (non-Javadoc)
	 * @see com.zenriro.common.swing.DataComponent#connect(com.zenriro.common.swingx.JControl)
	 */
	public void connect(JControl control) {
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swing.DataComponent#deconnect(com.zenriro.common.swingx.JControl)
	 */
	public void deconnect(JControl control) {
	}

	/**
	 * Whatever the argument, discards the cached filter so the next getFilter rebuilds it, then
	 * tells the control the filter changed.
	 */
	public void setDirty(boolean dirty) {
        filter=null;
        if (mainControl != null) {
            mainControl.filterChanged();
        }
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swing.DataComponent#isDirty()
	 */
	public boolean isDirty() {
		// Reports clean in every case; changes reach the control at once through setDirty.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JFilterComponent#reset()
	 */
	public void reset() {
	}

	/**
	 * Switches which component's vehicles the text area shows and refreshes it immediately.
	 */
	protected void setComponent(int reviewComponent) {
		this.currentComponent=reviewComponent;
		updateDenotations();
	}
	
	/**
	 * Null until setVehicles has filled the slot; componentID must be below MAX_REVIEW_COMPONENTS
	 * or the array access throws.
	 */
	protected String getVehicleDenotations(int componentID) {
		return vehicleDenotations[componentID];
	}
	
	private void updateDenotations() {
		// An out-of-range currentComponent clears the area instead of indexing past the array.
		vehiclesArea.setText(currentComponent>=0 && currentComponent<MAX_REVIEW_COMPONENTS?vehicleDenotations[currentComponent]:null);
	}
	/**
	 * Null clears every component to an empty ID array. Otherwise each component keeps the
	 * vehicles supporting its feature, but only when its authorization holds; without it both
	 * lists stay empty, so that component ends with no IDs and no dialog. Example: three vehicles,
	 * map authorized, one lacking map history: map gets two IDs and a note lists the third.
	 */
	public void setVehicles(VehicleOut[] vehicles) {
	    if (vehicles == null) {
            for (int i=0;i<MAX_REVIEW_COMPONENTS;i++) {
		        vehicleIDs[i]=new int[0];
		        vehicleDenotations[i]=null;
            }
	    } else {
		    Vector<VehicleOut> supported=new Vector<VehicleOut>();
		    Vector<VehicleOut> unsupported=new Vector<VehicleOut>();
		    for (int i=0;i<MAX_REVIEW_COMPONENTS;i++) {
		    	boolean authFlag=true;
		    	int featureConstant=-1;
		    	// The two lists are reused across components, so they are cleared at the start of
		    	// each iteration.
		    	supported.clear();
		    	unsupported.clear();
		    	switch(i) {
		    	case REVIEW_MESSAGES:
		    	    // Message history needs no authorization; only feature support filters its
		    	    // vehicles.
		    	    authFlag=true;
		    	    featureConstant=FleetConstants.FEATURE_MESSAGE_HISTORY;
		    	    break;
		    	case REVIEW_MAP:
		    	    authFlag=CommonContext.get("authorization.map")==Boolean.TRUE;
		    	    featureConstant=FleetConstants.FEATURE_MAP_HISTORY;
		    	    break;
		    	case REVIEW_TOUR_HISTORY:
		    	    authFlag=CommonContext.get("authorization.tourHistory")==Boolean.TRUE;
		    		featureConstant=FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY;
		    		break;
		    	case REVIEW_VEHICLE_ANALYSIS:
		    	    authFlag= CommonContext.get("authorization.analysis")==Boolean.TRUE||CommonContext.get("authorization.analysis2")==Boolean.TRUE;
		    	    featureConstant=FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS;
		    	    break;
		    	}
		    	if (authFlag) {
			        for (int j=0,c=vehicles.length;j<c;j++) {
			            if (!vehicles[j].isFeatureSupported(featureConstant)) {
			                unsupported.add(vehicles[j]);
			            } else {
			                supported.add(vehicles[j]);
			            }
			        }
		    	}
		        if (unsupported.size()>0) {
		            // showOptionDialog is modal, so one call can block on up to four dialogs in
		            // sequence, one per component.
		            showUnsupported(i,unsupported);
		        }
			    // Only supported vehicles reach the IDs and denotations used by getFilter and the
			    // text area.
			    vehicleIDs[i]= ApiUtilities.getVehicleIDs(supported);
		        vehicleDenotations[i]=ApiUtilities.getVehicleDenotations(supported, "; ");
		    }
	    }
	    updateDenotations();
	    if (mainControl != null) {
        mainControl.setMessagesEnabled(vehicleIDs[REVIEW_MESSAGES].length>0);
	    mainControl.setMapEnabled(vehicleIDs[REVIEW_MAP].length > 0);
	    // Tour history needs exactly one vehicle; analysis runs for one vehicle in vehicle mode or
	    // several in fleet mode. Example: two analysis vehicles enable analysis with
	    // TYPE_FEA_FLEET and disable tour history unless its own list has one.
	    mainControl.setTourHistoryEnabled(vehicleIDs[REVIEW_TOUR_HISTORY].length==1);
	    mainControl.setAnalysisEnabled(vehicleIDs[REVIEW_VEHICLE_ANALYSIS].length > 0);
	    mainControl.setAnalysisType(vehicleIDs[REVIEW_VEHICLE_ANALYSIS].length == 1 ? JAnalysisControl.TYPE_FEA_VEHICLE : JAnalysisControl.TYPE_FEA_FLEET);
	    }
	    // Discards the cached filter so it is rebuilt with the new IDs, and notifies the control.
	    setDirty(true);
	}
	
	/**
	 * Shows a modal note listing vehicles a component cannot display, unless the user has switched
	 * that note off.
	 */
	private void showUnsupported(int reviewComponent,Vector<VehicleOut> vehicles) {
	    if (reviewComponent<0 || reviewComponent>=MAX_REVIEW_COMPONENTS) {
	    	return;
	    }
	    
	    if (vehicles==null || vehicles.size()==0) {
	    	return;
	    }
	    
	    // The setting key is suffixed with the component index, for example
	    // display.note.unsupported.review2 for tour history, so each component's note can be
	    // silenced separately. The checkbox itself is placed in the dialog, letting the user
	    // change it there.
	    TSettingsCheckBox displayDialog=new TSettingsCheckBox("display.note", "display.note.unsupported.review"+reviewComponent);
	    if (!displayDialog.getValue()) {
	    	return;
	    }
	    String unsupportedKey=null;
	    switch(reviewComponent) {
		    case REVIEW_MESSAGES:
		    	unsupportedKey="unsupportedMessageList";break;
		    case REVIEW_MAP:
		    	unsupportedKey="unsupportedVehicleMapHistory";break;
		    case REVIEW_TOUR_HISTORY:
		    	unsupportedKey="unsupportedTourHistory";break;
		    case REVIEW_VEHICLE_ANALYSIS:
		    	unsupportedKey="unsupportedAnalysis";break;
	    }
	    
	    JPanel p=new JPanel(new GridBagLayout());
	    GridBagConstraints gbc=new GridBagConstraints();
	    gbc.gridy=0;
	    gbc.gridx=0;
	    gbc.weighty=0;
	    gbc.weightx=0;
	    gbc.anchor=GridBagConstraints.NORTHWEST;
	    gbc.fill=GridBagConstraints.NONE;
	    p.add(new TMultiLineLabel(unsupportedKey,":"),gbc);
	    WTextArea ta = new WTextArea(4,30,false);
	    ta.setEditable(false);
	    ta.setLineWrap(true);
	    ta.setWrapStyleWord(true);
	    ta.setText(ApiUtilities.getVehicleDenotations(vehicles,"; "));
	    // Moves the caret back to the start after setText so the list shows from its first
	    // vehicle.
	    ta.setCaretPosition(0);
	    gbc.gridy++;
	    gbc.weighty=1;
	    gbc.weightx=1;
	    gbc.fill=GridBagConstraints.BOTH;
	    p.add(new JScrollPane(ta),gbc);
	    gbc.gridy++;
	    gbc.weighty=0;
	    gbc.weightx=0;
	    gbc.fill=GridBagConstraints.NONE;
	    p.add(displayDialog,gbc);
	    // A single translated OK button; passing an options array makes JOptionPane use these
	    // buttons instead of those of the option type.
	    Object[] options=new String[]{Translator.get("ok")};
	    JOptionPane.showOptionDialog(Utilities.findWindow(this,true),p,SwingBuilder.getTitle("review"),JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
	}
	
	/**
	 * Indices at or past MAX_REVIEW_COMPONENTS yield null, and a slot not yet set by setVehicles
	 * also yields null.
	 */
	protected int[] getVehicleIDs(int reviewComponent) {
	    if (vehicleIDs==null || vehicleIDs.length<=reviewComponent) {
	        return null;
	    }
	    return vehicleIDs[reviewComponent];
	}
	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JFilterComponent#getFilter()
	 */
	public Object getFilter() {
		// Rebuilt only after setDirty cleared the cache; until then every call returns the same
		// array.
		if (filter == null) {
			Object[] f = new Object[MAX_FILTERS_PROVIDED];
	
			MessageFilter[] vFilter=new MessageFilter[MAX_REVIEW_COMPONENTS];
			VehicleDataItemFilter[] vItemFilter=new VehicleDataItemFilter[MAX_REVIEW_COMPONENTS];
			// Per-component vehicle restrictions, so each result sees only the vehicles supported
			// for its own view.
			for (int i=0;i<MAX_REVIEW_COMPONENTS;i++) {
				vFilter[i] = new MessageFilterByVehicleId(vehicleIDs[i]);
				vItemFilter[i]=new VehicleDataItemFilterByVehicleId(vehicleIDs[i]);
			}
			MessageFilter dFilter = null;
			VehicleDataItemFilter dSampledItemFilter = null;
			VehicleDataItemFilter dAccumulatedItemFilter = null;
			// dates[0] and dates[1] are the interval start and end from the time tab.
			Date[] dates = timeIntervalTab.getDates();
			dFilter = new MessageFilterBySendDate(dates[0], dates[1]);
            // Sampled items are restricted by their start date alone, using both interval bounds.
            dSampledItemFilter=new VehicleDataItemFilterByStartDate(dates[0], dates[1]);
            // Start date bounded only below by dates[0] and end date only above by dates[1], with
            // null leaving the other side open.
            dAccumulatedItemFilter=new VehicleDataItemFilterAND(new VehicleDataItemFilterByStartDate(dates[0], null),new VehicleDataItemFilterByEndDate(null, dates[1]));
			MessageFilter mFilter = dFilter != null ? new MessageFilterAND(dFilter, vFilter[REVIEW_MESSAGES]) : vFilter[REVIEW_MESSAGES];
			MessageFilter tFilter = ((MessageType)messageTypes.getSelectedItem()).getFilter();
			// Message filter is date AND message-review vehicles, further ANDed with the selected
			// type unless the all-messages entry is chosen.
			f[MESSAGE_FILTER] = tFilter != null ? new MessageFilterAND(mFilter, tFilter) : mFilter;
	        VehicleDataItemFilter[] vSampledItemFilter=new VehicleDataItemFilter[vItemFilter.length];
	        for (int i=0,c=vItemFilter.length;i<c;i++) {
	            vSampledItemFilter[i]=new VehicleDataItemFilterAND(dSampledItemFilter,vItemFilter[i]);
	        }
	        VehicleDataItemFilter vAccumulatedItemFilter=(dAccumulatedItemFilter!=null)?new VehicleDataItemFilterAND(dAccumulatedItemFilter,vItemFilter[REVIEW_VEHICLE_ANALYSIS]):vItemFilter[REVIEW_VEHICLE_ANALYSIS];
			// Both tour history slots share the sampled date and tour-history vehicle filter and
			// differ only in data code.
			f[TOUR_HISTORY_FILTER]= new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("TRHIST"), vSampledItemFilter[REVIEW_TOUR_HISTORY]);
			f[TOUR_HISTORY_HEADER_FILTER]=new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("_ACC_TRHIST"), vSampledItemFilter[REVIEW_TOUR_HISTORY]);
			f[VEHICLE_ANALYSIS_VOA_FILTER] = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("_ACC_VOA"), vAccumulatedItemFilter);
	        // SVD and MAINT ignore the chosen interval and use an open start with the end of today
	        // as upper bound, restricted to the analysis vehicles.
	        VehicleDataItemFilter vaLastANDVehIDFilter=new VehicleDataItemFilterAND(new VehicleDataItemFilterByStartDate(null,DateUtilities.getTodayEnd()),vItemFilter[REVIEW_VEHICLE_ANALYSIS]);
	        f[VEHICLE_ANALYSIS_SVD_FILTER] = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("SVD"), vaLastANDVehIDFilter);
	        f[VEHICLE_ANALYSIS_MAINT_FILTER] =new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("MAINT"), vaLastANDVehIDFilter);
	        // Uses the same accumulated interval filter as the VOA slot.
	        f[VEHICLE_ANALYSIS_FLCEVT_FILTER] =new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("FLCEVT"), vAccumulatedItemFilter);
	        filter=f;
		} return filter;
	}
    
	/**
	 * Updates the pane translations.
	 */
	private void updateMessageTypeTranslations() {
	    // Guards against calls made before createMessageTypePanel has built the combo.
	    if (messageTypes == null) {
	        return;
	    }
		int count = messageTypes.getModel().getSize();
		for (int i = 0; i < count; i++) {
			((MessageType)messageTypes.getModel().getElementAt(i)).updateTranslation();
		}
	}
    
	/**
	 * Update UI.
	 */
	public void updateUI() {
		// Translations are refreshed before super.updateUI so the combo entries already carry the
		// new text when the UI is refreshed.
		updateMessageTypeTranslations(); 
		super.updateUI();
	}
}
