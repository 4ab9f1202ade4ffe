package com.zenriro.common.swing;

/**
 * Components expose a modified flag that callers set, clear and query through this interface.
 */
public interface DataComponent {
    public void setDirty(boolean v);
    public boolean isDirty();
}
