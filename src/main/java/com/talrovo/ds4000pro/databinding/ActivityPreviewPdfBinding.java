/*
 * Binds the views of the activity_preview_pdf layout: bind checks that the PDFView, the Toolbar
 * and the title TextView exist before building the instance. The LinearLayout root is kept twice,
 * as the private rootView_ returned by getRoot and as the public rootView field.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.talrovo.ds4000pro.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityPreviewPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final PDFView pdfView;

  /**
   * This view is not found by id: bind assigns the root itself here, so binding.rootView is the
   * same LinearLayout as getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar titleToolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityPreviewPdfBinding(@NonNull LinearLayout rootView_, @NonNull PDFView pdfView,
      @NonNull LinearLayout rootView, @NonNull Toolbar titleToolbar, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.pdfView = pdfView;
    this.rootView = rootView;
    this.titleToolbar = titleToolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityPreviewPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives the layout root instead of parent.
    // Passing attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_preview_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when title_toolbar is missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.title_toolbar;
      Toolbar titleToolbar = rootView.findViewById(id);
      if (titleToolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPreviewPdfBinding((LinearLayout) rootView, pdfView, rootView_, titleToolbar,
          tvTitle);
    }
    // id still holds the failed lookup; for example, when only tv_title is absent the message ends
    // with id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
