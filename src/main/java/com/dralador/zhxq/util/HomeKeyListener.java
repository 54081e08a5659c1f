/*
 * Registers a receiver for the close-system-dialogs broadcast between startWatch() and
 * stopWatch(). It turns the broadcast's reason extra into a home-press or recent-apps callback on
 * whichever listener is set at that moment.
 */
package com.dralador.zhxq.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听系统Home键：短按与长按（最近任务）经关闭系统对话框广播的reason区分
 */
public class HomeKeyListener {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context mContext;
    private OnHomePressedListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Without a listener or a reason the broadcast is dropped; reasons other than the two
            // below are ignored as well.
            if (mListener == null || reason == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                mListener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeKeyListener(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        // Calling this without an earlier startWatch() makes Android throw, because the receiver
        // is not registered.
        mContext.unregisterReceiver(mReceiver);
    }
}
