/*
 * Binds the fragment_blocking layout, a LinearLayout of eight required children: a title image and
 * text, an access image, text and button, a divider, a description text and a continue button.
 * inflate builds the tree and passes it to bind. bind looks up each child in that order and
 * returns an instance only when all eight are found; otherwise it throws a NullPointerException
 * naming the first one that is missing. This class sets no text, images or listeners, so all of
 * that is left to the caller.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for fragment_blocking.
 */
public final class FragmentBlockingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageTitle;

    @NonNull
    public final TextView textTitle;

    /**
     * The access image, text and button sit beside the title views, and bind requires all of them,
     * so removing any from the layout makes bind throw.
     */
    @NonNull
    public final ImageView imageAccess;

    @NonNull
    public final TextView textAccess;

    @NonNull
    public final Button buttonAccess;

    /**
     * Declared as a plain View, so any view type with the id divider satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView textAccessDescription;

    @NonNull
    public final Button buttonContinue;

    private FragmentBlockingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageTitle, @NonNull TextView textTitle, @NonNull ImageView imageAccess, @NonNull TextView textAccess, @NonNull Button buttonAccess, @NonNull View divider, @NonNull TextView textAccessDescription, @NonNull Button buttonContinue) {
        this.rootView = rootView;
        this.imageTitle = imageTitle;
        this.textTitle = textTitle;
        this.imageAccess = imageAccess;
        this.textAccess = textAccess;
        this.buttonAccess = buttonAccess;
        this.divider = divider;
        this.textAccessDescription = textAccessDescription;
        this.buttonContinue = buttonContinue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBlockingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used by the inflater only for layout parameters; attaching is a separate
     * addView call, so attachToParent set to true needs a non-null parent.
     */
    @NonNull
    public static FragmentBlockingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_blocking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBlockingBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in a fixed order, each setting id first, so a break leaves id on the
        // first missing view. For example, if the first five views are found but divider is
        // absent, the exception names divider and the last two views are not searched.
        missingId: {
            id = R.id.image_title;
            ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
            if (imageTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.image_access;
            ImageView imageAccess = ViewBindings.findChildViewById(rootView, id);
            if (imageAccess == null) {
                break missingId;
            }

            id = R.id.text_access;
            TextView textAccess = ViewBindings.findChildViewById(rootView, id);
            if (textAccess == null) {
                break missingId;
            }

            id = R.id.button_access;
            Button buttonAccess = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccess == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.text_access_description;
            TextView textAccessDescription = ViewBindings.findChildViewById(rootView, id);
            if (textAccessDescription == null) {
                break missingId;
            }

            id = R.id.button_continue;
            Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
            if (buttonContinue == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new FragmentBlockingBinding((LinearLayout) rootView, imageTitle, textTitle, imageAccess, textAccess, buttonAccess, divider, textAccessDescription, buttonContinue);
        }
        // getResourceName turns the numeric id left by the break into a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
