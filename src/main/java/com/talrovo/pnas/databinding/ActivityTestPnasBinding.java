/*
 * Gives typed access to the thirteen views of the activity_test_pnas layout, whose root is a
 * ConstraintLayout. The views are five Buttons, two EditTexts, three TextViews, a LinearLayout, a
 * RecyclerView and one plain View. inflate builds the layout and passes it to bind, which resolves
 * each view by ID. bind either returns a fully populated instance or throws, so no field of a
 * constructed binding is null.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrovo.pnas.R;

public final class ActivityTestPnasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnHangup;

  @NonNull
  public final Button call;

  @NonNull
  public final EditText callNum;

  @NonNull
  public final TextView group;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout loIncomingCall;

  @NonNull
  public final Button login;

  /**
   * Typed as plain View, so the layout may use any view class for ptt; a caller that needs a
   * specific type must cast.
   */
  @NonNull
  public final View ptt;

  @NonNull
  public final Button switchCamera;

  @NonNull
  public final TextView tvCallInfo;

  @NonNull
  public final EditText userNum;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityTestPnasBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull Button btnAccept, @NonNull Button btnHangup, @NonNull Button call,
      @NonNull EditText callNum, @NonNull TextView group, @NonNull RecyclerView list,
      @NonNull LinearLayout loIncomingCall, @NonNull Button login, @NonNull View ptt,
      @NonNull Button switchCamera, @NonNull TextView tvCallInfo, @NonNull EditText userNum) {
    this.rootView = rootView;
    this.action = action;
    this.btnAccept = btnAccept;
    this.btnHangup = btnHangup;
    this.call = call;
    this.callNum = callNum;
    this.group = group;
    this.list = list;
    this.loIncomingCall = loIncomingCall;
    this.login = login;
    this.ptt = ptt;
    this.switchCamera = switchCamera;
    this.tvCallInfo = tvCallInfo;
    this.userNum = userNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestPnasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestPnasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params, but the inflater never attaches it; addView does
    // that when asked, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_test_pnas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestPnasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in alphabetical order of field name, and id is set before each one, so when
    // several views are absent the exception names only the first missing one in this order.
    missingId: {
      id = R.id.action;
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnHangup;
      Button btnHangup = rootView.findViewById(id);
      if (btnHangup == null) {
        break missingId;
      }

      id = R.id.call;
      Button call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.call_num;
      EditText callNum = rootView.findViewById(id);
      if (callNum == null) {
        break missingId;
      }

      id = R.id.group;
      TextView group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.list;
      // Found like any other view; no adapter or layout manager is set here, so the caller must
      // supply both.
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loIncomingCall;
      LinearLayout loIncomingCall = rootView.findViewById(id);
      if (loIncomingCall == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.ptt;
      View ptt = rootView.findViewById(id);
      if (ptt == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      Button switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.tvCallInfo;
      TextView tvCallInfo = rootView.findViewById(id);
      if (tvCallInfo == null) {
        break missingId;
      }

      id = R.id.user_num;
      EditText userNum = rootView.findViewById(id);
      if (userNum == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if bind receives a root of another
      // type.
      return new ActivityTestPnasBinding((ConstraintLayout) rootView, action, btnAccept, btnHangup,
          call, callNum, group, list, loIncomingCall, login, ptt, switchCamera, tvCallInfo,
          userNum);
    }
    // getResourceName turns the failing numeric ID back into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
