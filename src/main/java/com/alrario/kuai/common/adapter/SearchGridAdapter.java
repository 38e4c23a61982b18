/*
 * Fills a grid with keyword strings, one cell per string, reusing recycled cells and setting their
 * single text view again each time.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrario.kuai.R;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> keywords;

    /**
     * Holds the text view of the cell bound last; each getView call overwrites it.
     */
    private TextView textView;

    public SearchGridAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    /**
     * Empties the list passed to the constructor, which the caller shares, and redraws the grid
     * with no cells.
     */
    public void clear() {
        keywords.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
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
        textView = (TextView) convertView.findViewById(R.id.search_gridView_tv);
        textView.setText(keywords.get(position));
        return convertView;
    }
}
