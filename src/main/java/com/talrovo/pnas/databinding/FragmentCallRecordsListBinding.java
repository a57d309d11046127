/*
 * Gives typed access to the five id-tagged views of the fragment_call_records_list layout, whose
 * root is a LinearLayout. Both inflate overloads inflate the layout detached, add it to a parent
 * only when asked, and then run bind. bind looks up each view in turn and throws at the first one
 * it cannot find, so a returned instance has every field set.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.talrovo.pnas.R;

public final class FragmentCallRecordsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RadiusLinearLayout rrlSearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvSearch;

  /**
   * Private, so bind is the only way in, and it calls this only after all five lookups have
   * succeeded.
   */
  private FragmentCallRecordsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClear, @NonNull RadiusLinearLayout rrlSearch,
      @NonNull RecyclerView rvList, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.rrlSearch = rrlSearch;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallRecordsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallRecordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given is used here only for layout params; the addView below does the attaching,
    // so bind receives the new root and not the parent.
    View root = inflater.inflate(R.layout.fragment_call_records_list, parent, false);
    // true requires a non-null parent; the one-argument overload passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallRecordsListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // Lookups run in the order iv_clear, rrl_search, rv_list, swipeLayout, tv_search. That order
    // decides which id the error reports when more than one is absent.
    missingId: {
      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rrl_search;
      RadiusLinearLayout rrlSearch = rootView.findViewById(id);
      if (rrlSearch == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; getRoot later returns it with that type.
      return new FragmentCallRecordsListBinding((LinearLayout) rootView, ivClear, rrlSearch, rvList,
          swipeLayout, tvSearch);
    }
    // Reached only by a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
