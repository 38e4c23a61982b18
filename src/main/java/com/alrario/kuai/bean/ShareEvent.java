/*
 * Holds one command string. Being Serializable, it can also go into an Intent extra or a Bundle.
 */
package com.alrario.kuai.bean;

import java.io.Serializable;

public class ShareEvent implements Serializable {
    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
