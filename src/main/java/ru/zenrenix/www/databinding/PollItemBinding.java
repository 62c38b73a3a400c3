/*
 * Binds one poll variant row: a LinearLayout root holding a RadioButton for the variant's name and
 * a TextView for its comment. The inflate overloads produce the row and hand it to bind, which
 * finds both children and builds the binding, or throws if either is absent.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for poll_item.
 */
public final class PollItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton buttonVariantName;

    @NonNull
    public final TextView textVariantComment;

    private PollItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton buttonVariantName, @NonNull TextView textVariantComment) {
        this.rootView = rootView;
        this.buttonVariantName = buttonVariantName;
        this.textVariantComment = textVariantComment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PollItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PollItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the row is attached afterwards if asked,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.poll_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PollItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block runs the lookups in order, and the first missing child leaves id
        // holding that child's id for the code after the block to turn into a resource name. For
        // example, with the radio button found but no text_variant_comment, the message names
        // text_variant_comment.
        missingId: {
            id = R.id.button_variant_name;
            RadioButton buttonVariantName = ViewBindings.findChildViewById(rootView, id);
            if (buttonVariantName == null) {
                break missingId;
            }

            id = R.id.text_variant_comment;
            TextView textVariantComment = ViewBindings.findChildViewById(rootView, id);
            if (textVariantComment == null) {
                break missingId;
            }

            return new PollItemBinding((LinearLayout) rootView, buttonVariantName, textVariantComment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
