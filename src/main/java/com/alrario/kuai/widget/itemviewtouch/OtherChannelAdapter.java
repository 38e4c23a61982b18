/*
 * Shows a list of channels as centred text cells and supports moving an item between two adapters.
 * The flags visible and removePosition hide cells without changing the list, so both grids keep
 * their layout during the animation. The list passed in is held, not copied, and addItem and
 * removeMarked change it directly.
 */
package com.alrario.kuai.widget.itemviewtouch;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrario.kuai.R;

import java.util.List;

/**
 * 栏目适配器。移动一项时：目标适配器 setVisible(false) + addItem 先占位（最后一项隐藏），
 * 源适配器 markRemove 隐藏原位置，动画结束后 setVisible(true) / removeMarked。
 */
public class OtherChannelAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channelList;
    /**
     * When false, only the last cell is hidden, which is the one addItem just appended.
     */
    private boolean visible = true;
    /**
     * -1 means no cell is marked.
     */
    private int removePosition = -1;

    public OtherChannelAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews that this adapter created, so the cast holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setId(R.id.text_item);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Converts 8 dp to pixels and truncates: a density of 1.5 gives 12, and 2.75 gives 22.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setBackgroundColor(0xFFF2F2F2);
        }
        textView.setText(channelList.get(position).getName());
        // Visibility is reset on every bind because a recycled cell may have been hidden for
        // another position.
        boolean hidden = position == removePosition || (!visible && position == channelList.size() - 1);
        textView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return textView;
    }

    public ChannelItem getChannel(int position) {
        return channelList.get(position);
    }

    public List<ChannelItem> getChannelList() {
        return channelList;
    }

    /**
     * This does not call notifyDataSetChanged, so the change shows at the next rebind, such as the
     * one addItem triggers.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void markRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void removeMarked() {
        // Must follow markRemove, because with no mark remove(-1) throws. Removing shifts every
        // later item up one position.
        channelList.remove(removePosition);
        removePosition = -1;
        notifyDataSetChanged();
    }
}
