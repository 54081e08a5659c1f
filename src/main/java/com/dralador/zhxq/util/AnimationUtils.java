/*
 * Plays a scale animation loaded from an animation resource on a view. The enlarge and reduce
 * methods differ only in their log text, so the resource id passed in decides which way the view
 * scales. Each call cancels the view's current animation, keeps the end state after finishing and
 * raises the view above its siblings, so an enlarged item draws over its neighbours.
 */
package com.dralador.zhxq.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画
 */
public class AnimationUtils {



    /**
     * 放大
     *
     * @param v
     */
    public static void startEnlargeAnim(View v, int id) {

        Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(v.getContext(), id);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.d("AnimationUtils-----------------------startEnlargeAnim--start");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.d("AnimationUtils-----------------------startEnlargeAnim--end");
            }
        });
        // Fill-after keeps the view at its final scale once the animation ends; without it the
        // view would snap back to its original size.
        scaleAnimation.setFillAfter(true);
        // Clearing first cancels any animation still running on the view, such as an earlier
        // enlarge when a reduce starts.
        v.clearAnimation();
        v.setAnimation(scaleAnimation);
        v.bringToFront();
        scaleAnimation.start();
    }


    /**
     * 缩小
     *
     * @param v
     */
    public static void endReduceAnim(View v, int id) {

        Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(v.getContext(), id);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                LogUtil.d("AnimationUtils-----------------------endReduceAnim--start");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LogUtil.d("AnimationUtils-----------------------endReduceAnim--end");
            }
        });
        scaleAnimation.setFillAfter(true);
        v.clearAnimation();
        v.setAnimation(scaleAnimation);
        v.bringToFront();
        scaleAnimation.start();
    }
}
