package com.zenriro.common.swing;

import javax.swing.DefaultComboBoxModel;

/**
 * Most-recent-first model. Every insert goes to index 0, and the list is capped at maxCount
 * (default 10) by dropping the last entry.
 */
public class ChooseComboBoxModel extends DefaultComboBoxModel<Object> {
    private static final long serialVersionUID = 1L;
    private Object itsSelectedItem;
    private int itsMaxCount;
    
    public ChooseComboBoxModel() {
        this(10);
    }
    
    public ChooseComboBoxModel(int maxCount) {
        setMaxCount(maxCount);
    }

    public void setMaxCount(int maxCount) {
        itsMaxCount = maxCount;
    }
    
    public int getMaxCount() {
        return itsMaxCount;
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        itsSelectedItem = anItem;
        
        //add item to the model if necessary
        if (itsSelectedItem == null) return;
        // Selecting an item that is not yet listed adds it at the top. A null selection returns
        // before any change event is fired.
        if (getIndexOf(itsSelectedItem) < 0) {
            insertElementAt(itsSelectedItem, 0);
        }
        
        // Index -1 on both ends signals a selection change rather than a change to the list
        // contents.
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return itsSelectedItem;
    }

    public void add(int index, Object element) {
        //do not insert the new element at the specified index,
        //new elements are always put at the top
        insertElementAt(element, 0);
    }

    @Override
    public void addElement(Object obj) {
        //new elements are always put at the top
        insertElementAt(obj, 0);
    }

    @Override
    public void insertElementAt(Object obj, int index) {
        if (obj == null) return;
        // The requested index is ignored.
        super.insertElementAt(obj, 0);
        
        //remove the last elements if the maximal count is exhausted
        if (getSize() > itsMaxCount) {
            removeElementAt(getSize() - 1);
        }
    }

    @Override
    public void removeElementAt(int index) {
        // Identity comparison. When the selected item is removed, selection moves to the next
        // entry if it was first, otherwise to the previous one. That entry is already listed, so
        // nothing gets reinserted.
        if (getElementAt(index) == itsSelectedItem) {
            if (index == 0) {
                setSelectedItem((getSize() == 1 ? null : getElementAt(index + 1)));
            }
            else {
                setSelectedItem(getElementAt(index - 1));
            }
        }
        
        super.removeElementAt(index);
    }
}
