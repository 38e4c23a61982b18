/*
 * Supplies grid cells from a list of HotTag objects, reusing recycled cells and setting each
 * cell's text and color again for its position.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.HotTag;

import java.util.List;

/**
 * A grid of labels, each drawn in its own text color. getName() gives the label and getColor()
 * gives the color string.
 */
public class ColorGridAdapter extends BaseAdapter {

    private Context context;
    private List<HotTag> tags;
    /**
     * Holds the text view of whichever cell was bound last; each getView call overwrites it.
     */
    private TextView nameView;

    public ColorGridAdapter(Context context, List<HotTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_grid_view, null);
        }
        nameView = (TextView) convertView.findViewById(R.id.search_gridView_tv);
        nameView.setText(tags.get(position).getName());
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse, so every tag's color must be in such a form.
        nameView.setTextColor(Color.parseColor(tags.get(position).getColor()));
        return convertView;
    }
}
