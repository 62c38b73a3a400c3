/*
 * Binds the push message screen: a LinearLayout root with a toolbar, three text views for title,
 * message and date, and a button to start the app. The only inflate is parentless and hands the
 * inflated view to bind, which looks up every child by id.
 */
package ru.zenrenix.www.firebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import ru.zenrenix.www.firebase.R;

/**
 * Binding for activity_fcm_message.
 */
public final class ActivityFcmMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final Button buttonStartApp;

    private ActivityFcmMessageBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
            @NonNull TextView textTitle, @NonNull TextView textMessage, @NonNull TextView textDate,
            @NonNull Button buttonStartApp) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.textTitle = textTitle;
        this.textMessage = textMessage;
        this.textDate = textDate;
        this.buttonStartApp = buttonStartApp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFcmMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes have no container to derive
        // layout params from.
        return bind(inflater.inflate(R.layout.activity_fcm_message, null, false));
    }

    @NonNull
    public static ActivityFcmMessageBinding bind(@NonNull View rootView) {
        // The lookups go to the constructor in its parameter order without any check; since the
        // title, message and date are all TextViews, swapping two of these lines still compiles
        // but binds the wrong views.
        return new ActivityFcmMessageBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.textTitle),
                rootView.findViewById(R.id.textMessage),
                rootView.findViewById(R.id.textDate),
                rootView.findViewById(R.id.buttonStartApp));
    }
}
