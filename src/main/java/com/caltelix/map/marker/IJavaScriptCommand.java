package com.caltelix.map.marker;

import javafx.scene.web.WebEngine;

/**
 * A script run in the web map's engine.
 */
public interface IJavaScriptCommand {

    public Object execute(WebEngine engine);

    public String getCommand();
}
