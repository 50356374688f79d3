/*
 * Three constants, each paired with a fixed int: ALL 0, SYSTEM 1, USER 2.
 */
package com.oblalio.core.position;

public enum AndroidEnum {
    ALL(0), SYSTEM(1), USER(2);

    private AndroidEnum(int position) {
        this.position = position;
    }

    private int position;

    public int getPosition() {
        return position;
    }
}
