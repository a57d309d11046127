/*
 * Binds the seven views of the item_call_records_list layout under a RelativeLayout root. inflate
 * creates the tree detached, adds it to a parent only when asked, and delegates to bind. bind
 * checks each id in a fixed order and throws at the first one missing, so every public field of a
 * returned instance is non-null.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.talrovo.pnas.R;

public final class ItemCallRecordsListBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCallVideo;

  @NonNull
  public final ImageView ivCallVoice;

  @NonNull
  public final ImageView ivHead;

  /**
   * Found by id inside the root rather than being the root itself, so it is a different object
   * from the one getRoot returns.
   */
  @NonNull
  public final RadiusLinearLayout listItem;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private; reached only from bind after all seven lookups have returned non-null views.
   */
  private ItemCallRecordsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCallVideo, @NonNull ImageView ivCallVoice, @NonNull ImageView ivHead,
      @NonNull RadiusLinearLayout listItem, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCallVideo = ivCallVideo;
    this.ivCallVoice = ivCallVoice;
    this.ivHead = ivHead;
    this.listItem = listItem;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallRecordsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallRecordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root and not the parent; any
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.item_call_records_list, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallRecordsListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // The order here is iv_call_video, iv_call_voice, iv_head, listItem, tv_content, tv_name,
    // tv_time. If both iv_head and tv_time were missing, the error would name iv_head, because the
    // break happens before tv_time is tried.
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

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.listItem;
      RadiusLinearLayout listItem = rootView.findViewById(id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ItemCallRecordsListBinding((RelativeLayout) rootView, ivCallVideo, ivCallVoice,
          ivHead, listItem, tvContent, tvName, tvTime);
    }
    // Runs only after a break; getResourceName turns the stored id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
