/*
 * Builds and runs the message history tab: a vehicle tree on the left and, on the right, a filter
 * panel with a date range and a message type above a message list. Nearly everything is built in
 * lazyInitialize, which creates the filter control, the list control and the explorer. The list's
 * getMessageFilter combines the chosen type, the date range and the vehicle ids of the
 * VOAFilterComponent into filter objects. Other tabs can hand over a target through two
 * CommonContext keys, which the showingAction handler reads once, selects in the tree and follows
 * with a queued refresh. Tree selections set the parameter of the navigation actions, whose
 * listeners store it under another context key and ask the desktop to run the matching command.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.VOAFilterComponent;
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
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Tab content pane whose fields stay null until lazyInitialize runs; the showingAction branch uses
 * filterControl and tree without null checks, so it relies on lazyInitialize having run first.
 */
public class JMessageReviewTabControl extends ContentPane implements IHelperComp {

	static final Logger logger = Logger.getLogger(JMessageListControl.class);

	/**
	 * Command name under which the help listener is installed in lazyInitialize.
	 */
	protected static final String HELP = "reviewMsg.helpAction";
	/**
	 * Key shared by the DomainExplorer constructor, explorer.reset and explorer.getTree; all three
	 * must use the same value to address the same tree.
	 */
	private static final String EXPLORER_KEY = "fleetTree";

	private JMessageListControl messageListControl;
	private MessageHistoryFilterPanel filterPanel;
	private DateRangePanel dateChooser;
	/**
	 * The filter of the selected item decides the type part of every query; the first entry has a
	 * null filter and means all types.
	 */
	private JComboBoxPane<MessageHistoryFilterPanel.MessageType> messageTypeChooser;
	/**
	 * Vehicle tree whose selection changes go to the VOAFilterComponent registered as its listener
	 * in lazyInitialize.
	 */
	private VehicleTree tree;

	/**
	 * An anonymous subclass that binds each VOAFilterComponent it receives to dateChooser's model
	 * before the superclass takes it.
	 */
	private JMessageHistoryFilterControl filterControl;
	
	//** Konstruktor
	public JMessageReviewTabControl() {
		// The prefix "messageHistory" names this control's commands, toolbars and popup actions;
		// it is static, so it can be used here although it is declared further down.
		super(COMMAND_PREFIX);
		
		// Handles two kinds of events: the showingAction handoff from other tabs, and the
		// forwarding of window commands to the message list.
		addControlListener(
			new ControlListener () {
			
				@Override
				public void commandPerformed(ControlEvent evt) {
					
					// Two one-shot context keys are checked in turn: a node target matched by name
					// path, then a vehicle target selected by domain object; if both are set, both
					// are applied in the same pass.
					if (evt.getCommand().equals("showingAction")) {
						
						// ***************************************************************************************  nach knoten
						
						Object param = CommonContext.get("mHisNode.parameter");
						
						if (param != null) {
							
							// Removed at once, so the same target is not applied again the next
							// time the tab is shown.
							CommonContext.remove("mHisNode.parameter");
							
							if (param != null) {
								
								VOAFilterComponent lfFilter = (VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent();
								
								// Sets the predefined last-seven-days range, so a handed-over
								// target always opens on that window, whatever range the user left
								// set.
								lfFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(DateRangeModel.lastNDaysRange(7));
								
								// The domain object becomes an array of node names;
								// setDomainSelectionByName selects what it can and returns the
								// names it found.
								String [] arPrefix =  JMessageReviewTabControl.this.tree.convertDomainObjectToTextAR(param);
								
								ArrayList<String> alPathFound = JMessageReviewTabControl.this.tree.setDomainSelectionByName(arPrefix);
								
								// Fewer names found than asked for means part of the path has no
								// node in this tree; for example, arPrefix {"A","B","C"} with
								// found ["A","B"] leaves v = ["C"].
								if (alPathFound.size() != arPrefix.length) {
									
									Vector<String>v = new Vector<String>();
									
									for (int i = 0; i < arPrefix.length; i++) {
										
										if (alPathFound.contains(arPrefix[i]) == false) {
											v.add(arPrefix[i]);
										}
									}
									
									// The dialog appears only when at least one name is really
									// missing from the found list.
									if (v != null && v.size() != 0) {
										
										// The checkbox is both the switch read below and a control
										// inside the dialog, so the user can turn the note off
										// from the dialog itself.
										TSettingsCheckBox displayDialog = new TSettingsCheckBox(
												"display.note", "display.note.unsupported.messageHistory");
										
										// When the user has switched this note off, only the
										// dialog is skipped.
										if (displayDialog.getValue() == true) {
										
										// Three rows: a label, a scrolling read-only text area
										// listing the missing names, and the checkbox; only the
										// middle row gets extra space when the dialog grows.
										JPanel p = new JPanel(new GridBagLayout());
										GridBagConstraints	gbc = new GridBagConstraints();
										
										gbc.gridy = 0;
										gbc.gridx = 0;
										gbc.weighty = 0;
										gbc.weightx = 0;
										gbc.anchor = GridBagConstraints.NORTHWEST;
										gbc.fill = GridBagConstraints.NONE;
										p.add(new TMultiLineLabel("unsupportedMessageHistory", ":"), gbc);
										
										WTextArea ta = new WTextArea(4, 30, false);
										ta.setEditable(false);
										ta.setLineWrap(true);
										ta.setWrapStyleWord(true);
										
										// The missing names are joined with the "; " separator.
										ta.setText(VehicleTree.getStringtListFromVector(v, "; "));
										// The caret at 0 keeps a long list scrolled to its start.
										ta.setCaretPosition(0);
										
										gbc.gridy++;
										gbc.weighty = 1;
										gbc.weightx = 1;
										gbc.fill = GridBagConstraints.BOTH;
										p.add(new JScrollPane(ta), gbc);
										
										gbc.gridy++;
										gbc.weighty = 0;
										gbc.weightx = 0;
										gbc.fill = GridBagConstraints.NONE;
										p.add(displayDialog, gbc);
										
										// Only one translated option is passed, so the dialog has
										// a single button, and its return value is not used.
										Object[] options = new String[] { Translator.get("ok") };
										JOptionPane.showOptionDialog(
												Utilities.findWindow(JMessageReviewTabControl.this.tree, true),
												p, 
												SwingBuilder.getTitle("messageHistory"), 
												JOptionPane.YES_NO_OPTION,
												JOptionPane.INFORMATION_MESSAGE,
												null, 
												options, 
												options[0]);
										}
									}
								}
								
								// Passing the component back through the overridden
								// setFilterComponent binds it to dateChooser's model again, clears
								// its driver model and lets the superclass handle it again.
								JMessageReviewTabControl.this.filterControl.setFilterComponent(lfFilter);
								
								// The refresh is queued on the event thread, so it runs after this
								// showing event has been handled and not inside it.
								SwingUtilities.invokeLater(
										new Runnable() {
										public void run() {
											JMessageReviewTabControl.this.doCommand("refreshAction");
										}
									}
								);
							}
						}
						
						// ***************************************************************************************  nach fahrzeug
						
						param = CommonContext.get("mHisTable.parameter");
						
						// A vehicle target from a table is selected directly by domain object, so
						// no missing-name check or dialog applies here.
						if (param != null) {
							
							CommonContext.remove("mHisTable.parameter");
							
							VOAFilterComponent lfFilter = (VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent();
							
							lfFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(DateRangeModel.lastNDaysRange(7));
							
							// Hier greift das AuswahlChanged und rebutet die neuen Werte
							JMessageReviewTabControl.this.tree.setDomainSelection(param);

							// Same rebinding as for the node target, done after the tree selection
							// has been set.
							JMessageReviewTabControl.this.filterControl.setFilterComponent(lfFilter);
							
							SwingUtilities.invokeLater(
								new Runnable() {
									public void run() {
										JMessageReviewTabControl.this.doCommand("refreshAction");
									}
								}
							);
						}
					}
					
					// Every window command except openingAction is passed on to the list; before
					// lazyInitialize the list is null and nothing is forwarded.
					if ((evt.isWindowCommand() == true) && (JMessageReviewTabControl.this.messageListControl != null) && (evt.getCommand().equals("openingAction") == false)) {
						JMessageReviewTabControl.this.messageListControl.doCommand(evt.getCommand());
					}
				}
			}
		);
	}

	//***********************  Message Typ-Auswahl für Nachrichten-Verlauf
	private Vector<MessageHistoryFilterPanel.MessageType> fillMessageTypeChooser()	{
		
		// Collects the chooser entries in order; index 0 must stay the all-messages entry, because
		// lazyInitialize selects types.get(0) as the default.
		Vector<MessageHistoryFilterPanel.MessageType> types = new Vector<MessageHistoryFilterPanel.MessageType>();
		
		// A null filter means no type restriction; getMessageFilter then uses the date filter
		// alone.
		types.add(new MessageHistoryFilterPanel.MessageType("filterAllMessages", null));
		
		//mischen Simulierte Nachrichten
		if (CommonContext.get("authorization.simulateMessages") == Boolean.TRUE) {
			
			// Added only when the context holds Boolean.TRUE for this key; any other value or a
			// missing key leaves the entry out.
			types.add(new MessageHistoryFilterPanel.MessageType("filterSimulatedMessages",
					new MessageFilterBySimulated(true)));
		}
		
		MessageFilter outboundMessageFilter = new MessageFilterByInbound(false);
		
		types.add(new MessageHistoryFilterPanel.MessageType("filterOutboundMessages", outboundMessageFilter));
		
		MessageFilter in = new MessageFilterByInbound(true);
		
		types.add(new MessageHistoryFilterPanel.MessageType("filterInboundMessages", in));
		
		// A position message here is an inbound message of position type; the entries below reuse
		// the same pos and in instances inside several composite filters.
		MessageFilter pos =	new MessageFilterAND(new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION), 
											new MessageFilterByInbound(true));
				
		types.add(new MessageHistoryFilterPanel.MessageType("filterPositionMessages", pos));
		
		// Inbound AND NOT pos: every inbound message whose type is not position.
		types.add(new MessageHistoryFilterPanel.MessageType("filterNoPositionMessages", 
											new MessageFilterAND(in, 
																new MessageFilterNOT(pos))));
		
		MessageFilter accResult = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT); 
		
		// Inbound messages other than accumulation results; accResult itself tests only the type,
		// and the AND with in supplies the direction.
		types.add(new MessageHistoryFilterPanel.MessageType("filterNoAccResultMessages", 
											new MessageFilterAND(in, 
																new MessageFilterNOT(accResult))));
		
		// Inbound messages that are neither position nor accumulation results, which is the same
		// as inbound AND NOT pos AND NOT accResult.
		types.add(new MessageHistoryFilterPanel.MessageType("filterNoPositionNorAccResultMessages", 
											new MessageFilterAND(in, 
																new MessageFilterNOT(new MessageFilterOR(pos, accResult)))));
		
		//mischen Fahrzeugdaten
		if ((CommonContext.get("authorization.tourHistory") == Boolean.TRUE)
				|| (CommonContext.get("authorization.analysis") == Boolean.TRUE)
				|| (CommonContext.get("authorization.analysis2") == Boolean.TRUE)) {
			
			// One vehicle-data entry, shown if any one of the three authorizations is present.
			types.add(new MessageHistoryFilterPanel.MessageType("filterVehicleDataMessages", 
																new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_VEHICLE_DATA)));
		}
		
		//mischen  Meldungen zu Motorschäden/Schaden
		if(SwingBuilder.evaluateAuthorization("breakDown") == true) {
			
			// This entry and the two below are each gated by SwingBuilder.evaluateAuthorization on
			// their own key and filter on a single message type.
			MessageFilter breakdown =
				new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_BREAK_DOWN);
			
			types.add(new MessageHistoryFilterPanel.MessageType("msg.filter.breakDown", breakdown));
		}
		
		//mischen  Aufbruchkontrolle
		if(SwingBuilder.evaluateAuthorization("departureControl") == true) {
			MessageFilter departureCtrl = new MessageFilterByMessageType(
                        FleetConstants.MESSAGE_TYPE_DEPARTURE_CONTROL);
			types.add(new MessageHistoryFilterPanel.MessageType(
					"msg.filter.departureCtrl", departureCtrl));
		}
		
		//mischen  Meldungen Aufliegerdaten
		if (SwingBuilder.evaluateAuthorization("trailerManagement") == true) {
			MessageFilter trailerMngmt = new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_TRAILER);
			types.add(new MessageHistoryFilterPanel.MessageType("filterTrailerMessages", trailerMngmt));
		}			
			
		return types;
	}
		
	/**
	 * Builds all components on first use, and the order matters: dateChooser and
	 * messageTypeChooser must exist before filterPanel and the filter override use them,
	 * messageListControl before createToolbarWithTablePanel connects its toolbars, and the
	 * explorer before its selection listener and popup wiring.
	 */
	protected void lazyInitialize() {
		
		dateChooser = new DateRangePanel("daterange", true, true);
		
		tree = new VehicleTree();
		
		Vector<MessageHistoryFilterPanel.MessageType> types = fillMessageTypeChooser();
		
		messageTypeChooser = new JComboBoxPane<MessageHistoryFilterPanel.MessageType>(types);
		
		// The default selection is the first entry, the all-messages type.
		messageTypeChooser.getSelectionModel().select(types.get(0));
		
		filterPanel = new MessageHistoryFilterPanel(this, dateChooser, messageTypeChooser);
		
		StyledPanelBorder border = new StyledPanelBorder(true, false, true, false);
		
		border.setTopColor(StyledConstants.MAN_SEPARATOR);
		
		filterPanel.setBorder(BorderFactory.createCompoundBorder(
				border,
				BorderFactory.createEmptyBorder(10, 10, 10, 10))
		);

		// Any VOAFilterComponent set here gets this tab's date model, so the range chosen in
		// dateChooser is the one it reports; its driver model is set to null, so no driver
		// selection applies.
		filterControl = new JMessageHistoryFilterControl() {
		
			public void setFilterComponent(JFilterComponent filterComponent) {
				
				if (filterComponent instanceof VOAFilterComponent) {
					
					((VOAFilterComponent) filterComponent).setDateRangeSelectionModel(
							JMessageReviewTabControl.this.dateChooser.getModel());
					
					((VOAFilterComponent) filterComponent).setDriverSelectionModel(
							null);
				}
				
				super.setFilterComponent(filterComponent);
			}
		};
		
		VOAFilterComponent voaFilterComponent = new VOAFilterComponent();
		
		// Gives the component a vehicle feature filter for FEATURE_MESSAGE_HISTORY.
		voaFilterComponent.setVehicleFeatureFilter(
				new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_MESSAGE_HISTORY));
		
		filterControl.setFilterComponent(voaFilterComponent); // just a default...
		
		// Tree selection changes go to this component instance; setting a different instance later
		// would leave the tree feeding the old one, which is why the showingAction branch sets the
		// same instance back.
		tree.addSelectionChangedListener((VOAFilterComponent) filterControl.getFilterComponent());
		
		messageListControl = new JMessageListControl(
				"msgList", JMessageReviewTabControl.COMMAND_PREFIX, true) {
			
			// Builds the query for a refresh: base is type AND send date, or the date alone for
			// all messages, then it is combined with the vehicle ids. It returns one
			// MessageFilterAND when ids exist and chunking is off, and a List of filters
			// otherwise, hence the Object return type.
			protected Object getMessageFilter() {
				
				List<MessageFilter> messageFilterList= new ArrayList<MessageFilter>();
				MessageFilter typeFilter = 
						JMessageReviewTabControl.this.messageTypeChooser.getSelectedItem().getFilter();
						
				((VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent()).
						setDateRangeSelectionModel(JMessageReviewTabControl.this.dateChooser.getModel());
						
				// The date model is set again just before reading, so dates[0] and dates[1] come
				// from dateChooser's current range and become the start and end of the send-date
				// filter.
				Date [] dates = ((VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent()).getDates();
						
				MessageFilterBySendDate dateFilter = new MessageFilterBySendDate(dates[0], dates[1]);
				MessageFilter baseFilter = typeFilter != null ? new MessageFilterAND(typeFilter, dateFilter) : dateFilter;
						
				// A null id array means no vehicle restriction, and the base filter is used alone.
				int [] idAr = ((VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent()).getVehicleIDs();			
						
				if (idAr != null) { 

							// Unchunked: one filter carrying all ids, returned directly rather
							// than in the list.
							if (this.isFilterVehicleIdsInChunks() == false) {
								return new MessageFilterAND(baseFilter, new MessageFilterByVehicleId(idAr));
							}
							else {
								// chunked filter
								int chunk = 5;
								// Chunks of five ids, the last one possibly shorter: 12 ids give
								// the ranges [0,5), [5,10) and [10,12), so three filters, each
								// ANDed with the same base filter.
								for(int i=0;i<idAr.length;i=i+chunk) {
									int[] idChunkAr = Arrays.copyOfRange(idAr, i, Math.min(idAr.length, i+chunk));
									MessageFilterByVehicleId idFilter = new MessageFilterByVehicleId(idChunkAr);
									MessageFilter newFilter = new MessageFilterAND(baseFilter, idFilter);
									messageFilterList.add(newFilter);
								}
								
							} 
						} else {
							// keine Fahrzeug-IDs -> ganzer Fahrzeugbaum
							messageFilterList.add(baseFilter);
						}

				((VOAFilterComponent) JMessageReviewTabControl.this.filterControl.getFilterComponent()).setDirty(false);
						
				// The list holds one entry when there are no ids, one per chunk when chunking, and
				// none when chunking is on and the id array is empty.
				return messageFilterList;
			}
		};
		
		// doInitialize runs here; initialize and the toolbar connection happen later in
		// createToolbarWithTablePanel.
		messageListControl.doInitialize();
		
		// The list's print, copy and save actions stay disabled until createToolbarWithTablePanel
		// enables them again after connecting the toolbars.
		messageListControl.getAction("printListAction").setEnabled(false);
		messageListControl.getAction("copyListAction").setEnabled(false);
		messageListControl.getAction("saveListAction").setEnabled(false);
		messageListControl.getAction("copyListSelAction").setEnabled(false);
		
		// Links the filter control to the list it drives.
		filterControl.setListControl(messageListControl);

		// Allows several unconnected tree nodes to be selected at once.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		DomainExplorer explorer = new DomainExplorer(EXPLORER_KEY, tree, Resource.get());
		
		// Every install can throw TooManyListenersException; the first one to throw skips all
		// installs after it, and the exception is only printed.
		try {
			
			// refreshAction on the tab goes back to the list's first page when a page is set, then
			// refreshes the list; it never throws, so it never vetoes the command.
			installVetoableControlListener("refreshAction", 
			new VetoableControlListener () {
			    
				public Object commandRequest (ControlEvent evt)
				    throws ControlVetoException {
					
					if (JMessageReviewTabControl.this.messageListControl.getPage() != null)
							JMessageReviewTabControl.this.messageListControl.resetPage();
						
					JMessageReviewTabControl.this.messageListControl.doCommand("refreshAction");
					
					return null;
				}
            }
			);
			
			installVetoableControlListener(HELP, 
					new HelpListener("meldungshistorie")
			);
			
			// Seven navigation listeners follow one pattern: each callable gets a parameter,
			// stores it under its own CommonContext key and asks the desktop to run the matching
			// command, the same kind of handoff this tab reads in showingAction.
			installVetoableControlListener(
				new VCLCaller(
					new DefaultCallable () {

						public Object call(Object parameter) throws CallException {
							
							if (logger.isDebugEnabled() == true) {
								// parameter.toString() needs a non-null parameter; the explorer
								// listener below disables these actions when no object is
								// selected.
								logger.debug("open fleetmonitor for vehicle: " + parameter.toString());
							}
							
							Component desktop = Utilities.getDesktop();
							
							// Only a JControl desktop can run the command; anything else is logged
							// as an error and nothing opens.
							if (desktop instanceof JControl) {
								CommonContext.set("fleetNode.parameter", parameter);
								
								((JControl) desktop).doCommand("fleetMonitorAction");
					    		}
					    		else if (logger.isEnabledFor(Level.ERROR) == true) {
					    			logger.error("desktop is not a control: " + desktop);
					    		}
							
							return null;
						}
					}), 
					new ParameterControlAction("fleetMonitorAction", Resource.get(), this)
			);

			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
								
								if (logger.isDebugEnabled() == true) {
									logger.debug("open map for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("mapNode.parameter", parameter);
									
									((JControl) desktop).doCommand("mapAction");
						    		}
						    		else if (logger.isEnabledFor(Level.ERROR) == true) {
						    			logger.error("desktop is not a control: " + desktop);
						    		}
								
								return null;
							}
						}), 
						new ParameterControlAction("mapAction", Resource.get(), this)
			);
			
			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
							    
								if (logger.isDebugEnabled() == true) {
									logger.debug("open orderMgmt for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("orderNode.parameter", parameter);
									
									((JControl) desktop).doCommand("orderMgmtAction");
								}
								else if (logger.isEnabledFor(Level.ERROR) == true) {
									logger.error("desktop is not a control: " + desktop);
								}
								
								return null;
							}
						}), 
						new ParameterControlAction("orderMgmtAction", Resource.get(), this)
			);
			
			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
								
								if (logger.isDebugEnabled() == true) {
									logger.debug("open messaging for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("msgNode.parameter", parameter);
									
									((JControl) desktop).doCommand("messagingAction");
								}
								else if (logger.isEnabledFor(Level.ERROR) == true) {
									logger.error("desktop is not a control: " + desktop);
								}
								
								return null;
							}
						}), 
						new ParameterControlAction("messagingAction", Resource.get(), this)
			);

			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
								
								if (logger.isDebugEnabled() == true) {
									logger.debug("open analysis for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("analysisNode.parameter", parameter);
									
									((JControl) desktop).doCommand("analysisAction");
								}
								else if (logger.isEnabledFor(Level.ERROR) == true) {
									logger.error("desktop is not a control: " + desktop);
								}
								
								return null;
							}
						}), 
						new ParameterControlAction("analysisAction", Resource.get(), this)
			);

			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
								
								if (logger.isDebugEnabled() == true) {
									logger.debug("open action history for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("aHisNode.parameter", parameter);
									
									((JControl) desktop).doCommand("actionHistoryAction");
								}
								else if (logger.isEnabledFor(Level.ERROR) == true) {
									logger.error("desktop is not a control: " + desktop);
								}
								
								return null;
							}
						}), 
						new ParameterControlAction("actionHistoryAction", Resource.get(), this)
			);
			
			installVetoableControlListener(
					new VCLCaller(
						new DefaultCallable () {

							public Object call(Object parameter) throws CallException {
								
								if (logger.isDebugEnabled() == true) {
									logger.debug("open logbook for vehicle: " + parameter.toString());
								}
								
								Component desktop = Utilities.getDesktop();
								
								if (desktop instanceof JControl) {
									
									CommonContext.set("logbookNode.parameter", parameter);
									
									((JControl) desktop).doCommand("logbookAction");
								}
								else if (logger.isEnabledFor(Level.ERROR) == true) {
									logger.error("desktop is not a control: " + desktop);
								}
								
								return null;
							}
						}), 
						new ParameterControlAction("logbookAction", Resource.get(), this)
			);

		}
		catch (TooManyListenersException exc) {
			// Only printed; the tab is still built, possibly without some of its listeners.
			exc.printStackTrace();
		}
		
		// On each selection, the first object of the first selected path becomes the parameter of
		// all eight navigation actions, and those actions are enabled only when such an object
		// exists.
		explorer.addSelectionChangedListener(
				"messageHistory",
				new TreeSelectionChangedListener () {
					
					public void selectionChanged(StyledAbstractTree vehicleTree, Object[][] paths)	{
						
						Object [] path = null;
						
						// A null or empty selection leaves path null, so obj is null and all eight
						// actions are disabled.
						if ((paths != null) && (paths.length > 0)) {
							path = paths[0];
						}
						
						// Only the first element of the first path is used; with several nodes
						// selected, the others do not affect navigation.
						Object obj = (path != null && path.length >= 1) ? path[0] : null;
						
						if ((path != null) && (path.length > 1)) {
							
							ArrayList<Object> list = new ArrayList<Object>();
							
							int c = path.length;
							
							for (int i = 1; i < c; i++) {
								list.add(path[i]);
							}
						}

						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("fleetMonitorAction"),
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("mapAction"), 
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("orderMgmtAction"), 
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("messagingAction"), 
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("analysisAction"), 
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("actionHistoryAction"), 
							(obj != null) ? obj : null
						);
						
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("logbookAction"), 
							(obj != null) ? obj : null
						);
						
						// If getAction returns null for a key, applyParameter and setActionEnabled
						// both do nothing.
						JMessageReviewTabControl.this.applyParameter(JMessageReviewTabControl.this.getAction("messageHistoryAction"), 
							(obj != null) ? obj : null
						);

						JMessageReviewTabControl.this.setActionEnabled("fleetMonitorAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("mapAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("orderMgmtAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("messagingAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("analysisAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("actionHistoryAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("logbookAction", (obj != null));
						JMessageReviewTabControl.this.setActionEnabled("messageHistoryAction", (obj != null));
					}
				}
		);

		explorer.setPreferredSize(new Dimension(100, 200));

		StyledBackgroundPanel pageStartPanel = new StyledBackgroundPanel();
		
		pageStartPanel.setLayout(new BorderLayout());
		// The title sits at the top, and the filter panel below it.
		pageStartPanel.add(new StyledTitle("messageHistoryTitle", 10, 10), BorderLayout.PAGE_START);
		pageStartPanel.add(filterPanel, BorderLayout.PAGE_END);

		TransparentPanel mainPanel = new TransparentPanel();
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(pageStartPanel, BorderLayout.PAGE_START);
		mainPanel.add(createToolbarWithTablePanel(), BorderLayout.CENTER);

		// The left split is the explorer; the right split holds the title, the filters, the
		// toolbars and the list.
		setSplits(new StyledBackgroundPanel(explorer), mainPanel);

		// Updates the translated texts across the filter control's component tree.
		Utilities.updateComponentTreeTranslations(filterControl);
		
		// Resets the explorer for the same key it was built with.
		explorer.reset(EXPLORER_KEY);

		// The repaints are queued after the current event, so they run once the layout built above
		// is in place.
		SwingUtilities.invokeLater(
			new Runnable () {
		
				public void run() {
					explorer.repaint();
					
					JMessageReviewTabControl.this.dateChooser.repaint();
					JMessageReviewTabControl.this.messageTypeChooser.repaint();
				}
            }
		);

		// Installs the popup actions for the command prefix; the mouse listener below opens them
		// from the explorer tree.
		installPopupActions(COMMAND_PREFIX, Resource.get());
		
		explorer.getTree(EXPLORER_KEY).addMouseListener(getPopupListener());
	}
	
	  
								
	/**
	 * Builds the right-hand list area: a west toolbar from the "messageHistory" resources, an east
	 * one from "messageHistoryEast", and the message list inside a shadowed border. It also
	 * initializes the list and connects both toolbars, so it must run after messageListControl has
	 * been created.
	 */
	private StyledBackgroundPanel createToolbarWithTablePanel() {
		
		StyledToolBar toolbarWest = SwingBuilder.createStyledToolBar(
				COMMAND_PREFIX, Resource.get(), true);
		
		StyledToolBar toolbarEast = SwingBuilder.createStyledToolBar(
				COMMAND_PREFIX + "East", Resource.get(), true);
		
		TransparentPanel toolbar = new TransparentPanel(new BorderLayout());
		
		toolbar.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 12));
		
		toolbar.add(toolbarWest, BorderLayout.WEST);
		toolbar.add(toolbarEast, BorderLayout.EAST);

		// initialize comes before connect, and the export actions are enabled again only after
		// both toolbars are connected.
		messageListControl.initialize();
		messageListControl.connect(toolbarWest);
		messageListControl.connect(toolbarEast);

		messageListControl.getAction("printListAction").setEnabled(true);
		messageListControl.getAction("copyListAction").setEnabled(true);
		messageListControl.getAction("copyListSelAction").setEnabled(true);
		messageListControl.getAction("saveListAction").setEnabled(true);

		// Outer empty insets, then a drop shadow around a styled panel border.
		Border b = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(10, 10, 6, 6),
				BorderFactory.createCompoundBorder(
					new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true,true),
					new StyledPanelBorder(true, true, false, false))
		);
		
		JPanel listDecoratorPanel = new JPanel(new BorderLayout());
		
		listDecoratorPanel.setBorder(b);
		
		listDecoratorPanel.setOpaque(false);
		listDecoratorPanel.add(messageListControl, BorderLayout.CENTER);

		StyledBackgroundPanel result = new StyledBackgroundPanel();

		result.setLayout(new BorderLayout());
		result.add(toolbar, BorderLayout.PAGE_START);
		result.add(listDecoratorPanel, BorderLayout.CENTER);

		return result;
	}
	
	private static final String COMMAND_PREFIX = "messageHistory";
	

	// **************************   getHelperKey
	public String getHelperKey() {
		// The same value as the command prefix used for actions and toolbars.
		return COMMAND_PREFIX;
	}
	
	// **************************   setActionEnabled
	private void setActionEnabled(String key, boolean _enabled) {
		
		// An unknown key gives null and is ignored, so callers need not check which actions exist.
		Action _action = getAction(key);
		
		if (_action != null) {
			_action.setEnabled(_enabled);
		}
	}


	// **************************   applyParameter
	protected void applyParameter(Action action, Object parameter) {
		
		// Only a ParameterControlAction carries a parameter; other action types are ignored, and
		// the instanceof test alone already excludes null.
		if ((action != null) && (action instanceof ParameterControlAction)) {
			
			((ParameterControlAction) action).setParameter(parameter);
		}
	}
}
