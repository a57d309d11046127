/*
 * Binds the activity_camera layout to one field holding its JCameraView, using the same
 * inflate-then-bind path as the other binding classes: inflate builds the tree and bind looks the
 * view up by id.
 */
package com.talrovo.ds4000pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovo.ds4000pro.R;
import com.talrovo.ds4000pro.ui.video.JCameraView;

public final class ActivityCameraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final JCameraView jcameraview;

    private ActivityCameraBinding(@NonNull LinearLayout rootView,
                                  @NonNull JCameraView jcameraview) {
        this.rootView = rootView;
        this.jcameraview = jcameraview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a failed lookup can be named after the labelled block.
        int id;
        missingId:
        {
            id = R.id.jcameraview;
            JCameraView jcameraview = rootView.findViewById(id);
            if (jcameraview == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityCameraBinding((LinearLayout) rootView, jcameraview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
