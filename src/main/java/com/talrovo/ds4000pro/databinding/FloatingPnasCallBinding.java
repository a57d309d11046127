/*
 * Wraps the views of the floating_pnas_call layout for direct field access. inflate builds the
 * layout without attaching it, adds it to the parent when asked, and hands the root to bind. bind
 * looks up each required child by id and passes them all to the private constructor. The binding
 * holds only view references and keeps no other state. If any of the eight looked-up children is
 * absent, bind throws a NullPointerException naming that id instead of returning a partly filled
 * binding.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrovo.ds4000pro.R;
import com.talrovo.ds4000pro.widget.TimerRefreshTextView;

public final class FloatingPnasCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accept;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView describe;

  @NonNull
  public final ImageView off;

  /**
   * Same object as rootView: bind casts the root view itself rather than looking up a child, so
   * this field and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final TimerRefreshTextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoGroup;

  private FloatingPnasCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accept,
      @NonNull ImageView close, @NonNull TextView describe, @NonNull ImageView off,
      @NonNull ConstraintLayout root, @NonNull ImageView switchCamera,
      @NonNull TimerRefreshTextView time, @NonNull TextView title,
      @NonNull FrameLayout videoGroup) {
    this.rootView = rootView;
    this.accept = accept;
    this.close = close;
    this.describe = describe;
    this.off = off;
    this.root = root;
    this.switchCamera = switchCamera;
    this.time = time;
    this.title = title;
    this.videoGroup = videoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingPnasCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingPnasCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout params here; attaching
    // is done separately below, and root is the inflated layout's own root in both cases.
    View root = inflater.inflate(R.layout.floating_pnas_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingPnasCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: every failed lookup breaks out past it with id still holding the id being
    // looked up, e.g. a layout without switch_camera leaves id at R.id.switch_camera for the
    // message below.
    missingId: {
      id = R.id.accept;
      ImageView accept = rootView.findViewById(id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = rootView.findViewById(id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.off;
      ImageView off = rootView.findViewById(id);
      if (off == null) {
        break missingId;
      }

      // The root needs no lookup or null check; a root that is not a ConstraintLayout fails here
      // with a ClassCastException rather than the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.switch_camera;
      ImageView switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.time;
      TimerRefreshTextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_group;
      FrameLayout videoGroup = rootView.findViewById(id);
      if (videoGroup == null) {
        break missingId;
      }

      return new FloatingPnasCallBinding((ConstraintLayout) rootView, accept, close, describe, off,
          root, switchCamera, time, title, videoGroup);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
