/*
 * Same shape as ListLoadCallback, except that the non-success path is onWarning with text.
 */
package com.alrario.kuai.callback;

import com.alrario.kuai.bean.CommentItem;

import java.util.List;

public interface ListResultCallback {
    void onResult(List<CommentItem> commentItems, int postCount);

    void onWarning(String warning);
}
