/*
 * Binds nineteen required child views of the floating_dialing layout to typed fields under a
 * RadiusFrameLayout root. Either inflate overload passes the inflated tree to bind. bind checks
 * each id in a fixed order and throws on the first absent one, so a single missing view blocks the
 * whole binding. Most fields are RadiusTextViews; max is a LinearLayout, and min and phoneNum are
 * plain TextViews.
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

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.talrovo.ds4000pro.R;

public final class FloatingDialingBinding implements ViewBinding {
  @NonNull
  private final RadiusFrameLayout rootView;

  @NonNull
  public final RadiusTextView bh;

  @NonNull
  public final RadiusTextView del;

  @NonNull
  public final RadiusTextView gd;

  /**
   * This is a LinearLayout, not a text view like its neighbours, so it has no setText. bind still
   * requires it like every other field.
   */
  @NonNull
  public final LinearLayout max;

  @NonNull
  public final TextView min;

  /**
   * num0 through num9 map to ids num_0 through num_9, with the underscore dropped in the field
   * name; numJ and numX likewise map to num_j and num_x.
   */
  @NonNull
  public final RadiusTextView num0;

  @NonNull
  public final RadiusTextView num1;

  @NonNull
  public final RadiusTextView num2;

  @NonNull
  public final RadiusTextView num3;

  @NonNull
  public final RadiusTextView num4;

  @NonNull
  public final RadiusTextView num5;

  @NonNull
  public final RadiusTextView num6;

  @NonNull
  public final RadiusTextView num7;

  @NonNull
  public final RadiusTextView num8;

  @NonNull
  public final RadiusTextView num9;

  @NonNull
  public final RadiusTextView numJ;

  @NonNull
  public final RadiusTextView numX;

  /**
   * Found under id phone_num, and typed as a plain TextView rather than a RadiusTextView.
   */
  @NonNull
  public final TextView phoneNum;

  @NonNull
  public final RadiusTextView sq;

  /**
   * The constructor is private, so instances come only from bind, which guarantees every argument
   * was found. The argument order in bind must match this parameter list. Many parameters share
   * the RadiusTextView type, so swapping two of them still compiles and silently binds the wrong
   * views.
   */
  private FloatingDialingBinding(@NonNull RadiusFrameLayout rootView, @NonNull RadiusTextView bh,
      @NonNull RadiusTextView del, @NonNull RadiusTextView gd, @NonNull LinearLayout max,
      @NonNull TextView min, @NonNull RadiusTextView num0, @NonNull RadiusTextView num1,
      @NonNull RadiusTextView num2, @NonNull RadiusTextView num3, @NonNull RadiusTextView num4,
      @NonNull RadiusTextView num5, @NonNull RadiusTextView num6, @NonNull RadiusTextView num7,
      @NonNull RadiusTextView num8, @NonNull RadiusTextView num9, @NonNull RadiusTextView numJ,
      @NonNull RadiusTextView numX, @NonNull TextView phoneNum, @NonNull RadiusTextView sq) {
    this.rootView = rootView;
    this.bh = bh;
    this.del = del;
    this.gd = gd;
    this.max = max;
    this.min = min;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.numJ = numJ;
    this.numX = numX;
    this.phoneNum = phoneNum;
    this.sq = sq;
  }

  @Override
  @NonNull
  public RadiusFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingDialingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingDialingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the RadiusFrameLayout itself because attachToRoot is false. A non-null parent only
    // shapes its LayoutParams until addView attaches it.
    View root = inflater.inflate(R.layout.floating_dialing, parent, false);
    // Requires a non-null parent; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingDialingBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it carries the failed id out of it, since the view
    // locals go out of scope at the break.
    int id;
    // There are nineteen checks, in the order bh, del, gd, max, min, num_0 to num_9, num_j, num_x,
    // phone_num, sq. The first absent id ends the block, so a layout missing both del and sq
    // reports del.
    missingId: {
      id = R.id.bh;
      RadiusTextView bh = rootView.findViewById(id);
      if (bh == null) {
        break missingId;
      }

      id = R.id.del;
      RadiusTextView del = rootView.findViewById(id);
      if (del == null) {
        break missingId;
      }

      id = R.id.gd;
      RadiusTextView gd = rootView.findViewById(id);
      if (gd == null) {
        break missingId;
      }

      id = R.id.max;
      LinearLayout max = rootView.findViewById(id);
      if (max == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = rootView.findViewById(id);
      if (min == null) {
        break missingId;
      }

      id = R.id.num_0;
      RadiusTextView num0 = rootView.findViewById(id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num_1;
      RadiusTextView num1 = rootView.findViewById(id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num_2;
      RadiusTextView num2 = rootView.findViewById(id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num_3;
      RadiusTextView num3 = rootView.findViewById(id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num_4;
      RadiusTextView num4 = rootView.findViewById(id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num_5;
      RadiusTextView num5 = rootView.findViewById(id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num_6;
      RadiusTextView num6 = rootView.findViewById(id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num_7;
      RadiusTextView num7 = rootView.findViewById(id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num_8;
      RadiusTextView num8 = rootView.findViewById(id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num_9;
      RadiusTextView num9 = rootView.findViewById(id);
      if (num9 == null) {
        break missingId;
      }

      id = R.id.num_j;
      RadiusTextView numJ = rootView.findViewById(id);
      if (numJ == null) {
        break missingId;
      }

      id = R.id.num_x;
      RadiusTextView numX = rootView.findViewById(id);
      if (numX == null) {
        break missingId;
      }

      id = R.id.phone_num;
      TextView phoneNum = rootView.findViewById(id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.sq;
      RadiusTextView sq = rootView.findViewById(id);
      if (sq == null) {
        break missingId;
      }

      // The root is cast only here, after all nineteen lookups pass. A root other than a
      // RadiusFrameLayout throws ClassCastException at this point.
      return new FloatingDialingBinding((RadiusFrameLayout) rootView, bh, del, gd, max, min, num0,
          num1, num2, num3, num4, num5, num6, num7, num8, num9, numJ, numX, phoneNum, sq);
    }
    // getResourceName turns the failed id into its full name, for example
    // "com.talrovo.ds4000pro:id/num_5".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never see an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
