/*
 * Binds the layout_float_window_call tree and exposes its camera frames, image buttons, button
 * row, RelativeLayout sections and text views as final fields. inflate builds the tree and hands
 * it to bind. bind looks up 24 IDs in a fixed order and aborts at the first one that is missing.
 * The root view fills both rootView and rlRoot, and getRoot() returns it as a RelativeLayout.
 * Callers read these fields after binding. Nothing in the class itself changes a view's visibility
 * or content.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.pnas.R;

public final class LayoutFloatWindowCallBinding implements ViewBinding {
    /**
     * Same object as rlRoot; getRoot() hands it back already typed as RelativeLayout, so callers
     * need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout flLocalCamera;

    @NonNull
    public final FrameLayout flRemoteCamera;

    @NonNull
    public final ImageView ivFull;

    @NonNull
    public final ImageView ivSwitchCamera;

    @NonNull
    public final LinearLayout llAcceptHangup;

    @NonNull
    public final RelativeLayout rlCalling;

    @NonNull
    public final RelativeLayout rlCallingVoiceZoomIn;

    @NonNull
    public final RelativeLayout rlHangupDialog;

    @NonNull
    public final RelativeLayout rlOption;

    /**
     * Not a separate child: bind assigns the root view itself here, so anything done through
     * rlRoot acts on the whole inflated tree.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final RelativeLayout rlWaiting;

    @NonNull
    public final RelativeLayout rlWaitingZoomIn;

    @NonNull
    public final RelativeLayout rlWaitingZoomOut;

    @NonNull
    public final RadiusTextView rtvAccept;

    @NonNull
    public final RadiusTextView rtvDialogCancel;

    @NonNull
    public final RadiusTextView rtvDialogConfirm;

    @NonNull
    public final RadiusTextView rtvHangup;

    @NonNull
    public final RadiusTextView rtvWaitingHeader;

    @NonNull
    public final TextView tvCallingVoiceZoomIn;

    @NonNull
    public final TextView tvRealTime;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleTips;

    @NonNull
    public final TextView tvWaitingTitle;

    @NonNull
    public final TextView tvWaitingTitleTips;

    /**
     * Takes rootView plus 25 views in field order. bind passes them by position, and ten
     * parameters share the RelativeLayout type, so a reordered argument still compiles but wires
     * the wrong section to a field. Keep this list, the assignments and the call at the end of
     * bind in the same order.
     */
    private LayoutFloatWindowCallBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout flLocalCamera, @NonNull FrameLayout flRemoteCamera,
            @NonNull ImageView ivFull, @NonNull ImageView ivSwitchCamera,
            @NonNull LinearLayout llAcceptHangup, @NonNull RelativeLayout rlCalling,
            @NonNull RelativeLayout rlCallingVoiceZoomIn, @NonNull RelativeLayout rlHangupDialog,
            @NonNull RelativeLayout rlOption, @NonNull RelativeLayout rlRoot,
            @NonNull RelativeLayout rlVideo, @NonNull RelativeLayout rlWaiting,
            @NonNull RelativeLayout rlWaitingZoomIn, @NonNull RelativeLayout rlWaitingZoomOut,
            @NonNull RadiusTextView rtvAccept, @NonNull RadiusTextView rtvDialogCancel,
            @NonNull RadiusTextView rtvDialogConfirm, @NonNull RadiusTextView rtvHangup,
            @NonNull RadiusTextView rtvWaitingHeader, @NonNull TextView tvCallingVoiceZoomIn,
            @NonNull TextView tvRealTime, @NonNull TextView tvTitle, @NonNull TextView tvTitleTips,
            @NonNull TextView tvWaitingTitle, @NonNull TextView tvWaitingTitleTips) {
        this.rootView = rootView;
        this.flLocalCamera = flLocalCamera;
        this.flRemoteCamera = flRemoteCamera;
        this.ivFull = ivFull;
        this.ivSwitchCamera = ivSwitchCamera;
        this.llAcceptHangup = llAcceptHangup;
        this.rlCalling = rlCalling;
        this.rlCallingVoiceZoomIn = rlCallingVoiceZoomIn;
        this.rlHangupDialog = rlHangupDialog;
        this.rlOption = rlOption;
        this.rlRoot = rlRoot;
        this.rlVideo = rlVideo;
        this.rlWaiting = rlWaiting;
        this.rlWaitingZoomIn = rlWaitingZoomIn;
        this.rlWaitingZoomOut = rlWaitingZoomOut;
        this.rtvAccept = rtvAccept;
        this.rtvDialogCancel = rtvDialogCancel;
        this.rtvDialogConfirm = rtvDialogConfirm;
        this.rtvHangup = rtvHangup;
        this.rtvWaitingHeader = rtvWaitingHeader;
        this.tvCallingVoiceZoomIn = tvCallingVoiceZoomIn;
        this.tvRealTime = tvRealTime;
        this.tvTitle = tvTitle;
        this.tvTitleTips = tvTitleTips;
        this.tvWaitingTitle = tvWaitingTitle;
        this.tvWaitingTitleTips = tvWaitingTitleTips;
    }

    /**
     * The return type is narrowed from View to RelativeLayout, which the ViewBinding interface
     * allows.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the returned root is not attached to anything and its layout params
     * come only from the layout file.
     */
    @NonNull
    public static LayoutFloatWindowCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatWindowCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching so that bind runs on the new root itself, then
        // attaches it by hand only when asked. attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_float_window_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findViewById searches the root's subtree, so this costs 24 searches per call. It is
     * best run once per inflated tree, and the returned holder kept.
     */
    @NonNull
    public static LayoutFloatWindowCallBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID, which is reported below.
        int id;
        // Every lookup sets id before searching, so a break leaves id holding exactly the ID that
        // was not found, and the error path below reports it.
        missingId: {
            id = R.id.fl_local_camera;
            // A view found under this ID but of a different class throws ClassCastException here,
            // not the missing-view exception below.
            FrameLayout flLocalCamera = (FrameLayout) rootView.findViewById(id);
            if (flLocalCamera == null) {
                break missingId;
            }

            id = R.id.fl_remote_camera;
            FrameLayout flRemoteCamera = (FrameLayout) rootView.findViewById(id);
            if (flRemoteCamera == null) {
                break missingId;
            }

            id = R.id.iv_full;
            ImageView ivFull = (ImageView) rootView.findViewById(id);
            if (ivFull == null) {
                break missingId;
            }

            id = R.id.iv_switch_camera;
            ImageView ivSwitchCamera = (ImageView) rootView.findViewById(id);
            if (ivSwitchCamera == null) {
                break missingId;
            }

            id = R.id.ll_accept_hangup;
            LinearLayout llAcceptHangup = (LinearLayout) rootView.findViewById(id);
            if (llAcceptHangup == null) {
                break missingId;
            }

            id = R.id.rl_calling;
            RelativeLayout rlCalling = (RelativeLayout) rootView.findViewById(id);
            if (rlCalling == null) {
                break missingId;
            }

            id = R.id.rl_calling_voice_zoom_in;
            RelativeLayout rlCallingVoiceZoomIn = (RelativeLayout) rootView.findViewById(id);
            if (rlCallingVoiceZoomIn == null) {
                break missingId;
            }

            id = R.id.rl_hangup_dialog;
            RelativeLayout rlHangupDialog = (RelativeLayout) rootView.findViewById(id);
            if (rlHangupDialog == null) {
                break missingId;
            }

            id = R.id.rl_option;
            RelativeLayout rlOption = (RelativeLayout) rootView.findViewById(id);
            if (rlOption == null) {
                break missingId;
            }

            // The root itself is rl_root, so it is cast rather than looked up; a root that is not
            // a RelativeLayout fails here.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.rl_video;
            RelativeLayout rlVideo = (RelativeLayout) rootView.findViewById(id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.rl_waiting;
            RelativeLayout rlWaiting = (RelativeLayout) rootView.findViewById(id);
            if (rlWaiting == null) {
                break missingId;
            }

            id = R.id.rl_waiting_zoom_in;
            RelativeLayout rlWaitingZoomIn = (RelativeLayout) rootView.findViewById(id);
            if (rlWaitingZoomIn == null) {
                break missingId;
            }

            id = R.id.rl_waiting_zoom_out;
            RelativeLayout rlWaitingZoomOut = (RelativeLayout) rootView.findViewById(id);
            if (rlWaitingZoomOut == null) {
                break missingId;
            }

            id = R.id.rtv_accept;
            // RadiusTextView comes from the com.aries.ui library, so the layout must declare that
            // class for this cast to succeed.
            RadiusTextView rtvAccept = (RadiusTextView) rootView.findViewById(id);
            if (rtvAccept == null) {
                break missingId;
            }

            id = R.id.rtv_dialog_cancel;
            RadiusTextView rtvDialogCancel = (RadiusTextView) rootView.findViewById(id);
            if (rtvDialogCancel == null) {
                break missingId;
            }

            id = R.id.rtv_dialog_confirm;
            RadiusTextView rtvDialogConfirm = (RadiusTextView) rootView.findViewById(id);
            if (rtvDialogConfirm == null) {
                break missingId;
            }

            id = R.id.rtv_hangup;
            RadiusTextView rtvHangup = (RadiusTextView) rootView.findViewById(id);
            if (rtvHangup == null) {
                break missingId;
            }

            id = R.id.rtv_waiting_header;
            RadiusTextView rtvWaitingHeader = (RadiusTextView) rootView.findViewById(id);
            if (rtvWaitingHeader == null) {
                break missingId;
            }

            id = R.id.tv_calling_voice_zoom_in;
            TextView tvCallingVoiceZoomIn = (TextView) rootView.findViewById(id);
            if (tvCallingVoiceZoomIn == null) {
                break missingId;
            }

            id = R.id.tv_real_time;
            TextView tvRealTime = (TextView) rootView.findViewById(id);
            if (tvRealTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_tips;
            TextView tvTitleTips = (TextView) rootView.findViewById(id);
            if (tvTitleTips == null) {
                break missingId;
            }

            id = R.id.tv_waiting_title;
            TextView tvWaitingTitle = (TextView) rootView.findViewById(id);
            if (tvWaitingTitle == null) {
                break missingId;
            }

            id = R.id.tv_waiting_title_tips;
            TextView tvWaitingTitleTips = (TextView) rootView.findViewById(id);
            if (tvWaitingTitleTips == null) {
                break missingId;
            }

            // This second cast of rootView cannot fail at this point, because the cast for rlRoot
            // above already succeeded on the same object.
            return new LayoutFloatWindowCallBinding((RelativeLayout) rootView, flLocalCamera,
                    flRemoteCamera, ivFull, ivSwitchCamera, llAcceptHangup, rlCalling,
                    rlCallingVoiceZoomIn, rlHangupDialog, rlOption, rlRoot, rlVideo, rlWaiting,
                    rlWaitingZoomIn, rlWaitingZoomOut, rtvAccept, rtvDialogCancel, rtvDialogConfirm,
                    rtvHangup, rtvWaitingHeader, tvCallingVoiceZoomIn, tvRealTime, tvTitle,
                    tvTitleTips, tvWaitingTitle, tvWaitingTitleTips);
        }
        // For example, if every view through rl_option is present but rl_video is missing, id is
        // R.id.rl_video and the message ends in id/rl_video. The views after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
