/*
 * Binds the activity_main layout's eight child views, including four buttons and a CustomWebView,
 * to final fields. inflate creates the tree and passes it to bind, which fetches each id in turn
 * and fails on the first absent one with a NullPointerException naming it. Unlike the other
 * bindings here, the root must be a ConstraintLayout.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrovo.ds4000pro.R;
import com.talrovo.pnas.CustomWebView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llTest;

  @NonNull
  public final Button test;

  @NonNull
  public final Button test2;

  @NonNull
  public final Button test3;

  @NonNull
  public final Button test4;

  /**
   * Typed as CustomWebView, so the layout must declare that class or a subclass; a plain WebView
   * under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final CustomWebView webView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout llSetting, @NonNull LinearLayout llTest, @NonNull Button test,
      @NonNull Button test2, @NonNull Button test3, @NonNull Button test4,
      @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.img = img;
    this.llSetting = llSetting;
    this.llTest = llTest;
    this.test = test;
    this.test2 = test2;
    this.test3 = test3;
    this.test4 = test4;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() into a window
    // or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root rather than the parent, which
    // bind needs; attaching happens through addView only when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_test;
      LinearLayout llTest = rootView.findViewById(id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.test;
      Button test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.test2;
      Button test2 = rootView.findViewById(id);
      if (test2 == null) {
        break missingId;
      }

      id = R.id.test3;
      Button test3 = rootView.findViewById(id);
      if (test3 == null) {
        break missingId;
      }

      id = R.id.test4;
      Button test4 = rootView.findViewById(id);
      if (test4 == null) {
        break missingId;
      }

      id = R.id.webView;
      CustomWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the object keeps references to
      // the found views.
      return new ActivityMainBinding((ConstraintLayout) rootView, img, llSetting, llTest, test,
          test2, test3, test4, webView);
    }
    // Names the first id that was not found, since every later lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
