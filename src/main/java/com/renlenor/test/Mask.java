/*
 * Covers the screen with a black, full-screen overlay window that can't be touched or focused, and
 * darkens the screen by changing how transparent that window is. The constructor builds the window
 * settings and adds the view right away, so the mask shows as soon as the object exists.
 * setBrightness reuses the same layout settings to update the view in place, and removeMask takes
 * the view off the screen.
 */
package com.renlenor.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class Mask {
    private Context mContext;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private View mMaskView;

    public Mask(Context context) {
        this.mContext = context;
        initMask();
    }

    private void initMask() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // Android 8 and later refuse TYPE_SYSTEM_ERROR to ordinary apps
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        //布局在屏幕内,无法焦点,不可触摸,后方窗口变暗
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        //使用dimAmount和FLAG_DIM_BEHIND配合使后方窗口变暗;范围是0~1
        mLayoutParams.alpha = 1.0f;
        // Both values start at 1, so the mask begins fully opaque until setBrightness is called.
        mLayoutParams.dimAmount = 1.0f;
        mMaskView = new View(mContext);
        mMaskView.setBackgroundColor(Color.BLACK);
        // The view is added here, during construction, rather than by a separate show call.
        mWindowManager.addView(mMaskView, mLayoutParams);
    }

    /**
     * 设置亮度，通过调整遮罩的透明度来降低亮度
     *
     * @param alpha 亮度，范围是0~100
     *              0时遮罩完全不透明（全黑）
     *              100时是正常亮度
     */
    public void setBrightness(int alpha) {
        if (mLayoutParams != null) {
            // The input is inverted, for example 30 gives (100 - 30) / 100 = 0.7 for both values,
            // while 100 gives 0.
            mLayoutParams.dimAmount = (100 - alpha) / 100.0f;
            mLayoutParams.alpha = (100 - alpha) / 100.0f;
            // The same params object is applied to the view that is already shown, not to a newly
            // added window.
            mWindowManager.updateViewLayout(mMaskView, mLayoutParams);
        }
    }

    public void removeMask() {
        if (mMaskView != null) {
            // Removes the view at once rather than waiting for the next layout pass.
            mWindowManager.removeViewImmediate(mMaskView);
        }
    }

}
