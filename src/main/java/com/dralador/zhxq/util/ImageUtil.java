/*
 * Thin Glide wrappers: loadImage() puts a URL's image straight into a view, and loadBitmap()
 * decodes it to a Bitmap for a listener.
 */
package com.dralador.zhxq.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.zhxq.App;

/**
 * 通过Glide按URL加载图片，file:///android_asset/ 也可；结果在UI线程返回
 */
public class ImageUtil {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadBitmap(String url, final AsyncDataLoadListener<Bitmap> listener) {
        // The application context keeps the request from being tied to one screen. The listener is
        // called only from onResourceReady, so a failed load never reaches it.
        Glide.with(App.getInstance()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onDataLoaded(resource);
            }
        });
    }
}
