/*
 * Reuses OtherChannelAdapter's item views and, while edit is set, appends a " ×" mark to the text
 * of every item past the first.
 */
package com.alrario.kuai.widget.itemviewtouch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 用户栏目适配器：编辑模式下除第一项外都带删除标记
 */
public class UserChannelAdapter extends OtherChannelAdapter {
    private boolean edit;

    public UserChannelAdapter(Context context, List<ChannelItem> channelList) {
        super(context, channelList);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Rebuilds the shown items so the mark appears or goes at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // Position 0 never gets the mark, even in edit mode.
        if (edit && position != 0) {
            textView.append(" ×");
        }
        return textView;
    }
}
