/*
 * Binds eight required views of the activity_setting layout to typed fields under a LinearLayout
 * root. Either inflate overload passes the inflated tree to bind, which looks each view up by id,
 * throws on the first absent one, and otherwise returns an instance holding the views it found.
 * The binding only keeps references; reading the entered text or the checked button is left to the
 * caller.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.ds4000pro.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadiusEditText ipAddress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioButton jd;

  @NonNull
  public final RadioButton ldkzq;

  /**
   * This view is looked up on its own, apart from jd and ldkzq. bind only checks that each id
   * resolves somewhere under the root, not how the views are nested.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadiusTextView rtvSubmit;

  @NonNull
  public final RadiusTextView rtvSubmitPort;

  @NonNull
  public final RadiusEditText serverPort;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusEditText ipAddress, @NonNull ImageView ivBack, @NonNull RadioButton jd,
      @NonNull RadioButton ldkzq, @NonNull RadioGroup radioGroup,
      @NonNull RadiusTextView rtvSubmit, @NonNull RadiusTextView rtvSubmitPort,
      @NonNull RadiusEditText serverPort) {
    this.rootView = rootView;
    this.ipAddress = ipAddress;
    this.ivBack = ivBack;
    this.jd = jd;
    this.ldkzq = ldkzq;
    this.radioGroup = radioGroup;
    this.rtvSubmit = rtvSubmit;
    this.rtvSubmitPort = rtvSubmitPort;
    this.serverPort = serverPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the LinearLayout that bind casts,
    // not parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Attaching requires a parent, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; the failure path below reads it to name the missing view.
    int id;
    // Lookups run in declaration order from ipAddress to serverPort, so with both iv_back and
    // serverPort absent the message names iv_back.
    missingId: {
      id = R.id.ipAddress;
      // The result of findViewById is cast to the declared type. A view under this id of an
      // unrelated type therefore throws ClassCastException instead of reaching the null check.
      RadiusEditText ipAddress = rootView.findViewById(id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.jd;
      RadioButton jd = rootView.findViewById(id);
      if (jd == null) {
        break missingId;
      }

      id = R.id.ldkzq;
      RadioButton ldkzq = rootView.findViewById(id);
      if (ldkzq == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rtv_submit;
      RadiusTextView rtvSubmit = rootView.findViewById(id);
      if (rtvSubmit == null) {
        break missingId;
      }

      id = R.id.rtv_submit_port;
      RadiusTextView rtvSubmitPort = rootView.findViewById(id);
      if (rtvSubmitPort == null) {
        break missingId;
      }

      id = R.id.serverPort;
      RadiusEditText serverPort = rootView.findViewById(id);
      if (serverPort == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup succeeds; a root that is not a
      // LinearLayout still throws ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, ipAddress, ivBack, jd, ldkzq,
          radioGroup, rtvSubmit, rtvSubmitPort, serverPort);
    }
    // The message carries the full name, for example "com.talrovo.ds4000pro:id/rtv_submit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
