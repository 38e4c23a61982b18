// Stand-in for LeanCloud (com.avos.avoscloud), which no registry serves.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
