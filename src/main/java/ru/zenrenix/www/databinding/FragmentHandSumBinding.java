/*
 * Wraps the view tree of one layout so callers reach its 27 child views through typed final fields
 * instead of repeated lookups. Both inflate overloads lead into bind. bind searches the root's
 * descendants for each required id in a fixed order. It either builds the instance through the
 * private constructor or throws, naming the first id it could not find. Once built, the object
 * only holds references into that tree, and getRoot returns its outer ConstraintLayout.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress;
import ru.zenrenix.www.view.AnimLongClickView;
import ru.zenrenix.www.view.SimpleButton;

/**
 * Instances come only from bind, so every public field is non-null and typed to match the view
 * found under its id. The fields are final and never reassigned, so they keep pointing at the same
 * view objects for the life of the binding.
 */
public final class FragmentHandSumBinding implements ViewBinding {
    /**
     * Holds the exact view passed to bind, cast to ConstraintLayout. It is private and reached
     * only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bankCardAmntText;

    @NonNull
    public final LinearLayout bankcardRow;

    @NonNull
    public final TextView bankcardText;

    @NonNull
    public final TextView bonusAmntText;

    @NonNull
    public final LinearLayout bonusRow;

    @NonNull
    public final TextView bonusText;

    @NonNull
    public final ImageView btnMap;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView btnOrderInfo;

    @NonNull
    public final SimpleButton btnRelease;

    @NonNull
    public final Button buttonRoute;

    @NonNull
    public final SimpleButton calcBtn;

    @NonNull
    public final TextView cashAmntText;

    @NonNull
    public final LinearLayout cashRow;

    @NonNull
    public final TextView cashText;

    @NonNull
    public final TextView cashlessAmntText;

    @NonNull
    public final LinearLayout cashlessRow;

    @NonNull
    public final TextView cashlessText;

    @NonNull
    public final TextView editCaptionText;

    /**
     * The view under this id must be an ImageViewWithProgress or a subclass. Otherwise the
     * assignment in bind throws ClassCastException instead of taking the missing-id path.
     */
    @NonNull
    public final ImageViewWithProgress handSumAlarm;

    @NonNull
    public final ConstraintLayout layoutBtnInfo;

    @NonNull
    public final ConstraintLayout linearLayoutButtons;

    @NonNull
    public final LinearLayout linearLayoutValue;

    @NonNull
    public final FrameLayout textFrame;

    @NonNull
    public final EditText textSumEdit;

    @NonNull
    public final TextView textView;

    /**
     * The same type rule applies here: a view of another class under this id fails with
     * ClassCastException during bind.
     */
    @NonNull
    public final AnimLongClickView topmostView;

    /**
     * Private and called only from bind after every lookup has succeeded, so no instance can hold
     * a null view. Many parameters share a type, for example ten TextView parameters. Swapping two
     * of them in the call would still compile but would point the fields at the wrong views, so
     * the argument order in bind must follow this list exactly.
     */
    private FragmentHandSumBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView bankCardAmntText, @NonNull LinearLayout bankcardRow,
            @NonNull TextView bankcardText, @NonNull TextView bonusAmntText,
            @NonNull LinearLayout bonusRow, @NonNull TextView bonusText, @NonNull ImageView btnMap,
            @NonNull ImageView btnMore, @NonNull ImageView btnOrderInfo,
            @NonNull SimpleButton btnRelease, @NonNull Button buttonRoute,
            @NonNull SimpleButton calcBtn, @NonNull TextView cashAmntText,
            @NonNull LinearLayout cashRow, @NonNull TextView cashText,
            @NonNull TextView cashlessAmntText, @NonNull LinearLayout cashlessRow,
            @NonNull TextView cashlessText, @NonNull TextView editCaptionText,
            @NonNull ImageViewWithProgress handSumAlarm, @NonNull ConstraintLayout layoutBtnInfo,
            @NonNull ConstraintLayout linearLayoutButtons, @NonNull LinearLayout linearLayoutValue,
            @NonNull FrameLayout textFrame, @NonNull EditText textSumEdit,
            @NonNull TextView textView, @NonNull AnimLongClickView topmostView) {
        this.rootView = rootView;
        this.bankCardAmntText = bankCardAmntText;
        this.bankcardRow = bankcardRow;
        this.bankcardText = bankcardText;
        this.bonusAmntText = bonusAmntText;
        this.bonusRow = bonusRow;
        this.bonusText = bonusText;
        this.btnMap = btnMap;
        this.btnMore = btnMore;
        this.btnOrderInfo = btnOrderInfo;
        this.btnRelease = btnRelease;
        this.buttonRoute = buttonRoute;
        this.calcBtn = calcBtn;
        this.cashAmntText = cashAmntText;
        this.cashRow = cashRow;
        this.cashText = cashText;
        this.cashlessAmntText = cashlessAmntText;
        this.cashlessRow = cashlessRow;
        this.cashlessText = cashlessText;
        this.editCaptionText = editCaptionText;
        this.handSumAlarm = handSumAlarm;
        this.layoutBtnInfo = layoutBtnInfo;
        this.linearLayoutButtons = linearLayoutButtons;
        this.linearLayoutValue = linearLayoutValue;
        this.textFrame = textFrame;
        this.textSumEdit = textSumEdit;
        this.textView = textView;
        this.topmostView = topmostView;
    }

    /**
     * Returns the stored reference, so every call yields the same ConstraintLayout instance that
     * was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent. The root's layout_ attributes then have no container to resolve
     * against, and the returned view is detached until the caller adds it somewhere.
     */
    @NonNull
    public static FragmentHandSumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot set to false and attaches by hand afterwards. That way the value
     * handed to bind is always the inflated root, not the parent that LayoutInflater returns when
     * it attaches. A non-null parent still lets the root's LayoutParams be created for that
     * container.
     */
    @NonNull
    public static FragmentHandSumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_hand_sum, parent, false);
        // With attachToParent true and a null parent, this throws NullPointerException at addView.
        // The view is added before bind runs, so if bind then throws, the tree is already inside
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is looked up with ViewBindings.findChildViewById, which searches the children of
     * rootView and deeper but never matches rootView itself. The labelled block lets every miss
     * jump to one shared error path. The ConstraintLayout cast of rootView only happens once every
     * lookup has passed.
     */
    @NonNull
    public static FragmentHandSumBinding bind(@NonNull View rootView) {
        // Declared outside the block so its last value survives the break. Each step writes it
        // before searching, so on failure it holds exactly the id whose lookup returned null.
        int id;
        // Example: if bankCardAmntText and bankcardRow are found but the bankcardText lookup
        // returns null, control leaves here with id set to the bankcardText id. None of the 24
        // later lookups run.
        missingId: {
            id = R.id.bankCardAmntText;
            // findChildViewById is generic, so the cast to TextView happens at this assignment. A
            // view of another class under this id throws ClassCastException rather than breaking
            // out.
            TextView bankCardAmntText = ViewBindings.findChildViewById(rootView, id);
            if (bankCardAmntText == null) {
                break missingId;
            }

            id = R.id.bankcardRow;
            LinearLayout bankcardRow = ViewBindings.findChildViewById(rootView, id);
            if (bankcardRow == null) {
                break missingId;
            }

            id = R.id.bankcardText;
            TextView bankcardText = ViewBindings.findChildViewById(rootView, id);
            if (bankcardText == null) {
                break missingId;
            }

            id = R.id.bonusAmntText;
            TextView bonusAmntText = ViewBindings.findChildViewById(rootView, id);
            if (bonusAmntText == null) {
                break missingId;
            }

            id = R.id.bonusRow;
            LinearLayout bonusRow = ViewBindings.findChildViewById(rootView, id);
            if (bonusRow == null) {
                break missingId;
            }

            id = R.id.bonusText;
            TextView bonusText = ViewBindings.findChildViewById(rootView, id);
            if (bonusText == null) {
                break missingId;
            }

            // Resource names from here on mix snake_case and camelCase, for example btn_map for
            // the field btnMap. The error message shows the resource name, not the field name.
            id = R.id.btn_map;
            ImageView btnMap = ViewBindings.findChildViewById(rootView, id);
            if (btnMap == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_order_info;
            ImageView btnOrderInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnOrderInfo == null) {
                break missingId;
            }

            id = R.id.btn_release;
            SimpleButton btnRelease = ViewBindings.findChildViewById(rootView, id);
            if (btnRelease == null) {
                break missingId;
            }

            id = R.id.button_route;
            Button buttonRoute = ViewBindings.findChildViewById(rootView, id);
            if (buttonRoute == null) {
                break missingId;
            }

            id = R.id.calcBtn;
            SimpleButton calcBtn = ViewBindings.findChildViewById(rootView, id);
            if (calcBtn == null) {
                break missingId;
            }

            id = R.id.cashAmntText;
            TextView cashAmntText = ViewBindings.findChildViewById(rootView, id);
            if (cashAmntText == null) {
                break missingId;
            }

            id = R.id.cashRow;
            LinearLayout cashRow = ViewBindings.findChildViewById(rootView, id);
            if (cashRow == null) {
                break missingId;
            }

            id = R.id.cashText;
            TextView cashText = ViewBindings.findChildViewById(rootView, id);
            if (cashText == null) {
                break missingId;
            }

            id = R.id.cashlessAmntText;
            TextView cashlessAmntText = ViewBindings.findChildViewById(rootView, id);
            if (cashlessAmntText == null) {
                break missingId;
            }

            id = R.id.cashlessRow;
            LinearLayout cashlessRow = ViewBindings.findChildViewById(rootView, id);
            if (cashlessRow == null) {
                break missingId;
            }

            id = R.id.cashlessText;
            TextView cashlessText = ViewBindings.findChildViewById(rootView, id);
            if (cashlessText == null) {
                break missingId;
            }

            id = R.id.editCaptionText;
            TextView editCaptionText = ViewBindings.findChildViewById(rootView, id);
            if (editCaptionText == null) {
                break missingId;
            }

            id = R.id.hand_sum_alarm;
            ImageViewWithProgress handSumAlarm = ViewBindings.findChildViewById(rootView, id);
            if (handSumAlarm == null) {
                break missingId;
            }

            id = R.id.layoutBtnInfo;
            ConstraintLayout layoutBtnInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutBtnInfo == null) {
                break missingId;
            }

            id = R.id.linearLayoutButtons;
            ConstraintLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutButtons == null) {
                break missingId;
            }

            id = R.id.linearLayoutValue;
            LinearLayout linearLayoutValue = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutValue == null) {
                break missingId;
            }

            id = R.id.text_frame;
            FrameLayout textFrame = ViewBindings.findChildViewById(rootView, id);
            if (textFrame == null) {
                break missingId;
            }

            id = R.id.textSumEdit;
            EditText textSumEdit = ViewBindings.findChildViewById(rootView, id);
            if (textSumEdit == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.topmostView;
            // This is the last of the 27 lookups. Reaching the return below means every required
            // view was found.
            AnimLongClickView topmostView = ViewBindings.findChildViewById(rootView, id);
            if (topmostView == null) {
                break missingId;
            }

            // Every lookup can pass with a root of another type; such a root only fails here, with
            // ClassCastException.
            return new FragmentHandSumBinding((ConstraintLayout) rootView, bankCardAmntText,
                    bankcardRow, bankcardText, bonusAmntText, bonusRow, bonusText, btnMap, btnMore,
                    btnOrderInfo, btnRelease, buttonRoute, calcBtn, cashAmntText, cashRow, cashText,
                    cashlessAmntText, cashlessRow, cashlessText, editCaptionText, handSumAlarm,
                    layoutBtnInfo, linearLayoutButtons, linearLayoutValue, textFrame, textSumEdit, textView, topmostView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:id/name form, so the message names the entry, for example id/bankcardText,
        // rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException, and no partly built binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
