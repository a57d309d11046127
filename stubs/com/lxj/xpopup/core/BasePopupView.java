// Stand-in for XPopup's BasePopupView (not served): the popup's content view, shown in a real Dialog.
// getImplLayoutId() is inflated into it and onCreate() runs once, on the first show().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            created = true;
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A custom animator (EmptyAnimator) replaces the window's own enter / exit animation.
                if (popupInfo.customAnimator != null) window.setWindowAnimations(0);
            }
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed == null || popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside == null || popupInfo.dismissOnTouchOutside);
        dialog.show();
        return this;
    }

    /**
     * Closes the dialog at once, with no dismiss animation, unlike XPopup, which plays the popup's
     * dismiss animation before it removes the popup.
     */
    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (popupInfo.isDestroyOnDismiss && dialog != null) {
            dialog.setContentView(new FrameLayout(getContext()));
            dialog = null;
        }
    }

    public void delayDismiss(long delay) {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, Math.max(delay, 0));
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
