/*
 * Binds the views of the item_pnas_contact_call_dial layout, whose root is a RadiusLinearLayout.
 * bind looks up four child views by id and takes the fifth, rllContent, from the root itself, so
 * only those four ids can trigger the missing-view error. inflate builds the tree, adds it to a
 * parent when asked, and then runs bind.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.talrovo.pnas.R;

public final class ItemPnasContactCallDialBinding implements ViewBinding {
  /**
   * The root passed to bind. It is the same object as rllContent, so changes through either field
   * affect the same view.
   */
  @NonNull
  private final RadiusLinearLayout rootView;

  @NonNull
  public final ImageView ivCallVideo;

  @NonNull
  public final ImageView ivCallVoice;

  @NonNull
  public final RadiusLinearLayout rllContent;

  @NonNull
  public final TextView tvBh;

  @NonNull
  public final TextView tvName;

  /**
   * Private; bind supplies rootView twice, once as the root and once as rllContent.
   */
  private ItemPnasContactCallDialBinding(@NonNull RadiusLinearLayout rootView,
      @NonNull ImageView ivCallVideo, @NonNull ImageView ivCallVoice,
      @NonNull RadiusLinearLayout rllContent, @NonNull TextView tvBh, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCallVideo = ivCallVideo;
    this.ivCallVoice = ivCallVoice;
    this.rllContent = rllContent;
    this.tvBh = tvBh;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RadiusLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPnasContactCallDialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPnasContactCallDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root, which bind needs. The parent, if any,
    // only provides layout params.
    View root = inflater.inflate(R.layout.item_pnas_contact_call_dial, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPnasContactCallDialBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // If iv_call_video is found but iv_call_voice is not, id is R.id.iv_call_voice at the break.
    // rllContent is never looked up, so it cannot be the reported id.
    missingId: {
      id = R.id.iv_call_video;
      ImageView ivCallVideo = rootView.findViewById(id);
      if (ivCallVideo == null) {
        break missingId;
      }

      id = R.id.iv_call_voice;
      ImageView ivCallVoice = rootView.findViewById(id);
      if (ivCallVoice == null) {
        break missingId;
      }

      // No lookup is done here, so this step cannot fail for a missing view. The cast throws
      // ClassCastException if the root is not a RadiusLinearLayout.
      RadiusLinearLayout rllContent = (RadiusLinearLayout) rootView;

      id = R.id.tv_bh;
      TextView tvBh = rootView.findViewById(id);
      if (tvBh == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casts the root a second time for the rootView argument; both arguments refer to the same
      // view.
      return new ItemPnasContactCallDialBinding((RadiusLinearLayout) rootView, ivCallVideo,
          ivCallVoice, rllContent, tvBh, tvName);
    }
    // Reached only by a break from one of the four id lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
