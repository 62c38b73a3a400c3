/*
 * Binds the views of the active poll layout (toolbar, poll text, answer list and send button) to
 * typed fields. inflate builds the layout unattached, adds it to the parent only when asked, and
 * then calls bind. bind looks up each child by id and constructs the binding only if all four are
 * found; otherwise it throws, naming the first missing id. The root is cast to LinearLayout, so
 * the layout's root must be of that type.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.view.LegacyCenteredToolbar;

/**
 * Binding for activity_active_poll.
 */
public final class ActivityActivePollBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LegacyCenteredToolbar centeredToolbar;

    @NonNull
    public final TextView textPoll;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final Button buttonSendPollAnswer;

    /**
     * Private: only bind creates instances, after every lookup has succeeded.
     */
    private ActivityActivePollBinding(@NonNull LinearLayout rootView, @NonNull LegacyCenteredToolbar centeredToolbar, @NonNull TextView textPoll, @NonNull RecyclerView recyclerview, @NonNull Button buttonSendPollAnswer) {
        this.rootView = rootView;
        this.centeredToolbar = centeredToolbar;
        this.textPoll = textPoll;
        this.recyclerview = recyclerview;
        this.buttonSendPollAnswer = buttonSendPollAnswer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActivePollBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout params from the layout file are not applied until the
        // view is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivePollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced off here so the call returns the layout's own root; it is added to the
        // parent on the next lines if asked.
        View root = inflater.inflate(R.layout.activity_active_poll, parent, false);
        // parent must be non-null when attachToParent is true, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivePollBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so the error after a break reports the right
        // view.
        int id;
        // Any break leaves this block before the return, so execution reaches the throw only when
        // a view is missing.
        missingId: {
            id = R.id.centered_toolbar;
            LegacyCenteredToolbar centeredToolbar = ViewBindings.findChildViewById(rootView, id);
            if (centeredToolbar == null) {
                break missingId;
            }

            id = R.id.text_poll;
            TextView textPoll = ViewBindings.findChildViewById(rootView, id);
            if (textPoll == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.button_send_poll_answer;
            Button buttonSendPollAnswer = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendPollAnswer == null) {
                break missingId;
            }

            // The four found views are passed in constructor order, along with the root cast to
            // LinearLayout.
            return new ActivityActivePollBinding((LinearLayout) rootView, centeredToolbar, textPoll, recyclerview, buttonSendPollAnswer);
        }
        // Example: if recyclerview is absent, id holds R.id.recyclerview, and the message gives
        // its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
