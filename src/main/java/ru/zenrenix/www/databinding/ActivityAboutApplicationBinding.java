/*
 * Binds the views of the about-application layout to typed fields in one pass. inflate builds the
 * layout unattached, adds it to the parent only when asked, then hands the root to bind. bind
 * looks up each required child by id and wraps each nested item layout in its own binding. The
 * object is built only once every lookup has succeeded; otherwise bind throws with the resource
 * name of the first missing id, so a partly bound object never exists. bind casts the root to
 * LinearLayout, so the layout must have a LinearLayout as its root.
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
import ru.zenrenix.www.core.presentation.view.LegacyCenteredToolbar;

/**
 * Binding for activity_about_application.
 */
public final class ActivityAboutApplicationBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, the one method ViewBinding requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LegacyCenteredToolbar centeredToolbar;

    @NonNull
    public final TextView textApp;

    @NonNull
    public final TextView textVersion;

    @NonNull
    public final TextView textAssemblyName;

    @NonNull
    public final TextView textUseTestServer;

    @NonNull
    public final TextView textDriverPayId;

    @NonNull
    public final Button buttonCheckUpdates;

    @NonNull
    public final TextView textHelp;

    @NonNull
    public final LinearLayout layoutHelp;

    /**
     * A binding of the nested route item rather than a bare view, so that item's own children are
     * reached through it.
     */
    @NonNull
    public final ItemRouteToManualBinding itemRouteToManual;

    @NonNull
    public final TextView textPolicy;

    @NonNull
    public final TextView textPermissionsTitle;

    @NonNull
    public final LinearLayout permissionsLayout;

    /**
     * The five permission rows share one item type; each is its own ItemPermissionBinding over a
     * different included view.
     */
    @NonNull
    public final ItemPermissionBinding itemPermissionLocation;

    @NonNull
    public final ItemPermissionBinding itemPermissionWrite;

    @NonNull
    public final ItemPermissionBinding itemPermissionNotification;

    @NonNull
    public final ItemPermissionBinding itemPermissionOverlay;

    @NonNull
    public final ItemPermissionBinding itemPermissionGoogle;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ActivityAboutApplicationBinding(@NonNull LinearLayout rootView, @NonNull LegacyCenteredToolbar centeredToolbar, @NonNull TextView textApp, @NonNull TextView textVersion, @NonNull TextView textAssemblyName, @NonNull TextView textUseTestServer, @NonNull TextView textDriverPayId, @NonNull Button buttonCheckUpdates, @NonNull TextView textHelp, @NonNull LinearLayout layoutHelp, @NonNull ItemRouteToManualBinding itemRouteToManual, @NonNull TextView textPolicy, @NonNull TextView textPermissionsTitle, @NonNull LinearLayout permissionsLayout, @NonNull ItemPermissionBinding itemPermissionLocation, @NonNull ItemPermissionBinding itemPermissionWrite, @NonNull ItemPermissionBinding itemPermissionNotification, @NonNull ItemPermissionBinding itemPermissionOverlay, @NonNull ItemPermissionBinding itemPermissionGoogle) {
        this.rootView = rootView;
        this.centeredToolbar = centeredToolbar;
        this.textApp = textApp;
        this.textVersion = textVersion;
        this.textAssemblyName = textAssemblyName;
        this.textUseTestServer = textUseTestServer;
        this.textDriverPayId = textDriverPayId;
        this.buttonCheckUpdates = buttonCheckUpdates;
        this.textHelp = textHelp;
        this.layoutHelp = layoutHelp;
        this.itemRouteToManual = itemRouteToManual;
        this.textPolicy = textPolicy;
        this.textPermissionsTitle = textPermissionsTitle;
        this.permissionsLayout = permissionsLayout;
        this.itemPermissionLocation = itemPermissionLocation;
        this.itemPermissionWrite = itemPermissionWrite;
        this.itemPermissionNotification = itemPermissionNotification;
        this.itemPermissionOverlay = itemPermissionOverlay;
        this.itemPermissionGoogle = itemPermissionGoogle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutApplicationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach. Without a parent, the layout params of the root tag are
        // not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutApplicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false even when attaching, so this returns the layout root itself
        // and not the parent; the root is added by hand below.
        View root = inflater.inflate(R.layout.activity_about_application, parent, false);
        // When attachToParent is true, parent must not be null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutApplicationBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was not
        // found.
        int id;
        // A labelled block: every break skips the return below and lands on the error, so the
        // constructor runs only when all lookups succeed.
        missingId: {
            id = R.id.centered_toolbar;
            // findChildViewById searches the root's descendants for the id and returns null when
            // the layout has no such view.
            LegacyCenteredToolbar centeredToolbar = ViewBindings.findChildViewById(rootView, id);
            if (centeredToolbar == null) {
                break missingId;
            }

            id = R.id.text_app;
            TextView textApp = ViewBindings.findChildViewById(rootView, id);
            if (textApp == null) {
                break missingId;
            }

            id = R.id.text_version;
            TextView textVersion = ViewBindings.findChildViewById(rootView, id);
            if (textVersion == null) {
                break missingId;
            }

            id = R.id.text_assembly_name;
            TextView textAssemblyName = ViewBindings.findChildViewById(rootView, id);
            if (textAssemblyName == null) {
                break missingId;
            }

            id = R.id.text_use_test_server;
            TextView textUseTestServer = ViewBindings.findChildViewById(rootView, id);
            if (textUseTestServer == null) {
                break missingId;
            }

            id = R.id.text_driver_pay_id;
            TextView textDriverPayId = ViewBindings.findChildViewById(rootView, id);
            if (textDriverPayId == null) {
                break missingId;
            }

            id = R.id.button_check_updates;
            Button buttonCheckUpdates = ViewBindings.findChildViewById(rootView, id);
            if (buttonCheckUpdates == null) {
                break missingId;
            }

            id = R.id.text_help;
            TextView textHelp = ViewBindings.findChildViewById(rootView, id);
            if (textHelp == null) {
                break missingId;
            }

            id = R.id.layout_help;
            LinearLayout layoutHelp = ViewBindings.findChildViewById(rootView, id);
            if (layoutHelp == null) {
                break missingId;
            }

            id = R.id.item_route_to_manual;
            View itemRouteToManualView = ViewBindings.findChildViewById(rootView, id);
            if (itemRouteToManualView == null) {
                break missingId;
            }
            // The found view is handed to the nested binding, which binds the item's own children.
            ItemRouteToManualBinding itemRouteToManual = ItemRouteToManualBinding.bind(itemRouteToManualView);

            id = R.id.text_policy;
            TextView textPolicy = ViewBindings.findChildViewById(rootView, id);
            if (textPolicy == null) {
                break missingId;
            }

            id = R.id.text_permissions_title;
            TextView textPermissionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (textPermissionsTitle == null) {
                break missingId;
            }

            id = R.id.permissions_layout;
            LinearLayout permissionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionsLayout == null) {
                break missingId;
            }

            id = R.id.item_permission_location;
            View itemPermissionLocationView = ViewBindings.findChildViewById(rootView, id);
            if (itemPermissionLocationView == null) {
                break missingId;
            }
            // This lookup and bind pair repeats once for each permission row, each with its own
            // id.
            ItemPermissionBinding itemPermissionLocation = ItemPermissionBinding.bind(itemPermissionLocationView);

            id = R.id.item_permission_write;
            View itemPermissionWriteView = ViewBindings.findChildViewById(rootView, id);
            if (itemPermissionWriteView == null) {
                break missingId;
            }
            ItemPermissionBinding itemPermissionWrite = ItemPermissionBinding.bind(itemPermissionWriteView);

            id = R.id.item_permission_notification;
            View itemPermissionNotificationView = ViewBindings.findChildViewById(rootView, id);
            if (itemPermissionNotificationView == null) {
                break missingId;
            }
            ItemPermissionBinding itemPermissionNotification = ItemPermissionBinding.bind(itemPermissionNotificationView);

            id = R.id.item_permission_overlay;
            View itemPermissionOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (itemPermissionOverlayView == null) {
                break missingId;
            }
            ItemPermissionBinding itemPermissionOverlay = ItemPermissionBinding.bind(itemPermissionOverlayView);

            id = R.id.item_permission_google;
            View itemPermissionGoogleView = ViewBindings.findChildViewById(rootView, id);
            if (itemPermissionGoogleView == null) {
                break missingId;
            }
            ItemPermissionBinding itemPermissionGoogle = ItemPermissionBinding.bind(itemPermissionGoogleView);

            // The arguments follow the constructor's parameters one for one. A new view must take
            // the same position in both the constructor and this call.
            return new ActivityAboutApplicationBinding((LinearLayout) rootView, centeredToolbar, textApp, textVersion, textAssemblyName, textUseTestServer, textDriverPayId, buttonCheckUpdates, textHelp, layoutHelp, itemRouteToManual, textPolicy, textPermissionsTitle, permissionsLayout, itemPermissionLocation, itemPermissionWrite, itemPermissionNotification, itemPermissionOverlay, itemPermissionGoogle);
        }
        // Example: if text_help is absent, id still holds R.id.text_help from its last assignment,
        // and getResourceName turns it into the package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of bind and inflate need not declare it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
