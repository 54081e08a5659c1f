/*
 * Singleton uncaught-exception handler. init() stores the context and whatever default handler was
 * installed before it. uncaughtException() then logs the stack trace, writes it to a file under
 * the app's files directory and passes the crash on to that earlier handler. init() must run
 * before any crash, because uncaughtException() reads mContext.
 */
package com.dralador.zhxq;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：堆栈写入日志和files目录下的文件，再交给原来的处理器
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "MyCrashHandler";
    private static final MyCrashHandler sInstance = new MyCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyCrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // A second App (as the host makes one per run) must not hand crashes on to this handler itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, Log.getStackTraceString(ex));
        // The epoch-millisecond suffix gives each crash its own file.
        File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "write crash log failed", e);
        }
        // Handing on comes last, so the file is complete before the earlier handler runs, and that
        // handler may end the process. With no handler recorded, the crash stops here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
