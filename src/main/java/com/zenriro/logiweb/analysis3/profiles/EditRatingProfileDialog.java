/*
 * Shows a dialog for editing the lower and upper limits of a rating profile's parameters, next to
 * a read-only template profile. initControl takes the edited profile and the full profile list
 * from a ParameterControlAction, picks the template, and calls init. init rebuilds the layout and
 * fills the editable number fields from the profile. When okAction fires, the vetoable callable
 * checks every row against its scale limits, builds a VOAProfileIn from the field values and
 * passes it to the refresher given to the constructor. An inconsistent row aborts the whole
 * submission with a non-internal CallException that names the parameter.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileIn;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileParameterIn;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileParameterOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JNumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Dialog shell that holds the refresher and creates the inner control; the refresher is the only
 * way edited values leave the dialog.
 */
public class EditRatingProfileDialog extends VCLShSDialog
{
	private static final long serialVersionUID = 1L;

	//=============================================================================================
		private final Callable refresher;
	//=============================================================================================
		class EditRatingProfileControl extends JControl
		{
			private static final long serialVersionUID = 1L;
			/**
			 * Formats scale bounds for the interval label with at least one integer digit and
			 * exactly two decimals, e.g. 5 becomes 5.00 and 0.5 becomes 0.50.
			 */
			private final DecimalFormat numberFormat = new DecimalFormat("#0.00");
			//=============================================================================================
				private JNumberField [][] profileParams = null;
				private final JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
				/**
				 * Profile being edited; its parameters supply both the initial field values and
				 * the scale limits that okAction enforces.
				 */
				private VOAProfileOut profile = null;
				/**
				 * Profile shown read-only beside the editable one; it is the edited profile itself
				 * when initControl finds no other match.
				 */
				private VOAProfileOut templateProfile = null;
				/**
				 * Set when okAction rejects the input, and cleared by NumberValidator.focusGained
				 * on the next focus gain.
				 */
				private boolean skipValueCorrection = false;
				
				/**
				 * Default background of a freshly created number field, used to restore a pair
				 * after it was marked red.
				 */
				public final Color BACKGROUND_COLOR_OK = new JRestraintNumberField().getBackground();
				public final Color BACKGROUND_COLOR_ERROR = Color.RED;
				
			//=============================================================================================
				class NumberValidator implements FocusListener
				{
					private final double min, max;
					private final JRestraintNumberField otherLimit;
					private final boolean isLowLimit;
					
					/**
					 * min and max are the scale bounds, isLowLimit tells whether the listened
					 * field is the lower one, and otherLimit is its partner field.
					 */
					public NumberValidator(double min, double max, JRestraintNumberField otherLimit, boolean isLowLimit)
					{
						this.min = min;
						this.max = max;
						this.otherLimit = otherLimit;
						this.isLowLimit = isLowLimit;
					}
					
					public void focusGained(FocusEvent e) 
					{
						if(skipValueCorrection)
						{
							skipValueCorrection = false;
						}
					}
	
					public void focusLost(FocusEvent e) 
					{
						final	Component c = e.getComponent();
						
						if(c instanceof JRestraintNumberField)
						{
							final JRestraintNumberField jrnf = (JRestraintNumberField) c;
							Double v = jrnf.getDouble();
							boolean toCorrect = false;
							
							// A missing or too-small lower value is replaced by min only in the
							// local v used for the check below, and the pair is flagged.
							if(isLowLimit && (v==null || v<min)) 
							{
								v=min;
								toCorrect = true;
							}
	
							if(!isLowLimit && (v==null || v>max))
							{ 
								v=max;
								toCorrect = true;
							}
	
							final Double ov = otherLimit.getDouble();
	
							// The pair turns red if the own value needed clamping, the partner is
							// empty, or the pair is out of order or out of scale. Example with min
							// 0 and max 10: lower 3 and upper 2 gives ov < v, so both fields turn
							// red; lower 3 and upper 7 restores both.
							if(toCorrect || ov==null || (isLowLimit && (ov<v || ov>max)) || (!isLowLimit && (ov>v || ov<min)))
							{
								jrnf.setBackground(BACKGROUND_COLOR_ERROR);
								otherLimit.setBackground(BACKGROUND_COLOR_ERROR);
							}
							else
							{
								jrnf.setBackground(BACKGROUND_COLOR_OK);
								otherLimit.setBackground(BACKGROUND_COLOR_OK);
							}
	
							// When focus moves to another number field, that field's contents are
							// selected, so typing replaces the old value.
							if(e.getOppositeComponent() instanceof JRestraintNumberField) 
							{
								((JRestraintNumberField) e.getOppositeComponent()).selectAll();
							}
						}
					}
				}
			//=============================================================================================
				EditRatingProfileControl(Callable refresher)
				{
					try 
					{
						// Registers the callable that validates the fields and submits them for
						// this control's okAction command.
						installVetoableControlListener
						(
							new VCLCaller
							(
								new DefaultCallable()
								{
									private static final long serialVersionUID = 1L;
									
									@Override
									public Object call(Object parameter) throws CallException
									{
										// params and profileParams share indexes because both are
										// built from profile's parameter array in
										// createWorkingProfilePanel.
										final	VOAProfileParameterOut [] params = profile.getVOAProfileParameters();
										final VOAProfileIn voaProfileIn = new VOAProfileIn();
										final VOAProfileParameterIn [] voaParametersIn = new VOAProfileParameterIn[profileParams.length];
										
										for(int i=0; i<profileParams.length; i++)
										{
											final Number value0 = profileParams[i][0].getValue();
											// A field's value is null when the field is empty;
											// converting it to Double keeps that null for the
											// check below.
											final Double par0 = value0 == null ? null : value0.doubleValue();
											final Number value1 = profileParams[i][1].getValue();
											final Double par1 = value1 == null ? null : value1.doubleValue();
											
											// A row is rejected if either limit is missing, the
											// lower limit is below the scale lower limit, the
											// upper limit exceeds the scale upper limit, or lower
											// exceeds upper. Example with scale [0..10]: 2 and 8
											// pass, 8 and 2 fail on par0 > par1, and 2 and 12 fail
											// on the upper bound. The other two scale checks
											// follow from par0 <= par1.
											if(par0 ==null || par0 < params[i].getScaleLowerLimit() || 
												par1 ==null || par1 > params[i].getScaleUpperLimit() ||
												par0 > par1)
											{
												// Marks the failed OK attempt before throwing; the
												// exception ends the loop, so later rows go
												// unchecked and nothing reaches the refresher.
												skipValueCorrection = true;
												CallException ce = new CallException(MessageFormat.format(Translator.get("ratingProfile.consistencyError"), new String[] {Translator.get(getVoaProfileParamNameKey(params[i].getParameterCode()))}));
												// Flags the exception as an input problem rather
												// than an internal error; its message names the
												// offending parameter through its translation key.
												ce.setInternalError(false);
												throw ce;
											}
											else
											{
												voaParametersIn[i] = new VOAProfileParameterIn();
												voaParametersIn[i].setParameterCode(params[i].getParameterCode());
												voaParametersIn[i].setValueLowerLimit(profileParams[i][0].getValue().doubleValue());
												voaParametersIn[i].setValueUpperLimit(profileParams[i][1].getValue().doubleValue());
											}
										}
										
										// Only the parameter list is set on the outgoing
										// VOAProfileIn; each entry carries the parameter code and
										// both limits.
										voaProfileIn.setVOAProfileParameters(voaParametersIn);
										
										refresher.call(voaProfileIn);
										
										return null;
									}
								}
							),
							new ControlAction("okAction", this)
						);
					} 
					catch (TooManyListenersException e) 
					{
						// A registration failure is only printed, and construction continues.
						e.printStackTrace();
					}
				}
			//=============================================================================================
				private void init(VOAProfileOut profile, VOAProfileOut templateProfile)
				{
					// Stores both profiles before the panels are built, because the panel builders
					// read them from these fields.
					this.profile = profile;
					this.templateProfile = templateProfile;
					
					// Clears the previous contents so a repeated init rebuilds the layout instead
					// of appending to it.
					removeAll();
					setOpaque(false);
					
					final Layouter l = new Layouter(this);
					
					l.setInsets(new Insets(5, 5, 5, 5));
					l.setLabelWeight(0.0, 0.0);
					l.setWeight(0.0, 0.0);
					
					l.noFill();
					
					//===========================================================
					l.add(createTemplateProfilePanel(), 3);
					
					// Only the separator gets vertical fill, so it stretches between the template
					// and working panels; fill is turned off again right after.
					l.verticalFill();
					l.add(new JSeparator(JSeparator.VERTICAL));
					l.noFill();
					
					// Building this panel recreates profileParams, so fields from any earlier init
					// are dropped.
					l.add(createWorkingProfilePanel(), 3);
					
					//===========================================================
					/*
					 * Add lower panel with buttons
					 */
					l.newLine();
					// The bottom bar spans the full width with zero insets and shows the fixed
					// part of the profile plus the OK and Cancel buttons.
					l.horizontalFill();
					l.setInsets(new Insets(0, 0, 0, 0));
					final JPanel bottomPanel = new StyledBackgroundPanel(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIALOG_BORDER_COLOR));
					
					final Layouter bl = new Layouter(bottomPanel);
					
					bl.setLabelWeight(1.0, 0.0);
					// An empty label with horizontal weight 1.0 takes up the spare width ahead of
					// the profile text and the buttons.
					bl.add(new JLabel(""));
					
					bl.setLabelWeight(0.0, 0.0);
					bl.add(new StyledLabel("notChangeableProfilePart", StyledConstants.STANDARD_TEXT_FONT_11));
					
					// Weight line and traffic mode of the edited profile are only displayed;
					// okAction does not send them.
					final JLabel profileLabel = new JLabel(VehicleTranslator.getWeightLineTranslated(profile) + " / " + VehicleTranslator.getTrafficModeTranslated(profile));
					profileLabel.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
					bl.add(profileLabel);
					
					bl.setAnchor(13);
					buttons.setOpaque(false);
					bl.add(buttons, 5);
					
					l.add(bottomPanel, 7);
				}
			//=============================================================================================
				private Component createTemplateProfilePanel()
				{
					// Reads templateProfile, so init must set it before this runs.
					final VOAProfileParameterOut [] params = templateProfile.getVOAProfileParameters();
					final JPanel p = new TransparentPanel();
					final Layouter l = new Layouter(p);
					l.setInsets(new Insets(5, 5, 5, 5));
					l.setLabelWeight(0.0, 0.0);
					l.setWeight(0.0, 0.0);
					l.noFill();

					l.add(new StyledLabel("ratingProfileTemplate", StyledConstants.STANDARD_TEXT_FONT_11));

					final JLabel denotation = new JLabel(templateProfile.getVOAProfileDenotation());
					denotation.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
					l.add(denotation, 2);

					l.newLine();

					// An empty weighted cell in the first column places the lower and upper
					// headings above the field columns.
					l.setLabelWeight(1.0, 0.0);
					l.add(new JLabel(""));
					l.setLabelWeight(0.0, 0.0);

					l.add(new StyledLabel("lowerLimit", StyledConstants.STANDARD_TEXT_FONT_11));
					l.add(new StyledLabel("upperLimit", StyledConstants.STANDARD_TEXT_FONT_11));

					l.newLine();

					for(int i=0; i<params.length; i++)
					{
						final TLabel paramName = new StyledLabel(getVoaProfileParamNameKey(params[i].getParameterCode()), StyledConstants.STANDARD_TEXT_FONT_11);
						paramName.setToolTipEnabled(true);
						l.add(paramName);

						final JNumberField lowLimit = new JNumberField(0, params[i].getScaleUpperLimit());
						final JNumberField upperLimit = new JNumberField(0, params[i].getScaleUpperLimit());
						lowLimit.setPreferredSize(new Dimension(100,23));
						upperLimit.setPreferredSize(new Dimension(100,23));

						lowLimit.setValue(params[i].getValueLowerLimit());
						upperLimit.setValue(params[i].getValueUpperLimit());

						// The template fields are disabled, so they only display the template's
						// limits.
						lowLimit.setEnabled(false);
						upperLimit.setEnabled(false);

						l.add(lowLimit);
						l.add(upperLimit);

						l.newLine();
					}

					return p;
				}

			//=============================================================================================
				private Component createWorkingProfilePanel()
				{
					final VOAProfileParameterOut [] params = profile.getVOAProfileParameters();
					// Recreated on each call and sized to the edited profile's parameter count,
					// with one lower and one upper field per row.
					profileParams = new JNumberField[params.length][2];
					
					final JPanel p = new TransparentPanel();
					final Layouter l = new Layouter(p);
					l.setInsets(new Insets(5, 5, 5, 5));
					l.setLabelWeight(0.0, 0.0);
					l.setWeight(0.0, 0.0);

					l.noFill();
					
					final JLabel denotation = new JLabel(profile.getVOAProfileDenotation());
					denotation.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
					l.add(denotation, 2);

					l.newLine();

					l.add(new StyledLabel("lowerLimit", StyledConstants.STANDARD_TEXT_FONT_11));
					l.add(new StyledLabel("upperLimit", StyledConstants.STANDARD_TEXT_FONT_11));
					l.add(new StyledLabel("valueInterval", StyledConstants.STANDARD_TEXT_FONT_11));

					l.newLine();
					
					for(int i=0; i<params.length; i++)
					{
						profileParams[i][0] = new JNumberField(0, params[i].getScaleUpperLimit());
						profileParams[i][0].setPreferredSize(new Dimension(100, 23));
						
						profileParams[i][1] = new JNumberField(0, params[i].getScaleUpperLimit());
						profileParams[i][1].setPreferredSize(new Dimension(100, 23));
						
						l.add(profileParams[i][0]);
						l.add(profileParams[i][1]);

						profileParams[i][0].setValue(params[i].getValueLowerLimit());
						profileParams[i][1].setValue(params[i].getValueUpperLimit());
						
						// Shows the allowed scale range that okAction enforces, e.g. a scale of 0
						// to 100 gives [0.00 .. 100.00].
						final JLabel valueInterval = new JLabel("[" + numberFormat.format(params[i].getScaleLowerLimit()) +" .. "+ numberFormat.format(params[i].getScaleUpperLimit()) + "]");
						valueInterval.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
						l.add(valueInterval);
						l.newLine();
					}

					return p;
				}
			//=============================================================================================
				/* (non-Javadoc)
				 * @see com.zenriro.common.swingx.JControl#connect(java.awt.Component)
				 */
				public void connect(Component ancestor)
				{
					// The OK/Cancel buttons are connected and disconnected together with the
					// control itself.
					super.connect(ancestor);

					if(buttons!=null) 
					{
						buttons.connect(this);
					}
				}
				
				/* (non-Javadoc)
				 * @see com.zenriro.common.swingx.JControl#deconnect(java.awt.Component)
				 */
				public void deconnect(Component ancestor)
				{
					super.deconnect(ancestor);
					if(buttons!=null) 
					{
						buttons.deconnect(this);
					}
				}
			//=============================================================================================
		}
	//=============================================================================================
		public EditRatingProfileDialog(Callable refresher)
		{
			super("editRatingProfile", Resource.get());

			this.refresher = refresher;
		}
	//=============================================================================================
		protected JControl createControl()
		{
			JControl control = new EditRatingProfileControl(refresher);
			control.setDiscardSize(true);
			return control;
		}
	//=============================================================================================
		public void initControl(JControl control, ControlEvent evt)
		{
			// Only a ParameterControlAction carries the data; any other source leaves the control
			// unchanged.
			if(evt.getSource() instanceof ParameterControlAction)
			{
				// The parameter must be an Object[] holding the edited VOAProfileOut first and an
				// Object[] of all profiles second.
				Object [] params = (Object[]) ((ParameterControlAction) evt.getSource()).getParameter();
				VOAProfileOut profile = (VOAProfileOut) params[0];
				Object [] allProfiles = (Object[]) params[1];
				
				
				// Falls back to the edited profile when no listed profile shares its vehicle class
				// and traffic mode. Otherwise the first match wins, and that match can be the
				// edited profile itself if the list contains it.
				VOAProfileOut templateProfile = profile;
				
				for(Object o : allProfiles)
				{
					VOAProfileOut p = (VOAProfileOut) o;
					
					if(p.getVOAProfileVehicleClass() == profile.getVOAProfileVehicleClass() &&
							p.getVOAProfileTrafficMode() == profile.getVOAProfileTrafficMode())
					{
						templateProfile = p;
						break;
					}
				}
				
				((EditRatingProfileControl) control).init(profile, templateProfile);
			}
		}
	//=============================================================================================
		public static String getVoaProfileParamNameKey(int pn)
		{
			// Maps a parameter code from 1 to 12 to its translation key, used for the row labels
			// and in okAction's error message.
			switch(pn)
			{
				case 1: return "voaProfileParam.brakingRTRDR";
				case 2: return "voaProfileParam.braking";
				case 3: return "voaProfileParam.brakingDistance";
				case 4: return "voaProfileParam.fuelConsumption";
				case 5: return "voaProfileParam.cruiseControl";
				case 6: return "voaProfileParam.rpmArea";
				case 7: return "voaProfileParam.rpmCrankshaft";
				case 8: return "voaProfileParam.overspeed";
				case 9: return "voaProfileParam.kickdown";
				case 10: return "voaProfileParam.overrun";
				case 11: return "voaProfileParam.idling";
				case 12: return "voaProfileParam.economyFactor";
                default: return "";
			}
		}
	//=============================================================================================
}
