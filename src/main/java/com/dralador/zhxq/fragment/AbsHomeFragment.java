/*
 * Base for home-screen fragments: subclasses receive page content through initData, and shared
 * helpers set the hosting HomeActivity's background image and toggle a TextView's selected state.
 */
package com.dralador.zhxq.fragment;

import android.widget.TextView;

import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.ui.BaseFragment;
import com.dralador.zhxq.ui.HomeActivity;

public abstract class AbsHomeFragment extends BaseFragment {

    public void setHomeBackgroundImage(String srcPath) {
        // The cast assumes the host is a HomeActivity; any other host throws ClassCastException
        // here.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setBackgroundImage(srcPath);
    }

    public void setTextMarquee(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
    }

    public abstract void initData(HomePage content);

}
