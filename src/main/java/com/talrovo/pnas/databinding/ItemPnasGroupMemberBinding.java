/*
 * Wraps one inflated item_pnas_group_member view tree and keeps direct references to its two call
 * icons and its number and name text views, so an adapter can fill a row without repeated lookups.
 * Both inflate overloads build the tree and pass it to bind. bind looks up each child ID once and
 * stops at the first one that is missing. When all are found, it builds a holder whose final
 * fields never change afterwards. The root view is also stored as rllContent, so getRoot() and
 * that field return the same object.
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

/**
 * ItemPnasGroupMemberBinding 类是由 ViewBinding 自动生成的，用于将布局文件映射到对应的 Java 类中。
 * 在本例中，该类用于绑定 item_pnas_group_member 布局文件。
 */  
public final class ItemPnasGroupMemberBinding implements ViewBinding {
  /**
   * 根视图（即 RadiusLinearLayout 类型的视图），表示该类中所有视图的父视图容器。
   */  
  @NonNull
  private final RadiusLinearLayout rootView;

  /**
   * iv_call_video ImageView 对象，用于显示视频通话图标。
   */  
  @NonNull
  public final ImageView ivCallVideo;

  /**
   * iv_call_voice ImageView 对象，用于显示语音通话图标。
   */  
  @NonNull
  public final ImageView ivCallVoice;

  /**
   * rll_content RadiusLinearLayout 对象，表示内容视图。
   */  
  @NonNull
  public final RadiusLinearLayout rllContent;

  /**
   * tv_bh TextView 对象，用于显示编号。
   */  
  @NonNull
  public final TextView tvBh;

  /**
   * tv_name TextView 对象，用于显示名称。
   */  
  @NonNull
  public final TextView tvName;

  /**
   * 构造函数，初始化所有视图。
   */  
  private ItemPnasGroupMemberBinding(@NonNull RadiusLinearLayout rootView,
      @NonNull ImageView ivCallVideo, @NonNull ImageView ivCallVoice,
      @NonNull RadiusLinearLayout rllContent, @NonNull TextView tvBh, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCallVideo = ivCallVideo;
    this.ivCallVoice = ivCallVoice;
    this.rllContent = rllContent;
    this.tvBh = tvBh;
    this.tvName = tvName;
  }

  /**
   * 返回根视图对象。
   */  
  @Override
  @NonNull
  public RadiusLinearLayout getRoot() {
    return rootView;
  }

  /**
   * 根据 LayoutInflater 对象创建该类的新实例，不将该布局添加到任何父布局中。
   */  
  @NonNull
  public static ItemPnasGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * 根据 LayoutInflater 对象和父视图对象创建该类的新实例。
   */  
  @NonNull
  public static ItemPnasGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent set to false, so the parent only supplies
    // layout params for the root; the addView below does the attaching. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_pnas_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 根据根视图对象创建该类的新实例。
   */  
  @NonNull
  public static ItemPnasGroupMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path below, with id still
    // holding the ID that was being searched for when the break happened.
    missingId: {
      id = R.id.iv_call_video;
      ImageView ivCallVideo = (ImageView) rootView.findViewById(id);
      if (ivCallVideo == null) {
        break missingId;
      }

      id = R.id.iv_call_voice;
      ImageView ivCallVoice = (ImageView) rootView.findViewById(id);
      if (ivCallVoice == null) {
        break missingId;
      }

      // The root itself is rll_content, so no lookup is made here; a root that is not a
      // RadiusLinearLayout fails with ClassCastException instead of the missing-view exception.
      RadiusLinearLayout rllContent = (RadiusLinearLayout) rootView;

      id = R.id.tv_bh;
      TextView tvBh = (TextView) rootView.findViewById(id);
      if (tvBh == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPnasGroupMemberBinding((RadiusLinearLayout) rootView, ivCallVideo,
          ivCallVoice, rllContent, tvBh, tvName);
    }
    // getResourceName turns the numeric ID into a readable name. For example, a root that holds
    // both icons and tv_bh but not tv_name gives a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
