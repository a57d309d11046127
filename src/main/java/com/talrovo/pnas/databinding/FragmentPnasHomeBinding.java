/*
 * Binds the twelve views of the fragment_pnas_home layout, whose root is a RelativeLayout, to
 * final public fields. Callers either inflate through one of the two inflate overloads or pass an
 * existing root to bind. bind searches the root's subtree for each id in turn. It either returns
 * an instance with every field populated or throws a NullPointerException that names the first id
 * it could not find. Because the constructor is private, bind is the only place instances are
 * made.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.pnas.R;

public final class FragmentPnasHomeBinding implements ViewBinding {
  /**
   * The same view bind was given; getRoot returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAppSwitch;

  @NonNull
  public final ImageView ivCallGroupVideo;

  @NonNull
  public final ImageView ivGroupMember;

  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final FrameLayout rlContainerDial;

  /**
   * Declared as an ImageView, so the view with this id in the layout must be an ImageView or a
   * subclass of it.
   */
  @NonNull
  public final ImageView rllDial;

  @NonNull
  public final RadiusLinearLayout rllGroup;

  @NonNull
  public final RadiusTextView rtvName;

  @NonNull
  public final RadiusTextView rtvPtt;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, and only once none of the twelve views is null.
   */
  private FragmentPnasHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAppSwitch, @NonNull ImageView ivCallGroupVideo,
      @NonNull ImageView ivGroupMember, @NonNull FrameLayout rlContainer,
      @NonNull FrameLayout rlContainerDial, @NonNull ImageView rllDial,
      @NonNull RadiusLinearLayout rllGroup, @NonNull RadiusTextView rtvName,
      @NonNull RadiusTextView rtvPtt, @NonNull TextView tvAccount, @NonNull TextView tvGroupName,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAppSwitch = ivAppSwitch;
    this.ivCallGroupVideo = ivCallGroupVideo;
    this.ivGroupMember = ivGroupMember;
    this.rlContainer = rlContainer;
    this.rlContainerDial = rlContainerDial;
    this.rllDial = rllDial;
    this.rllGroup = rllGroup;
    this.rtvName = rtvName;
    this.rtvPtt = rtvPtt;
    this.tvAccount = tvAccount;
    this.tvGroupName = tvGroupName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPnasHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPnasHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the new root, which bind needs. The
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pnas_home, parent, false);
    // A true flag with a null parent fails on the next line; only pass true together with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPnasHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // Each id is stored before its lookup so the error can report it. For example, if the first
    // five views are found and rll_dial is not, the block exits with id equal to R.id.rll_dial,
    // and rll_group onward are never searched.
    missingId: {
      id = R.id.iv_app_switch;
      ImageView ivAppSwitch = rootView.findViewById(id);
      if (ivAppSwitch == null) {
        break missingId;
      }

      id = R.id.iv_call_group_video;
      ImageView ivCallGroupVideo = rootView.findViewById(id);
      if (ivCallGroupVideo == null) {
        break missingId;
      }

      id = R.id.iv_group_member;
      ImageView ivGroupMember = rootView.findViewById(id);
      if (ivGroupMember == null) {
        break missingId;
      }

      id = R.id.rl_container;
      FrameLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_container_dial;
      FrameLayout rlContainerDial = rootView.findViewById(id);
      if (rlContainerDial == null) {
        break missingId;
      }

      id = R.id.rll_dial;
      // findViewById is generic, so the cast to ImageView happens at this assignment. A view of
      // another type under this id throws ClassCastException here instead of breaking out.
      ImageView rllDial = rootView.findViewById(id);
      if (rllDial == null) {
        break missingId;
      }

      id = R.id.rll_group;
      RadiusLinearLayout rllGroup = rootView.findViewById(id);
      if (rllGroup == null) {
        break missingId;
      }

      id = R.id.rtv_name;
      RadiusTextView rtvName = rootView.findViewById(id);
      if (rtvName == null) {
        break missingId;
      }

      id = R.id.rtv_ptt;
      RadiusTextView rtvPtt = rootView.findViewById(id);
      if (rtvPtt == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentPnasHomeBinding((RelativeLayout) rootView, ivAppSwitch, ivCallGroupVideo,
          ivGroupMember, rlContainer, rlContainerDial, rllDial, rllGroup, rtvName, rtvPtt,
          tvAccount, tvGroupName, tvName);
    }
    // Converts the numeric id of the missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
