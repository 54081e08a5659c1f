/*
 * Turns connectivity broadcasts into feedback on the screen that is showing. When no network
 * reports a connected state, it asks the current BaseActivity to show an error code. When one
 * does, it shows a success toast and hides the error. Broadcasts arrive only while some
 * BaseActivity has set its content view; otherwise they are logged and dropped.
 */
package com.dralador.zhxq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dralador.zhxq.R;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.LogUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("ConnectionChangeReceiver-----------------onReceive");
        // getInstance is null until an activity has called setContentView, and then there is no
        // overlay to show, so the broadcast is ignored.
        if (BaseActivity.getInstance()!=null){
            String action = intent.getAction();
            // Only the connectivity change action is handled; any other action does nothing.
            if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(!isNetworkAvailable(context)){
                    if (BaseActivity.getInstance()!=null){

                        LogUtil.d("ConnectionChangeReceiver-----------------notconnect");

                        // showErrorCode shows the overlay only if no error is already showing, so
                        // repeated loss broadcasts do not stack.
                        BaseActivity.getInstance().showErrorCode(61002);
                    }
                }else {

                    LogUtil.d("ConnectionChangeReceiver-----------------connect");

                    Toast.makeText(context,context.getString(R.string.connect_success),Toast.LENGTH_SHORT).show();

                    if (BaseActivity.getInstance()!=null){

                        LogUtil.d("ConnectionChangeReceiver-----------------notconnect");

                        // Hides the error overlay and resets its showing flag, so the next loss
                        // can show it again.
                        BaseActivity.getInstance().disErrorCode();
                    }
                }

            }
        }


    }

    /**
     * Returns true as soon as any network entry is connected, and false if the service is missing
     * or no entry is connected.
     */
    public boolean isNetworkAvailable(Context activity) {
        // Uses the application context so the lookup does not depend on the context the receiver
        // was given.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            // A null or empty array falls through to false.
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
