/*
 * Binds the views of the activity_pnas_chat layout to typed final fields so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind looks up each required child by id and throws on the first one that is absent;
 * otherwise it builds the instance through the private constructor. The binding only holds
 * references and keeps no other state.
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

public final class ActivityPnasChatBinding implements ViewBinding {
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

  private ActivityPnasChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accept,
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
  public static ActivityPnasChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPnasChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the call returns the layout's own root rather
    // than parent, which is what bind expects. A non-null parent still supplies LayoutParams, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_pnas_chat, parent, false);
    // parent must be non-null when attachToParent is true; otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPnasChatBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in field order and the first miss leaves the block, so if both close and title
    // are absent the error names close.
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

      // This is not a lookup: the root itself is cast, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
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

      // This is reached only when all eight lookups succeed.
      return new ActivityPnasChatBinding((ConstraintLayout) rootView, accept, close, describe, off,
          root, switchCamera, time, title, videoGroup);
    }
    // The full resource name goes into the message, for example "com.talrovo.ds4000pro:id/accept".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
