/*
 * Hosts the rating profile list in a table panel and defers wiring it until lazy initialization.
 * The constructor places a TablePanel around a RatingProfileListControl that shares the same ID.
 * lazyInitialize forwards the refresh, showing and hiding commands to that list control, then
 * issues a refresh followed by a showing command.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.logiweb.analysis3.Resource;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.util.TooManyListenersException;

public class RatingProfileControl extends JLazyControl {
	
	private static final long serialVersionUID = 1L;
	
	private static final String ID = "analysis.ratingProfile";
	
	//=============================================================================================
		RatingProfileListControl listControl = new RatingProfileListControl(ID);
	//=============================================================================================

	public RatingProfileControl()
	{
		super(ID);
		
		setLayout(new BorderLayout());
		setOpaque(false);
		
		final TablePanel listControlPanel = new TablePanel(ID, listControl, Resource.get());
		add(listControlPanel, BorderLayout.CENTER);
	}
	
	//=============================================================================================
		protected void lazyInitialize()
		{
    		try 
    		{
                // Each of the three listeners passes the command name on unchanged to the list
                // control and returns null.
                installVetoableControlListener("refreshAction", new VetoableControlListener() 
                {
                	public Object commandRequest(ControlEvent evt) 
                	{
                		listControl.doCommand(evt.getCommand());
                		return null;
                	}
                });
                installVetoableControlListener("showingAction", new VetoableControlListener() 
                {
                	public Object commandRequest(ControlEvent evt) 
                	{
                		listControl.doCommand(evt.getCommand());
                		return null;
                	}
                });
                installVetoableControlListener("hidingAction", new VetoableControlListener() 
                {
                	public Object commandRequest(ControlEvent evt) 
                	{
                		listControl.doCommand(evt.getCommand());
                		return null;
                	}
                });
            } 
            catch (TooManyListenersException exc) 
            {
                // If a registration fails, the later registrations are skipped and the error is
                // printed; the initial commands below still run.
                exc.printStackTrace();
            }

            // Issued after the listeners are installed, so the list control receives a refresh
            // before it is told it is showing.
            doCommand("refreshAction");
            doCommand("showingAction");
		}
	//=============================================================================================
}
