// Stand-in for FloatWindow (com.yhao.floatwindow, not served): the builder chain PnasExtra uses. build() adds the
// view to the WindowManager as an overlay window kept under its tag; get(tag) finds it again. With desktop show off
// the window is taken off screen while none of the app's activities is started, and comes back with them.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static class B {
        final Context context;
        View view;
        String tag = DEFAULT_TAG;
        int x, y;
        boolean desktopShow = true;
        int moveType;
        long duration = 300;
        TimeInterpolator interpolator;
        ViewStateListener listener;

        B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int screenType, float ratio) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.y = (int) ((screenType == Screen.height ? dm.heightPixels : dm.widthPixels) * ratio);
            return this;
        }

        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
            // Unlike the library's build(), which throws IllegalArgumentException when neither a
            // view nor a layout was set, this stub makes no such check, so a missing view goes on
            // to WindowManager.addView.
            if (windows.containsKey(tag)) throw new IllegalArgumentException("FloatWindow of this tag has been added");
            windows.put(tag, new FloatWindowImpl(this));
        }
    }
}

class FloatWindowImpl extends IFloatWindow {
    private final FloatWindow.B b;
    private final WindowManager wm;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean shown = true;
    // Built from a started screen of the app, so one activity counts as started already.
    private int startedActivities = 1;

    FloatWindowImpl(FloatWindow.B b) {
        this.b = b;
        wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = b.x;
        params.y = b.y;
        wm.addView(b.view, params);
        // Only MoveType.slide gets a drag listener in this stub. The library makes the window
        // draggable for every move type except inactive.
        if (b.moveType == MoveType.slide) b.view.setOnTouchListener(new SlideTouch());
        if (!b.desktopShow && b.context instanceof Application) {
            ((Application) b.context).registerActivityLifecycleCallbacks(new AppForeground());
        }
    }

    @Override
    public void show() {
        shown = true;
        b.view.setVisibility(View.VISIBLE);
        if (b.listener != null) b.listener.onShow();
    }

    @Override
    public void hide() {
        shown = false;
        b.view.setVisibility(View.INVISIBLE);
        if (b.listener != null) b.listener.onHide();
    }

    private void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        wm.updateViewLayout(b.view, params);
        if (b.listener != null) b.listener.onPositionUpdate(x, y);
    }

    private class SlideTouch implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveTo(startX + (int) (event.getRawX() - downX), startY + (int) (event.getRawY() - downY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int screenWidth = b.context.getResources().getDisplayMetrics().widthPixels;
                    int endX = params.x + v.getWidth() / 2 > screenWidth / 2 ? screenWidth - v.getWidth() : 0;
                    ValueAnimator animator = ValueAnimator.ofInt(params.x, endX).setDuration(b.duration);
                    if (b.interpolator != null) animator.setInterpolator(b.interpolator);
                    animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), params.y));
                    animator.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(android.animation.Animator animation) {
                            if (b.listener != null) b.listener.onMoveAnimStart();
                        }

                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            if (b.listener != null) b.listener.onMoveAnimEnd();
                        }
                    });
                    animator.start();
                    break;
            }
            return false;
        }
    }

    private class AppForeground implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0 && shown) b.view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0) {
                b.view.setVisibility(View.INVISIBLE);
                if (b.listener != null) b.listener.onBackToDesktop();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
