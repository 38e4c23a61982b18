/*
 * Serializable holder for a single int value, exposed through a getter and a setter.
 */
package com.alrario.kuai.bean;

import java.io.Serializable;

public class ValueBean implements Serializable {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
