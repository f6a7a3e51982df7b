/*
 * Shows text toasts and an image-plus-text toast through two static Toast instances that are
 * created once and then reused. Each showMessage overload starts a worker thread whose only job is
 * to post a task to the main-looper handler. That task holds synObj while it updates the shared
 * text toast through getToast and shows it, so a call from any thread ends up on the UI thread.
 * Because the Toast is reused, a new message replaces the text on screen rather than queueing
 * behind it.
 */
package com.solroria.view.other.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevio.als.R;

/**
 * 消息提示
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread called
     * showMessage.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;   //提示信息组件
    private static Toast imageToast = null;   //含图片提示组件

    /**
     * Lock held by every posted showMessage task while it updates and shows the shared toast.
     */
    static Object synObj = new Object();
    private static String message;
    private static int len;


    /**
     * Returns the shared toast with its text and duration set but does not show it; the caller
     * must call show, and this path does not take synObj.
     */
    public static Toast makeText(Context context, String message, int duration) {
        return getToast(context, message, duration);
    }

    /**
     * The resource is resolved first, so an unknown resId fails here in Context.getString.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    /**
     * 给出提示信息
     *
     * @param act
     * @param msg
     */
    public static void showMessage(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 给出提示信息
     *
     * @param act
     * @param msg
     */
    public static void showMessageLong(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    public static void showToastNetWorkInvalibe(Context ctx) {
        showMessage(ctx, "没有可用的网络");
    }

    public static void toastMsgNull(Context ctx) {
        showMessage(ctx, "不能为空");
    }

    /**
     * 在主线程中显示文本提示
     *
     * @param act
     * @param msg
     * @param len
     */
    public static void showMessage(final Context act, final String msg, final int len) {
        // The new thread does nothing but post, so the toast is built and shown on the main
        // thread; msg and len are captured as finals for the inner runnables.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            Toast t = getToast(act, msg, len);
                            t.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * message为资源文件中的字符串id，如R.string.test
     *
     * @param act
     * @param msg
     * @param len
     */
    public static void showMessage(final Context act, final int msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            Toast t = getToast(act, act.getString(msg), len);
                            t.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * message为资源文件中的字符串id，如R.string.test
     *
     * @param act
     * @param msg
     */
    public static void showMessage(final Context act, final int msg) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            Toast t = getToast(act, act.getString(msg), Toast.LENGTH_SHORT);
                            t.show();
                        }
                    }
                });
            }
        }).start();
    }


    @SuppressLint("ShowToast")
    static Toast getToast(Context context, String msg, int len) {
        // The first call fixes the Context the shared toast is created with; later calls reuse it,
        // e.g. a call from a second Activity only changes text and duration.
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        }
        toast.setText(msg);
        toast.setDuration(len);

        return toast;
    }

    /**
     * 获取imageToast对象
     *
     * @param context
     * @return
     */
    private synchronized static Toast getImageToast(Context context) {
        // Synchronized on the class so concurrent first calls create only one image toast.
        if (null == imageToast) {
            imageToast = new Toast(context);
        }
        return imageToast;
    }

    public static void showImageToast(final Context ctx, String message, final int resId,
                                      int duration) {
        // Inflates a fresh view on each call, fills in its image and text, and swaps it into the
        // reused toast; this runs on the caller's thread, unlike showMessage, which posts to the
        // main looper.
        View toastView = LayoutInflater.from(ctx).inflate(R.layout.fr_toast_image, null);
        ImageView messageToastImg = (ImageView) toastView
                .findViewById(R.id.Ivtoast_success_image);
        TextView messageToastText = (TextView) toastView.findViewById(R.id.Tvtoast_message);
        messageToastImg.setImageResource(resId);
        messageToastText.setText(message);
        imageToast = getImageToast(ctx);
        imageToast.setGravity(Gravity.CENTER, 0, 0);
        imageToast.setDuration(duration);
        imageToast.setView(toastView);
        imageToast.show();
    }
}
