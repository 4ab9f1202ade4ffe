/*
 * Internal frame for the logbook2 monitor module: createControl supplies a JLogBookControl,
 * getValue answers the module, settings and settings-label keys itself, with settings read from
 * that control, and passes other keys to the superclass.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShLogBook extends VCLShSInternalFrame
{
 private static final long serialVersionUID = 1L;


 public VCLShLogBook()
 {
  super("logbook2Monitor", Resource.get());
 }

 protected JControl createControl()
 {
  return(new JLogBookControl());
 }

 public Object getValue(String key)
 {
  if(key.equals("MODUL"))
   return("logbook2Monitor");
  // The cast expects the control built by createControl.
  if(key.equals("SETTINGS"))
   return(((JLogBookControl)getControl()).getSettings());
  if(key.equals("SETTINGSLABEL"))
   return("logbook2Monitor");
  return(super.getValue(key));
 }
}
