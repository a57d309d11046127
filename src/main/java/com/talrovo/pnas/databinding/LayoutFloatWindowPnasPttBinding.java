/*
 * Holds the ivPtt image and the rlPttRoot container from an inflated layout_float_window_pnas_ptt
 * tree. bind finds both by ID under the root and fails fast on the first one that is missing. The
 * root view is exposed only through getRoot(); it is not stored under any other field. Both
 * inflate overloads end in bind, and bind can also wrap an existing view.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovo.pnas.R;

public final class LayoutFloatWindowPnasPttBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPtt;

    @NonNull
    public final RelativeLayout rlPttRoot;

    private LayoutFloatWindowPnasPttBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivPtt, @NonNull RelativeLayout rlPttRoot) {
        this.rootView = rootView;
        this.ivPtt = ivPtt;
        this.rlPttRoot = rlPttRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatWindowPnasPttBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatWindowPnasPttBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the parent only supplies layout params; the addView below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_float_window_pnas_ptt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatWindowPnasPttBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID, which is reported below.
        int id;
        // The lookups run in order, iv_ptt and then rl_ptt_root, so if both are absent only iv_ptt
        // is reported.
        missingId: {
            id = R.id.iv_ptt;
            ImageView ivPtt = (ImageView) rootView.findViewById(id);
            if (ivPtt == null) {
                break missingId;
            }

            id = R.id.rl_ptt_root;
            RelativeLayout rlPttRoot = (RelativeLayout) rootView.findViewById(id);
            if (rlPttRoot == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; otherwise this cast throws ClassCastException,
            // even though both lookups succeeded.
            return new LayoutFloatWindowPnasPttBinding((RelativeLayout) rootView, ivPtt, rlPttRoot);
        }
        // getResourceName turns the failed ID into a readable name, such as one ending in
        // id/rl_ptt_root when only the container is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
