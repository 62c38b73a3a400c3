/*
 * Binds one item_driver_release row, a LinearLayout with a type image, a title and a description.
 * It can be inflated on its own, and ActivityDriverReleaseBinding also calls bind on two included
 * rows of this layout. bind searches only under the root it is given, so those two rows keep
 * separate references even though their inner ids are the same. A missing child makes bind throw a
 * NullPointerException naming that view.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for item_driver_release.
 */
public final class ItemDriverReleaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageReleaseType;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textDescription;

    /**
     * Private, so instances come only from bind after every child has been found.
     */
    private ItemDriverReleaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageReleaseType, @NonNull TextView textTitle, @NonNull TextView textDescription) {
        this.rootView = rootView;
        this.imageReleaseType = imageReleaseType;
        this.textTitle = textTitle;
        this.textDescription = textDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDriverReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives the parent only for layout parameters; when attachToParent is true the
     * row is added with addView, which needs a non-null parent.
     */
    @NonNull
    public static ItemDriverReleaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_driver_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * When called from ActivityDriverReleaseBinding.bind, an exception thrown here passes up
     * through the outer bind, so a gap inside either included row stops the whole activity
     * binding.
     */
    @NonNull
    public static ItemDriverReleaseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image_release_type;
            ImageView imageReleaseType = ViewBindings.findChildViewById(rootView, id);
            if (imageReleaseType == null) {
                break missingId;
            }

            // text_title is also an id in fragment_blocking, but the lookup is limited to this
            // row's root, so only views under it can match.
            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_description;
            TextView textDescription = ViewBindings.findChildViewById(rootView, id);
            if (textDescription == null) {
                break missingId;
            }

            return new ItemDriverReleaseBinding((LinearLayout) rootView, imageReleaseType, textTitle, textDescription);
        }
        // id still holds the lookup that failed, so the message names the inner view, not the
        // include it sits in.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
