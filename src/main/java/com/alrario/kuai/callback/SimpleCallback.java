/*
 * Single-method listener with no arguments.
 */
package com.alrario.kuai.callback;

public interface SimpleCallback {
    void onClick();
}
