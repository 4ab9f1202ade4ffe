package com.caltelix.map.marker;

/**
 * An object shown on the web map. Its command draws it; a null command leaves it hidden.
 */
public abstract class Marker {

    private String id;
    private String title;

    protected Marker(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public abstract IJavaScriptCommand getJavaScriptCommand();

    public abstract String getInfoHTML();

    /** A JavaScript string literal of the text ("null" for null). */
    static String js(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (char c : text.toCharArray()) {
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '<': sb.append("\\u003C"); break;
            case '>': sb.append("\\u003E"); break;
            default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
