/*
 * Binds the fragment_alarm_from_drivers layout, a LinearLayout with a message text and two
 * buttons, and exposes them as final fields. inflate builds the tree and delegates to bind, which
 * finds the message, then the navigator button, then the call button. bind returns an instance
 * only when all three exist and otherwise throws a NullPointerException naming the first one
 * missing. Click handling and text are left to the caller.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for fragment_alarm_from_drivers.
 */
public final class FragmentAlarmFromDriversBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textMessage;

    /**
     * Both buttons are plain Buttons; this binding attaches no listeners, so a caller that never
     * sets one gets buttons that do nothing.
     */
    @NonNull
    public final Button buttonNavigator;

    @NonNull
    public final Button buttonCall;

    private FragmentAlarmFromDriversBinding(@NonNull LinearLayout rootView, @NonNull TextView textMessage, @NonNull Button buttonNavigator, @NonNull Button buttonCall) {
        this.rootView = rootView;
        this.textMessage = textMessage;
        this.buttonNavigator = buttonNavigator;
        this.buttonCall = buttonCall;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlarmFromDriversBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only for layout parameters; the view is added with addView
     * afterwards, so attachToParent set to true with a null parent fails at that call.
     */
    @NonNull
    public static FragmentAlarmFromDriversBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_alarm_from_drivers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAlarmFromDriversBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so after a break it still holds the id that was not
        // found; if text_message exists but button_navigator does not, the message names
        // button_navigator and button_call is never searched.
        missingId: {
            id = R.id.text_message;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.button_navigator;
            Button buttonNavigator = ViewBindings.findChildViewById(rootView, id);
            if (buttonNavigator == null) {
                break missingId;
            }

            id = R.id.button_call;
            Button buttonCall = ViewBindings.findChildViewById(rootView, id);
            if (buttonCall == null) {
                break missingId;
            }

            return new FragmentAlarmFromDriversBinding((LinearLayout) rootView, textMessage, buttonNavigator, buttonCall);
        }
        // Only reached after a break; getResourceName converts the id into a readable resource
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
