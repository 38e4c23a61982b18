/*
 * Single-method listener that hands back one message string.
 */
package com.alrario.kuai.callback;

public interface MessageCallback {
    void onMessage(String message);
}
