package com.alrario.kuai.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.PersonMenuItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.LogUtils;

import java.util.List;

/**
 * Binds each PersonMenuItem in items to one R.layout.item_person_gridvew cell. The list is kept
 * by reference and its size sets the cell count.
 */
public class PersonGridAdapter extends BaseAdapter{
    private Context context;
    private RoundedImageView gridAvatarIv;
    private TextView gridTitleTv;
    private TextView gridTipTv;
    private List<PersonMenuItem> items;

    public PersonGridAdapter(Context context, List<PersonMenuItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        LogUtils.debug("传过来的数组大小:"+items.size());
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_gridvew, null);
        }
        // look up the views of the cell being bound, including recycled cells
        gridAvatarIv = ((RoundedImageView) convertView.findViewById(R.id.person_gridView_iv));
        gridTitleTv = ((TextView) convertView.findViewById(R.id.person_gridView_tv));
        gridTipTv = ((TextView) convertView.findViewById(R.id.person_gridView_tip_tv));
        // All three values must be non-null, because equals and isEmpty are called on them below
        // and would throw NullPointerException.
        String avatarUrl = items.get(position).getIcon();
        String title = items.get(position).getTitle();
        String tip = items.get(position).getTip();
        LogUtils.debug("标题:"+title+",position:"+position);
        // Image and title are set together, and only when both strings are non-empty. If either is
        // empty, both are blanked, as in a new cell.
        if (!avatarUrl.equals("")&&!title.equals("")){
            GlideImageLoader.loadRoundedImage(avatarUrl,gridAvatarIv);
            gridTitleTv.setText(title);
        }else{
            Glide.clear(gridAvatarIv);
            gridAvatarIv.setImageDrawable(null);
            gridTitleTv.setText("");
        }

        // An empty tip hides the tip view rather than showing blank text.
        if(tip.isEmpty()){
            gridTipTv.setVisibility(View.GONE);
        }else{
            gridTipTv.setVisibility(View.VISIBLE);
            gridTipTv.setText(tip);
        }
        return convertView;
    }
}
