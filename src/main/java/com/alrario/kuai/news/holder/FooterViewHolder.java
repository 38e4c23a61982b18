/*
 * Shows at most one of four footer rows under a list, chosen by a LoadState: loading, end of list,
 * network error or server error. setState first hides every row through hideAllStates and then
 * reveals the row that matches the state. NORMAL leaves all four hidden.
 */
package com.alrario.kuai.news.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alrario.kuai.R;
import com.alrario.kuai.common.LoadStateHolder.LoadState;
import com.alrario.kuai.utils.LogUtils;

/** 底部提示
 *
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout loadingView;
    private LinearLayout endView;
    private LinearLayout networkErrorView;
    private LinearLayout serverErrorView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        loadingView = (LinearLayout) itemView.findViewById(R.id.loading_viewstub);
        endView = (LinearLayout) itemView.findViewById(R.id.end_viewstub);    //没有更多的页面
        networkErrorView = (LinearLayout) itemView.findViewById(R.id.network_error_viewstub);
        serverErrorView = (LinearLayout) itemView.findViewById(R.id.server_error_viewstub);
    }

    /**
     * Each case hides all rows before showing its own, so going from LOADING to THEEND leaves only
     * the end row visible. A state not named in the switch leaves the rows as they were, and a
     * null state throws NullPointerException at the switch.
     */
    public void setState(LoadState state){
        LogUtils.debug("底部的状态:"+state);
        switch (state){
            case NORMAL:
                hideAllStates();
                break;
            case LOADING:
                hideAllStates();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case THEEND:
                hideAllStates();
                endView.setVisibility(View.VISIBLE);
                break;
            case NETWORKERROR:
                hideAllStates();
                networkErrorView.setVisibility(View.VISIBLE);
                break;
            case SERVERERROR:
                hideAllStates();
                serverErrorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The null checks let this run even when a row id is missing from the inflated layout, since
     * findViewById then returns null.
     */
    private void  hideAllStates(){
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
        if(endView!=null){
            endView.setVisibility(View.GONE);
        }
        if(networkErrorView!=null){
            networkErrorView.setVisibility(View.GONE);
        }
        if (serverErrorView!=null){
            serverErrorView.setVisibility(View.GONE);
        }
    }
}
