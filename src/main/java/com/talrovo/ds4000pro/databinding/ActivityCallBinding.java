/*
 * Binds the views of the activity_call layout to typed final fields so callers avoid repeated id
 * lookups. inflate builds the view tree and hands it to bind, which looks up ten views by id in a
 * fixed order and builds the object only when all are found. The first missing id ends the lookup
 * and is reported through a NullPointerException naming its resource, so the layout and this class
 * must stay in step.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovo.ds4000pro.R;

public final class ActivityCallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView uiMainDateTv;

    @NonNull
    public final TextView uiMainHoldTv;

    @NonNull
    public final TextView uiMainModeTv;

    @NonNull
    public final TextView uiMainMuteTv;

    @NonNull
    public final LinearLayout uiMainScreenLl;

    @NonNull
    public final TextView uiMainStateTv;

    @NonNull
    public final TextView uiMainTimeTv;

    /**
     * Declared as ImageView, unlike the TextView fields around it, so the layout must use an
     * ImageView for this id.
     */
    @NonNull
    public final ImageView uiMainVolumeTv;

    @NonNull
    public final TextView uiMainWireTv;

    @NonNull
    public final WebView webView;

    private ActivityCallBinding(@NonNull LinearLayout rootView, @NonNull TextView uiMainDateTv,
                                @NonNull TextView uiMainHoldTv, @NonNull TextView uiMainModeTv,
                                @NonNull TextView uiMainMuteTv, @NonNull LinearLayout uiMainScreenLl,
                                @NonNull TextView uiMainStateTv, @NonNull TextView uiMainTimeTv,
                                @NonNull ImageView uiMainVolumeTv, @NonNull TextView uiMainWireTv,
                                @NonNull WebView webView) {
        this.rootView = rootView;
        this.uiMainDateTv = uiMainDateTv;
        this.uiMainHoldTv = uiMainHoldTv;
        this.uiMainModeTv = uiMainModeTv;
        this.uiMainMuteTv = uiMainMuteTv;
        this.uiMainScreenLl = uiMainScreenLl;
        this.uiMainStateTv = uiMainStateTv;
        this.uiMainTimeTv = uiMainTimeTv;
        this.uiMainVolumeTv = uiMainVolumeTv;
        this.uiMainWireTv = uiMainWireTv;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build layout parameters from, so the root's
        // layout_* attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater read the root's layout parameters against it
        // while returning the root itself; attaching is left to addView below, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCallBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported after the block
        int id;
        missingId:
        {
            id = R.id.ui_main_date_tv;
            // findViewById searches rootView and its descendants and returns null when the id is
            // absent; its generic result is cast on assignment, so a view of the wrong class
            // throws ClassCastException here.
            TextView uiMainDateTv = rootView.findViewById(id);
            if (uiMainDateTv == null) {
                break missingId;
            }

            id = R.id.ui_main_hold_tv;
            TextView uiMainHoldTv = rootView.findViewById(id);
            if (uiMainHoldTv == null) {
                break missingId;
            }

            id = R.id.ui_main_mode_tv;
            TextView uiMainModeTv = rootView.findViewById(id);
            if (uiMainModeTv == null) {
                break missingId;
            }

            id = R.id.ui_main_mute_tv;
            TextView uiMainMuteTv = rootView.findViewById(id);
            if (uiMainMuteTv == null) {
                break missingId;
            }

            id = R.id.ui_main_screen_ll;
            LinearLayout uiMainScreenLl = rootView.findViewById(id);
            if (uiMainScreenLl == null) {
                break missingId;
            }

            id = R.id.ui_main_state_tv;
            TextView uiMainStateTv = rootView.findViewById(id);
            if (uiMainStateTv == null) {
                break missingId;
            }

            id = R.id.ui_main_time_tv;
            TextView uiMainTimeTv = rootView.findViewById(id);
            if (uiMainTimeTv == null) {
                break missingId;
            }

            id = R.id.ui_main_volume_tv;
            ImageView uiMainVolumeTv = rootView.findViewById(id);
            if (uiMainVolumeTv == null) {
                break missingId;
            }

            id = R.id.ui_main_wire_tv;
            TextView uiMainWireTv = rootView.findViewById(id);
            if (uiMainWireTv == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded.
            return new ActivityCallBinding((LinearLayout) rootView, uiMainDateTv, uiMainHoldTv,
                    uiMainModeTv, uiMainMuteTv, uiMainScreenLl, uiMainStateTv, uiMainTimeTv,
                    uiMainVolumeTv, uiMainWireTv, webView);
        }
        // getResourceName gives the full "package:id/name" form of the first id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
