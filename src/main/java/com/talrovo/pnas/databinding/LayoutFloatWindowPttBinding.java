/*
 * Holds the ivPtt image and two RelativeLayout references from an inflated layout_float_window_ptt
 * tree. ivPtt and rlPttRoot are found by ID. rlPttRoot3 is the root view itself, so it and
 * getRoot() always refer to the same object. bind stops at the first missing ID and reports it.
 * Both inflate overloads produce a new tree and pass it to bind.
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

public final class LayoutFloatWindowPttBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPtt;

    @NonNull
    public final RelativeLayout rlPttRoot;

    /**
     * Set from the root view, not from a lookup, so it always equals rootView; rlPttRoot is found
     * separately by its own ID.
     */
    @NonNull
    public final RelativeLayout rlPttRoot3;

    private LayoutFloatWindowPttBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivPtt, @NonNull RelativeLayout rlPttRoot,
            @NonNull RelativeLayout rlPttRoot3) {
        this.rootView = rootView;
        this.ivPtt = ivPtt;
        this.rlPttRoot = rlPttRoot;
        this.rlPttRoot3 = rlPttRoot3;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatWindowPttBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatWindowPttBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params during inflation, and addView attaches the view
        // afterwards. A true flag with a null parent fails there.
        View root = inflater.inflate(R.layout.layout_float_window_ptt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatWindowPttBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID, which is reported below.
        int id;
        // id is assigned before each search, so a break leaves it naming the view that was not
        // found.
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

            // No lookup is needed because the root is this view; a root of another class throws
            // ClassCastException here, after both lookups have passed.
            RelativeLayout rlPttRoot3 = (RelativeLayout) rootView;

            return new LayoutFloatWindowPttBinding((RelativeLayout) rootView, ivPtt, rlPttRoot,
                    rlPttRoot3);
        }
        // Only iv_ptt or rl_ptt_root can be reported, since the root cast has no break path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
