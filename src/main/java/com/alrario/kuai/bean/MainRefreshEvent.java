/*
 * Carries a code string; comparing it against a value is left to the receiver.
 */
package com.alrario.kuai.bean;

/**
 * EventBus 事件，code="freshMain" 时主页刷新
 */
public class MainRefreshEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
