/*
 * Runs its added commands in order against one WebEngine and returns their results as an Object
 * array, pausing about 10 ms after each command that succeeds; a null engine gives an empty array.
 */
package com.caltelix.map.marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javafx.scene.web.WebEngine;

public class MultipleJavaScriptCommand implements IJavaScriptCommand {
    private final ArrayList<IJavaScriptCommand> commands;
    
    /**
     * Used only for its object monitor, whose timed wait below makes the pause.
     */
    Lock lock = new ReentrantLock();

    protected MultipleJavaScriptCommand() {
	commands=new ArrayList<IJavaScriptCommand>();
    }
    
    @Override
    public Object execute(WebEngine engine) {
	List<Object> result=new ArrayList<Object>();
	if (engine == null) return result.toArray();
	for (IJavaScriptCommand command : commands) {
	    try {
		// A command that throws adds no entry and skips the pause, so result positions can shift
		// against command positions.
		result.add(command.execute(engine));
		try {
		    synchronized (lock) {
			lock.wait(10);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    } catch (Exception e) {
		// a failing command is skipped
	    }
	}
	return result.toArray();
    }
    
    
    public void addCommand(IJavaScriptCommand command) {
	commands.add(command);
    }

    @Override
    public String getCommand() {
	return null;
    }

}
