/*
 * Shows short or long toasts through the context given to the public constructor, which every show
 * call uses.
 */
package com.dralador.zhxq.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private Context mContext;


    private ToastUtils() {
    }


    public ToastUtils(Context context) {
        this.mContext = context;
    }

    //使用短显示最快速
    public void showShortToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    //使用长吐丝
    public void showLongToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

}
