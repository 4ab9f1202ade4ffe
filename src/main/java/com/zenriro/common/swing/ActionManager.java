/*
 * Looks up, stores and removes Swing actions by arbitrary key objects.
 */
package com.zenriro.common.swing;

import javax.swing.Action;

public interface ActionManager {
    public Action getAction(Object key);
    public void removeAction(Object key);
    public void putAction(Object key, Action action);
}
