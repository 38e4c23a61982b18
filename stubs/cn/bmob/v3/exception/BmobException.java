// Stand-in for Bmob (cn.bmob.v3.exception), which no registry serves.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Only a message here, while Bmob's own exception also carries an error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
