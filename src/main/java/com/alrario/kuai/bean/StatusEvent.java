/*
 * Serializable event carrying one int status. ImagePickHandler posts 2 before an upload and -2 on
 * failure.
 */
package com.alrario.kuai.bean;

import java.io.Serializable;

public class StatusEvent implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
