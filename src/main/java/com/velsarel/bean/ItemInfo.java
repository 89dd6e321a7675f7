/*
 * Holds a label, which has a setter but no getter, and an int size that starts at 0.
 */
package com.velsarel.bean;

public class ItemInfo {
    private String label;
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
