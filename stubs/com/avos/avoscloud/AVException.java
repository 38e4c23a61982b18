// Stand-in for LeanCloud (com.avos.avoscloud), which no registry serves.
package com.avos.avoscloud;

public class AVException extends Exception {
    /**
     * The code is dropped and there is no getCode, unlike LeanCloud's AVException.
     */
    public AVException(int code, String message) {
        super(message);
    }
}
