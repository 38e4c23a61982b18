/*
 * Gives every screen one fixed start-up order: the layout from getLayoutId is set, ButterKnife
 * binds the annotated views, the activity registers with AppManager, and then initViews, initData
 * and initEvents run in that order. onDestroy undoes the registration and the binding, and the
 * unbinder field carries the binding from onCreate to onDestroy.
 */
package com.alrario.kuai.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alrario.kuai.utils.AppManager;
import com.alrario.kuai.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId() 先于 setContentView 调用（启动页在其中设置窗口特性）
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the views exist. The three init hooks run after
        // it, so they can already use bound fields.
        unbinder = ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        initViews();
        initData();
        initEvents();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initEvents();

    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        // Releases the view references bound in onCreate once the activity is gone.
        unbinder.unbind();
    }
}
