/*
 * Gives code typed, non-null access to the thirteen id-tagged child views of the
 * fragment_call_dial layout and to its LinearLayout root. Either inflate overload builds the view
 * tree and then calls bind, while a caller that already has an inflated root can call bind
 * directly. bind finds every view by id in a fixed order and builds the instance only once all of
 * them are found, so no public field is null after construction. All fields are final, so a
 * binding stays tied to one view tree.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.pnas.R;

public final class FragmentCallDialBinding implements ViewBinding {
  /**
   * The view handed to bind; every public field was found in this view or its descendants, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadiusTextView callFinish;

  @NonNull
  public final RadiusTextView callHangup;

  @NonNull
  public final EditText etCallNumber;

  @NonNull
  public final ImageView ivCallNumberDelete;

  @NonNull
  public final ImageView ivCallTcbh;

  @NonNull
  public final ImageView ivCallVideo;

  @NonNull
  public final ImageView ivCallVoice;

  @NonNull
  public final LinearLayout llCallNumber;

  @NonNull
  public final RadiusLinearLayout rllCallDial;

  @NonNull
  public final RadiusLinearLayout rllDial;

  @NonNull
  public final RecyclerView rvDialList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final View vCenter;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private FragmentCallDialBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusTextView callFinish, @NonNull RadiusTextView callHangup,
      @NonNull EditText etCallNumber, @NonNull ImageView ivCallNumberDelete,
      @NonNull ImageView ivCallTcbh, @NonNull ImageView ivCallVideo, @NonNull ImageView ivCallVoice,
      @NonNull LinearLayout llCallNumber, @NonNull RadiusLinearLayout rllCallDial,
      @NonNull RadiusLinearLayout rllDial, @NonNull RecyclerView rvDialList,
      @NonNull RecyclerView rvList, @NonNull View vCenter) {
    this.rootView = rootView;
    this.callFinish = callFinish;
    this.callHangup = callHangup;
    this.etCallNumber = etCallNumber;
    this.ivCallNumberDelete = ivCallNumberDelete;
    this.ivCallTcbh = ivCallTcbh;
    this.ivCallVideo = ivCallVideo;
    this.ivCallVoice = ivCallVoice;
    this.llCallNumber = llCallNumber;
    this.rllCallDial = rllCallDial;
    this.rllDial = rllDial;
    this.rvDialList = rvDialList;
    this.rvList = rvList;
    this.vCenter = vCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallDialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the root stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. With true, LayoutInflater
    // returns the parent instead of the new view, and bind would then search the parent. Here the
    // parent, if any, only supplies layout params, and the add happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_call_dial, parent, false);
    // Passing true needs a non-null parent; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallDialBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // id is set before each lookup, so after a break it holds the id of the view that came back
    // null. For example, if call_finish and call_hangup are found but et_call_number is not,
    // control leaves the block with id equal to R.id.et_call_number, and no later ids are tried.
    missingId: {
      id = R.id.call_finish;
      RadiusTextView callFinish = rootView.findViewById(id);
      if (callFinish == null) {
        break missingId;
      }

      id = R.id.call_hangup;
      RadiusTextView callHangup = rootView.findViewById(id);
      if (callHangup == null) {
        break missingId;
      }

      id = R.id.et_call_number;
      EditText etCallNumber = rootView.findViewById(id);
      if (etCallNumber == null) {
        break missingId;
      }

      id = R.id.iv_call_number_delete;
      ImageView ivCallNumberDelete = rootView.findViewById(id);
      if (ivCallNumberDelete == null) {
        break missingId;
      }

      id = R.id.iv_call_tcbh;
      ImageView ivCallTcbh = rootView.findViewById(id);
      if (ivCallTcbh == null) {
        break missingId;
      }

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

      id = R.id.ll_call_number;
      LinearLayout llCallNumber = rootView.findViewById(id);
      if (llCallNumber == null) {
        break missingId;
      }

      id = R.id.rll_call_dial;
      RadiusLinearLayout rllCallDial = rootView.findViewById(id);
      if (rllCallDial == null) {
        break missingId;
      }

      id = R.id.rll_dial;
      RadiusLinearLayout rllDial = rootView.findViewById(id);
      if (rllDial == null) {
        break missingId;
      }

      id = R.id.rv_dial_list;
      RecyclerView rvDialList = rootView.findViewById(id);
      if (rvDialList == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.v_center;
      View vCenter = rootView.findViewById(id);
      if (vCenter == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast assumes the layout root is a
      // LinearLayout; any other root type throws ClassCastException here.
      return new FragmentCallDialBinding((LinearLayout) rootView, callFinish, callHangup,
          etCallNumber, ivCallNumberDelete, ivCallTcbh, ivCallVideo, ivCallVoice, llCallNumber,
          rllCallDial, rllDial, rvDialList, rvList, vCenter);
    }
    // Runs only after a break. getResourceName gives the full package:type/entry name, so the
    // message names the exact id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
