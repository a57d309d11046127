/*
 * Binds the layout_pnas_group_member tree: a close image, a button row with two RadiusTextView
 * buttons, a RecyclerView list and a title. bind looks up all six views by ID under the root, and
 * the root itself is exposed only through getRoot(). Either inflate overload inflates a new tree
 * and hands it to bind. A missing ID stops binding with a NullPointerException that names it.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.pnas.R;

public final class LayoutPnasGroupMemberBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llBtn;

    @NonNull
    public final RadiusTextView rtvCancel;

    @NonNull
    public final RadiusTextView rtvEnsure;

    /**
     * The binding only holds this reference. It sets no adapter or layout manager, so the list
     * shows nothing until the caller configures it.
     */
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments arrive in field order from the single call in bind. Two of them are
     * RadiusTextView, so swapping rtvCancel and rtvEnsure would compile but bind the buttons the
     * wrong way round.
     */
    private LayoutPnasGroupMemberBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivClose, @NonNull LinearLayout llBtn,
            @NonNull RadiusTextView rtvCancel, @NonNull RadiusTextView rtvEnsure,
            @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llBtn = llBtn;
        this.rtvCancel = rtvCancel;
        this.rtvEnsure = rtvEnsure;
        this.rvList = rvList;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPnasGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPnasGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that bind always receives the new root. It is
        // attached afterwards only when asked, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_pnas_group_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPnasGroupMemberBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID, which is reported below.
        int id;
        // All six fields come from lookups under the root. Whichever one is first missing in this
        // order is the one reported below.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_btn;
            LinearLayout llBtn = (LinearLayout) rootView.findViewById(id);
            if (llBtn == null) {
                break missingId;
            }

            id = R.id.rtv_cancel;
            RadiusTextView rtvCancel = (RadiusTextView) rootView.findViewById(id);
            if (rtvCancel == null) {
                break missingId;
            }

            id = R.id.rtv_ensure;
            RadiusTextView rtvEnsure = (RadiusTextView) rootView.findViewById(id);
            if (rtvEnsure == null) {
                break missingId;
            }

            id = R.id.rv_list;
            // The layout must declare the androidx RecyclerView. A view of another class under
            // rv_list throws ClassCastException here.
            RecyclerView rvList = (RecyclerView) rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. This cast runs only after all six lookups have
            // succeeded.
            return new LayoutPnasGroupMemberBinding((RelativeLayout) rootView, ivClose, llBtn,
                    rtvCancel, rtvEnsure, rvList, tvTitle);
        }
        // For example, a tree that has everything except tv_title reaches this point with id set
        // to R.id.tv_title, and the message ends in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
