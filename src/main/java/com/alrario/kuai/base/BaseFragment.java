/*
 * Inflates the layout named by getLayoutId into the container without attaching it, binds
 * ButterKnife views to that root, and releases the binding when the view is destroyed. showToast
 * and showMessage both show text through ToastUtils with the host activity.
 */
package com.alrario.kuai.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * Subclasses override this to supply the layout resource that onCreateView inflates.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Resetting to null lets the next onCreateView bind afresh, and a repeated
            // onDestroyView then skips unbinding.
            unbinder = null;
        }
    }

    protected void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    protected void showMessage(String msg) {
        ToastUtils.show(getActivity(), msg);
    }
}
