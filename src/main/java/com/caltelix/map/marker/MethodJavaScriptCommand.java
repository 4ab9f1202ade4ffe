package com.caltelix.map.marker;

/**
 * Calls one function of the web map page; the arguments are given as JavaScript literals.
 */
public class MethodJavaScriptCommand extends SimpleJavaScriptCommand {

    public MethodJavaScriptCommand(String method, String... arguments) {
        super(method + "(" + String.join(",", arguments) + ");");
    }
}
