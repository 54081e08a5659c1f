/*
 * Base fragment that reports itself to the host activity once its view exists; the host must be a
 * BaseActivity or the cast fails.
 */
package com.dralador.zhxq.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.dralador.common.ui.focus.Focusable;

/**
 * 基础fragment，视图创建后通知所在的BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).onFragmentReady(this);
    }

    /**
     * 返回该fragment的焦点入口
     */
    public abstract Focusable getFocusableObject();
}
