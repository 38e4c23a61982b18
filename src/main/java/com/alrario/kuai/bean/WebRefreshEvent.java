/*
 * Carries a command string; the class only stores it, and the receiver decides what each value
 * means.
 */
package com.alrario.kuai.bean;

/**
 * EventBus 事件，command="refresh" 时网页刷新
 */
public class WebRefreshEvent {

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
