/*
 * Reports a comment load: onLoaded gets the items plus a post count, and onError gets a message.
 */
package com.alrario.kuai.callback;

import com.alrario.kuai.bean.CommentItem;

import java.util.List;

public interface ListLoadCallback {
    void onLoaded(List<CommentItem> commentItems, int postCount);

    void onError(String error);
}
