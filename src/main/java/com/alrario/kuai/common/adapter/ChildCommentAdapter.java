/*
 * Fills a list view with reply rows built from ReplyItem objects, one row per item, in list order.
 * getView inflates one row layout that holds two alternative sections and shows exactly one of
 * them: a plain name-and-content section when the reply refers to nobody, or a second section that
 * also shows the referenced name. appendItems grows the same list the constructor received and
 * then asks the view to redraw.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.ReplyItem;

import java.util.List;

public class ChildCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference rather than copied, so appendItems and the caller both change the same
     * list; it must not be null.
     */
    private List<ReplyItem> items;

    public ChildCommentAdapter(Context context, List<ReplyItem> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Adds at the end and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void appendItems(List<ReplyItem> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves; they stay tied to the same reply only while items are
        // added at the end.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with the previous reply's values, so every view below is
        // looked up and set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_list, parent, false);
        }
        String name = items.get(position).getUserName();
        String content = items.get(position).getComment();
        String toName = items.get(position).getRefName();
        LinearLayout linearLayoutChild1 = (LinearLayout) convertView.findViewById(R.id.item_child1_name_ll);
        TextView commentNameTv1 = (TextView) convertView.findViewById(R.id.item_child1_name_tv);
        TextView commentContentTv1 = (TextView) convertView.findViewById(R.id.item_child_content1_tv);
        LinearLayout linearLayoutChild2 = (LinearLayout) convertView.findViewById(R.id.item_child2_name_ll);
        TextView commentNameTv2 = (TextView) convertView.findViewById(R.id.item_child2_name_tv);
        TextView commentToNameTv2 = (TextView) convertView.findViewById(R.id.item_child2_toname_tv);
        TextView commentContentTv2 = (TextView) convertView.findViewById(R.id.item_child_content2_tv);
        // An empty getRefName() picks the first section, and any non-empty value picks the second.
        // Both visibilities are set in each branch because a recycled row may still show the other
        // section.
        if (toName.equals("")) {
            linearLayoutChild1.setVisibility(View.VISIBLE);
            linearLayoutChild2.setVisibility(View.GONE);
            commentNameTv1.setText(name);
            commentContentTv1.setText(content);
        } else {
            linearLayoutChild1.setVisibility(View.GONE);
            linearLayoutChild2.setVisibility(View.VISIBLE);
            commentNameTv2.setText(name);
            commentToNameTv2.setText(toName);
            commentContentTv2.setText(content);
        }

        return convertView;
    }
}
