/*
 * Base activity for the app's screens. It wraps each layout in a frame with a waiting overlay and
 * an error overlay on top. It records itself as the static instance other code reaches through
 * getInstance. Key presses go to a root focus group, and a loading flag makes it ignore keys other
 * than Back while a request is pending. setContentView must run before the overlays and
 * getInstance work, and setRootFocusGroup before keys reach the focus group. Each instance joins
 * ActivityStackManager on create, and while resumed a Home press finishes every activity on that
 * stack.
 */
package com.dralador.zhxq.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.FocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.util.ActivityStackManager;
import com.dralador.zhxq.util.HomeKeyListener;
import com.dralador.zhxq.util.ImageUtil;
import com.dralador.zhxq.util.LogUtil;

import java.io.Serializable;

public class BaseActivity extends FragmentActivity implements Serializable {

    /**
     * Assigned only in setContentView, so it holds the activity whose layout was set most
     * recently, or null if none was set.
     */
    private static BaseActivity mBase = null;

    public static BaseActivity getInstance() {
        return mBase;
    }

    private FocusGroup mRootFocusGroup;
    private View mGlobalRoot;
    private View mGlobalWaitingGlass;
    private View mGlobalErrorGlass;
    /**
     * Set when the error overlay appears and cleared when it is hidden, so a second error does not
     * overwrite the one on screen.
     */
    private boolean mIsShowingError = false;

    /**
     * True between startDataTransaction and endDataTransaction; while it is set, dispatchKeyEvent
     * swallows every key except Back.
     */
    private boolean mIsLoadingData = false;

    private HomeKeyListener mHomeWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so that a Home press can finish it along with the others on the
        // stack.
        ActivityStackManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new watcher is made on each resume and stopped in onPause, so watching runs only while
        // the activity is in front.
        registerHomeListener();
    }

    public void registerHomeListener() {
        mHomeWatcher = new HomeKeyListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeKeyListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LogUtil.d("BaseActivity----------registerHomeListener-----------------");
                // A Home press finishes every activity on the stack, not just this one.
                ActivityStackManager.getInstance().finishAllActivity();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having created the watcher.
        mHomeWatcher.stopWatch();
    }

    /**
     * 设置根焦点组，也就是焦点获取的入口
     *
     * @param root
     */
    protected void setRootFocusGroup(FocusGroup root) {
        mRootFocusGroup = root;
    }

    protected FocusGroup getRootFocusGroup() {
        return mRootFocusGroup;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Later children draw on top, so the error overlay covers the waiting overlay, and both
        // cover the content.
        FrameLayout fl = new FrameLayout(this);
        mGlobalRoot = getLayoutInflater().inflate(layoutResID, null);
        mGlobalWaitingGlass = getLayoutInflater().inflate(R.layout.inc_waiting_glass, null);
        mGlobalErrorGlass = getLayoutInflater().inflate(R.layout.inc_error_tips, null);
        fl.addView(mGlobalRoot);
        fl.addView(mGlobalWaitingGlass);
        fl.addView(mGlobalErrorGlass);
        super.setContentView(fl);
        // The instance is published here, not in onCreate, so getInstance stays null until a
        // layout with overlays exists.
        mBase = this;
    }

    public void onFragmentReady(BaseFragment fragment) {
    }

    /**
     * 拦截按键事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Starts as consumed, so every key handled below is kept from the default handling.
        boolean ret = true;

        int keyCode = event.getKeyCode();

        // Key-up events, and every event before a root focus group is set, go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mRootFocusGroup != null) {

            // While loading, Back ends the transaction and closes the screen; every other key is
            // dropped, since ret stays true.
            if (mIsLoadingData) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    endDataTransaction();
                    finish();
                }
            } else {
                //非异步事务中的其他时刻
                switch (keyCode) {
                    // Numpad 5, D-pad center and Enter all act as a click on the focused item.
                    case KeyEvent.KEYCODE_NUMPAD_5:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        mRootFocusGroup.onFocusClicked();
                        break;
                    // Arrow keys map to compass directions: left to W, right to E, up to N, down
                    // to S.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        mRootFocusGroup.onFocusChange(Dir.W);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mRootFocusGroup.onFocusChange(Dir.E);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mRootFocusGroup.onFocusChange(Dir.N);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mRootFocusGroup.onFocusChange(Dir.S);
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        finish();
                        break;
                    default:
                        // Keys not listed keep their normal handling, for example volume keys.
                        ret = super.dispatchKeyEvent(event);
                        break;
                }
            }
        } else {
            //如果根焦点组未获取到，说明可能整体UI未初始化完成，其他按键事件丢到super去处理即可
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    /**
     * 开启一个新的请求事务，并等待数据返回
     */
    public final void startDataTransaction() {
        mIsLoadingData = true;
        // The overlay exists only after setContentView, so an earlier call only sets the flag.
        if (mGlobalWaitingGlass != null) {
            mGlobalWaitingGlass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束此次请求事务
     */
    public final void endDataTransaction() {
        // The flag clears at once, but the overlay hides later on the UI thread, so this can be
        // called from a network callback.
        mIsLoadingData = false;
        if (mGlobalWaitingGlass != null) {
            // INVISIBLE keeps the overlay's layout space, unlike GONE in disErrorCode.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGlobalWaitingGlass.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 如果某一个请求事务发生异常，则显示指定错误码的错误提示
     *
     * @param errorCode
     */
    public final void showErrorCode(final int errorCode) {

        // Posted to the UI thread so that callers on any thread can report errors.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While an error is showing, later codes are ignored until disErrorCode runs.
                if (mGlobalErrorGlass != null && !mIsShowingError) {
                    mIsShowingError = true;
                    mGlobalErrorGlass.setVisibility(View.VISIBLE);
                    TextView code = (TextView) mGlobalErrorGlass.findViewById(R.id.errorCode);
                    TextView text = (TextView) mGlobalErrorGlass.findViewById(R.id.errorText);
                    String errorCodeFormat = getResources().getText(R.string.error_tips_errorcode).toString();
                    // The code is put into the error_tips_errorcode format string, and its plain
                    // digits are also written to the text view.
                    code.setText(String.format(errorCodeFormat, errorCode));
                    text.setText("" + errorCode);

                }
            }
        });

    }

    /**
     * 隐藏错误提示
     */
    public final void disErrorCode() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGlobalErrorGlass != null) {
                    mIsShowingError = false;
                    // GONE takes the overlay out of layout and touch handling.
                    mGlobalErrorGlass.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 设置文本跑马灯
     */
    public void setTextMarquee(final TextView textView, boolean start) {
        // A null view does nothing.
        if (textView == null) {
            return;
        }

        // The selected state is what makes a TextView set to marquee scroll, so true starts
        // scrolling and false stops it.
        textView.setSelected(start);
    }

    public void setBackgroundImage(String srcPath, final ImageView view) {
        // A null or empty path starts no load, and the view keeps its current image.
        if (srcPath != null && !"".equals(srcPath)) {
            ImageUtil.loadBitmap(srcPath, new AsyncDataLoadListener<Bitmap>() {
                @Override
                public void onDataLoaded(Bitmap data) {
                    // Runs when the loader delivers the bitmap, after this method has returned.
                    view.setImageBitmap(data);

                }
            });
        }
    }
}
