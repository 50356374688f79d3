/*
 * Holds two mutable ints, itemHeight and linearHeight, with getters, setters and a toString that
 * prints both, for example LinearMessage{itemHeight=40, linearHeight=200}.
 */
package com.oblalio.core.server.observer;

public class LinearMessage {
    private int itemHeight;
    private int linearHeight;

    public LinearMessage(int itemHeight, int linearHeight) {
        this.itemHeight = itemHeight;
        this.linearHeight = linearHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getLinearHeight() {
        return linearHeight;
    }

    public void setLinearHeight(int linearHeight) {
        this.linearHeight = linearHeight;
    }

    @Override
    public String toString() {
        return "LinearMessage{" +
                "itemHeight=" + itemHeight +
                ", linearHeight=" + linearHeight +
                '}';
    }
}
