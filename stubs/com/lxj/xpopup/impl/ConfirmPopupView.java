// Stand-in for XPopup's ConfirmPopupView (not served): title, content and cancel / confirm buttons.
// Either button dismisses the popup, then calls its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;
    public TextView tv_title, tv_content;
    public Button tv_cancel, tv_confirm;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        tv_title = new TextView(getContext());
        tv_title.setText(title);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(18);
        tv_title.setGravity(Gravity.CENTER);
        box.addView(tv_title);
        tv_content = new TextView(getContext());
        tv_content.setText(content);
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setPadding(0, pad, 0, pad);
        box.addView(tv_content);
        LinearLayout buttons = new LinearLayout(getContext());
        tv_cancel = new Button(getContext());
        tv_cancel.setText(cancelText);
        tv_cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        // Here the popup is dismissed before the cancel listener runs. XPopup's own
        // ConfirmPopupView calls the listener first and then dismisses.
        tv_cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        tv_confirm = new Button(getContext());
        tv_confirm.setText(confirmText);
        // Here confirm always dismisses the popup, then calls the listener. XPopup calls the
        // listener first and dismisses only when the popup's autoDismiss option is on, an option
        // this stub's PopupInfo does not have.
        tv_confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        });
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
