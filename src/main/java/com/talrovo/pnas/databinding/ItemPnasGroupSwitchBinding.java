/*
 * Holds the content container and the number and name text views of an inflated
 * item_pnas_group_switch row, resolved once in bind, which can run on an existing view or on the
 * tree that either inflate overload produces. Its root view is stored both as rootView and as
 * rllContent, so only tv_bh and tv_name are looked up. A missing one stops bind with a
 * NullPointerException that names it.
 */
package com.talrovo.pnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.talrovo.pnas.R;

public final class ItemPnasGroupSwitchBinding implements ViewBinding {
    @NonNull
    private final RadiusLinearLayout rootView;

    @NonNull
    public final RadiusLinearLayout rllContent;

    @NonNull
    public final TextView tvBh;

    @NonNull
    public final TextView tvName;

    /**
     * The constructor is private, so instances only come from bind, after every argument has been
     * found or cast.
     */
    private ItemPnasGroupSwitchBinding(@NonNull RadiusLinearLayout rootView, @NonNull RadiusLinearLayout rllContent, @NonNull TextView tvBh, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.rllContent = rllContent;
        this.tvBh = tvBh;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RadiusLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPnasGroupSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPnasGroupSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only provides layout params; the addView
        // below attaches the view, and that call requires a non-null parent.
        View root = inflater.inflate(R.layout.item_pnas_group_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPnasGroupSwitchBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID, which is reported below.
        int id;
        missingId: {
            // This view needs no lookup because it is the root. A root of any other class fails
            // this cast with ClassCastException.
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

            return new ItemPnasGroupSwitchBinding((RadiusLinearLayout) rootView, rllContent, tvBh,
                    tvName);
        }
        // Only tv_bh or tv_name can end up in id here, because the root cast has no break path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
