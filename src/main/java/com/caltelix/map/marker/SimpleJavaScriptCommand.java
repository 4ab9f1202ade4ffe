/*
 * Wraps one script string and runs it through WebEngine.executeScript. On the JavaFX application
 * thread it returns the script's result; on any other thread it hands the run to an FXRunnable and
 * returns null.
 */
package com.caltelix.map.marker;

import com.zenriro.common.util.Settings;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

public class SimpleJavaScriptCommand implements IJavaScriptCommand {
    /**
     * Read once, when the class loads.
     */
    private static final boolean debugJavaScript = Settings.getBoolean("debug.JavaScript", false);
    private final String command;
    private volatile boolean notifyifFailed=false;
    
    public SimpleJavaScriptCommand(String command) {
	this.command = command;
    }

    @Override
    public Object execute(final WebEngine engine) {
	if (Platform.isFxApplicationThread()) {
	    return executeFx(engine);
	}
	new FXRunnable(getClass()) {
	    @Override
	    public void doRun() {
		executeFx(engine);
	    }
	};
	return null;
    }
    
    private Object executeFx(WebEngine engine) {
	if (engine == null)
	    return null;
	Object result = null;
	try {
	    if (debugJavaScript) {
		System.out.println("SimpleJavaScriptCommand: " + command);
	    }
	    result = engine.executeScript(command);
	} catch (Exception e) {
	    // Failures return null silently unless the debug.JavaScript setting or notifyifFailed is
	    // on; then the script and stack trace are printed and null is returned.
	    if (debugJavaScript == false && isNotifyifFailed() == false) {
		return null;
	    }
	    System.out.println("SimpleJavaScriptCommand: " + command);
	    e.printStackTrace();
	}
	return result;
    }

    public boolean isNotifyifFailed() {
        return notifyifFailed;
    }

    public void setNotifyifFailed(boolean notifyifFailed) {
        this.notifyifFailed = notifyifFailed;
    }

    @Override
    public String getCommand() {
	return command;
    }

}
