/*
 * Holds the single text view of a marker row in the news list; showRefreshHint sets it to a fixed
 * hint string.
 */
package com.alrario.kuai.news.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrario.kuai.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView historyText;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        historyText = (TextView) itemView.findViewById(R.id.history_tv);
    }

    public void showRefreshHint() {
        historyText.setText("上次看到这里,点击刷新");
    }
}
