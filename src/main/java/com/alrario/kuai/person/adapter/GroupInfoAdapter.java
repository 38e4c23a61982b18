/*
 * Fills a list view with rows describing group entries: getView inflates a row or reuses one,
 * looks up its avatar, title and description views, then copies the item's icon, title,
 * description and colour into them. The row count and the items come straight from the list passed
 * to the constructor.
 */
package com.alrario.kuai.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.GroupItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.StringUtils;

import java.util.List;

/**
 * Binds each GroupItem in items to one R.layout.item_group row. The list is kept by reference, so
 * its current size sets the row count.
 */
public class GroupInfoAdapter extends BaseAdapter{

    private Context context;
    private List<GroupItem> items;
    /**
     * These three hold only the views of the row bound last, because getView reassigns them on
     * every call.
     */
    private TextView groupDescTv;
    private TextView groupTitleTv;
    private ImageView groupAvatarIv;

    public GroupInfoAdapter(Context context, List<GroupItem> items){
        this.context = context;
        this.items = items;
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
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // With a null parent, the row root's layout_ attributes get no parent LayoutParams.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
        }
        // look up the views of the row being bound, including recycled rows
        groupAvatarIv = ((ImageView) convertView.findViewById(R.id.group_avatar_iv));
        groupDescTv = ((TextView) convertView.findViewById(R.id.group_desc_tv));
        groupTitleTv = ((TextView) convertView.findViewById(R.id.group_title_tv));
        String color = items.get(position).getColor();
        String title = items.get(position).getTitle();
        String description = items.get(position).getDesc();
        String uri = items.get(position).getIcon();
        if (StringUtils.isEmptyOrBlank(uri)){
            groupAvatarIv.setVisibility(View.GONE);
        }else{
            // Visibility is reset here because a recycled row may arrive hidden from an item that
            // had no icon.
            groupAvatarIv.setVisibility(View.VISIBLE);
            GlideImageLoader.loadAvatarImage(uri,groupAvatarIv);
        }

        groupTitleTv.setText(title);
        groupDescTv.setText(description);
        // Color.parseColor throws IllegalArgumentException for a form it does not accept; for
        // example, "#FF0000" yields opaque red.
        groupDescTv.setTextColor(Color.parseColor(color));
        return convertView;
    }
}
