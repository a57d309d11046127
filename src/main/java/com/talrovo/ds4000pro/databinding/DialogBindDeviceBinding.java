/*
 * Binds the dialog_bind_device layout: four required children plus its LinearLayout root, which is
 * exposed both through getRoot and as the public root field. inflate runs the inflater and then
 * bind, which looks up the children in order and throws on the first that is missing.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.ds4000pro.R;

public final class DialogBindDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RadiusEditText input;

  /**
   * This is the same object as the private rootView; bind sets it by casting, not by id, so it
   * never causes the missing-view error.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RadiusTextView sure;

  @NonNull
  public final TextView title;

  private DialogBindDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull RadiusEditText input, @NonNull LinearLayout root, @NonNull RadiusTextView sure,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.input = input;
    this.root = root;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes LayoutParams here. Attaching happens in the next step, which
    // requires parent to be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindDeviceBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the throw after the block can name the one that
    // failed; for example, if only title is absent, id is R.id.title when the block exits.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.input;
      RadiusEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      // The cast happens before sure and title are checked, so a root of another type fails with
      // ClassCastException first.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sure;
      RadiusTextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogBindDeviceBinding((LinearLayout) rootView, content, input, root, sure,
          title);
    }
    // The message carries the full resource name, for example "com.talrovo.ds4000pro:id/sure".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
