/*
 * Binds a layout whose root is a MinutePopupPanel, exposing two SimpleButton views and two
 * TableRow views as typed fields. bind looks up the four children in a fixed order and throws with
 * the first missing id. It then takes popupPanel from the root itself, so getRoot() and popupPanel
 * return the same object.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;
import ru.zenrenix.www.view.MinutePopupPanel;
import ru.zenrenix.www.view.SimpleButton;

public final class PanelMinutesBinding implements ViewBinding {
    @NonNull
    private final MinutePopupPanel rootView;

    @NonNull
    public final SimpleButton btnAtPlace;

    @NonNull
    public final SimpleButton btnCalcTime;

    @NonNull
    public final TableRow minutes1Row;

    @NonNull
    public final TableRow minutes2Row;

    /**
     * Refers to the same object as rootView. Reading this public field or calling getRoot gives
     * the identical MinutePopupPanel.
     */
    @NonNull
    public final MinutePopupPanel popupPanel;

    /**
     * Private, so every instance comes from bind with all four child views checked and both root
     * arguments set to one object.
     */
    private PanelMinutesBinding(@NonNull MinutePopupPanel rootView,
            @NonNull SimpleButton btnAtPlace, @NonNull SimpleButton btnCalcTime,
            @NonNull TableRow minutes1Row, @NonNull TableRow minutes2Row,
            @NonNull MinutePopupPanel popupPanel) {
        this.rootView = rootView;
        this.btnAtPlace = btnAtPlace;
        this.btnCalcTime = btnCalcTime;
        this.minutes1Row = minutes1Row;
        this.minutes2Row = minutes2Row;
        this.popupPanel = popupPanel;
    }

    @Override
    @NonNull
    public MinutePopupPanel getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelMinutesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMinutesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the MinutePopupPanel root. The manual
        // addView that follows throws NullPointerException if parent is null while attachToParent
        // is true.
        View root = inflater.inflate(R.layout.panel_minutes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMinutesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The buttons are checked before the rows. If btn_at_place is absent, the message
            // names it even when other ids are missing too.
            id = R.id.btn_at_place;
            SimpleButton btnAtPlace = ViewBindings.findChildViewById(rootView, id);
            if (btnAtPlace == null) {
                break missingId;
            }

            id = R.id.btn_calc_time;
            SimpleButton btnCalcTime = ViewBindings.findChildViewById(rootView, id);
            if (btnCalcTime == null) {
                break missingId;
            }

            id = R.id.minutes1Row;
            TableRow minutes1Row = ViewBindings.findChildViewById(rootView, id);
            if (minutes1Row == null) {
                break missingId;
            }

            id = R.id.minutes2Row;
            TableRow minutes2Row = ViewBindings.findChildViewById(rootView, id);
            if (minutes2Row == null) {
                break missingId;
            }

            // popupPanel is taken from rootView by a cast instead of a lookup, because
            // findChildViewById searches only below rootView and would never return the root. No
            // null check is needed here, and a root of another type throws ClassCastException.
            MinutePopupPanel popupPanel = (MinutePopupPanel) rootView;

            // The same cast is repeated for the root argument, so rootView and popupPanel end up
            // as one object.
            return new PanelMinutesBinding((MinutePopupPanel) rootView, btnAtPlace, btnCalcTime,
                    minutes1Row, minutes2Row, popupPanel);
        }
        // Reached only by a break. getResourceName turns the failing numeric id into its
        // package:id/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
