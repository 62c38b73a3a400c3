/*
 * Binds the order-history tariff detail layout to typed fields, so callers can reach its rows,
 * header and two buttons without repeated id lookups. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind resolves every child by id in a fixed order and builds the object only
 * once all of them are found; otherwise it throws, naming the first missing id. The finished
 * object only holds references and sets no text or listeners of its own.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Instances are made only by bind, since the constructor is private; every field is final and set
 * once, so a binding refers to the same views for its whole life.
 */
public final class ItemOrderHistoryDetailTariffsBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and the same object is also held in tariffRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below matches one id in the layout, and bind fills them in this declaration
   * order, except tariffRoot, which is the root itself.
   */
  @NonNull
  public final LinearLayout accepted;

  @NonNull
  public final TextView acceptedTitle;

  @NonNull
  public final TextView acceptedValue;

  @NonNull
  public final Button buttonBillDetail;

  @NonNull
  public final Button buttonFiscalBill;

  @NonNull
  public final LinearLayout departure;

  @NonNull
  public final TextView departureTitle;

  @NonNull
  public final TextView departureValue;

  @NonNull
  public final LinearLayout distance;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final LinearLayout end;

  @NonNull
  public final TextView finishTitle;

  @NonNull
  public final TextView finishValue;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerValue;

  @NonNull
  public final LinearLayout moving;

  @NonNull
  public final TextView movingTitle;

  @NonNull
  public final TextView movingValue;

  @NonNull
  public final LinearLayout start;

  @NonNull
  public final TextView startTitle;

  @NonNull
  public final TextView startValue;

  /**
   * Not looked up by id: bind assigns the root view here, so tariffRoot and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout tariffRoot;

  @NonNull
  public final LinearLayout time;

  /**
   * Stores each view resolved by bind without any checks; many arguments share a type, so bind's
   * argument order must match this parameter order or views would land in the wrong fields without
   * a compile error.
   */
  private ItemOrderHistoryDetailTariffsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accepted, @NonNull TextView acceptedTitle,
      @NonNull TextView acceptedValue, @NonNull Button buttonBillDetail,
      @NonNull Button buttonFiscalBill, @NonNull LinearLayout departure,
      @NonNull TextView departureTitle, @NonNull TextView departureValue,
      @NonNull LinearLayout distance, @NonNull TextView distanceTitle,
      @NonNull TextView distanceValue, @NonNull TextView durationTitle,
      @NonNull TextView durationValue, @NonNull LinearLayout end, @NonNull TextView finishTitle,
      @NonNull TextView finishValue, @NonNull ConstraintLayout header,
      @NonNull TextView headerTitle, @NonNull TextView headerValue, @NonNull LinearLayout moving,
      @NonNull TextView movingTitle, @NonNull TextView movingValue, @NonNull LinearLayout start,
      @NonNull TextView startTitle, @NonNull TextView startValue,
      @NonNull LinearLayout tariffRoot, @NonNull LinearLayout time) {
    this.rootView = rootView;
    this.accepted = accepted;
    this.acceptedTitle = acceptedTitle;
    this.acceptedValue = acceptedValue;
    this.buttonBillDetail = buttonBillDetail;
    this.buttonFiscalBill = buttonFiscalBill;
    this.departure = departure;
    this.departureTitle = departureTitle;
    this.departureValue = departureValue;
    this.distance = distance;
    this.distanceTitle = distanceTitle;
    this.distanceValue = distanceValue;
    this.durationTitle = durationTitle;
    this.durationValue = durationValue;
    this.end = end;
    this.finishTitle = finishTitle;
    this.finishValue = finishValue;
    this.header = header;
    this.headerTitle = headerTitle;
    this.headerValue = headerValue;
    this.moving = moving;
    this.movingTitle = movingTitle;
    this.movingValue = movingValue;
    this.start = start;
    this.startTitle = startTitle;
    this.startValue = startValue;
    this.tariffRoot = tariffRoot;
    this.time = time;
  }

  /**
   * Fulfils ViewBinding with the return type narrowed to LinearLayout, the same object as
   * tariffRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ItemOrderHistoryDetailTariffsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ItemOrderHistoryDetailTariffsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root;
    // attaching is always false here and happens below instead.
    View root = inflater.inflate(R.layout.item_order_history_detail_tariffs, parent, false);
    // Adding the view here rather than letting the inflater attach keeps root pointing at the
    // inflated layout instead of the parent, which is what bind must receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout root with all 26 ids beneath it; a root of another type throws
   * ClassCastException at the tariffRoot cast, which sits between the start_value and time
   * lookups.
   */
  @NonNull
  public static ItemOrderHistoryDetailTariffsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labelled block gives every null check a single error path; the String missingId below
    // may share the label's name because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.accepted;
      // findChildViewById searches below the root and returns null when nothing matches; the
      // result is cast to the declared type, so a view of another class under this id fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout accepted = ViewBindings.findChildViewById(rootView, id);
      if (accepted == null) {
        break missingId;
      }

      id = R.id.accepted_title;
      TextView acceptedTitle = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTitle == null) {
        break missingId;
      }

      id = R.id.accepted_value;
      TextView acceptedValue = ViewBindings.findChildViewById(rootView, id);
      if (acceptedValue == null) {
        break missingId;
      }

      id = R.id.button_bill_detail;
      Button buttonBillDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonBillDetail == null) {
        break missingId;
      }

      id = R.id.button_fiscal_bill;
      Button buttonFiscalBill = ViewBindings.findChildViewById(rootView, id);
      if (buttonFiscalBill == null) {
        break missingId;
      }

      id = R.id.departure;
      LinearLayout departure = ViewBindings.findChildViewById(rootView, id);
      if (departure == null) {
        break missingId;
      }

      id = R.id.departure_title;
      TextView departureTitle = ViewBindings.findChildViewById(rootView, id);
      if (departureTitle == null) {
        break missingId;
      }

      id = R.id.departure_value;
      TextView departureValue = ViewBindings.findChildViewById(rootView, id);
      if (departureValue == null) {
        break missingId;
      }

      id = R.id.distance;
      LinearLayout distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distance_title;
      TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.end;
      LinearLayout end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.finish_title;
      TextView finishTitle = ViewBindings.findChildViewById(rootView, id);
      if (finishTitle == null) {
        break missingId;
      }

      id = R.id.finish_value;
      TextView finishValue = ViewBindings.findChildViewById(rootView, id);
      if (finishValue == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_value;
      TextView headerValue = ViewBindings.findChildViewById(rootView, id);
      if (headerValue == null) {
        break missingId;
      }

      id = R.id.moving;
      LinearLayout moving = ViewBindings.findChildViewById(rootView, id);
      if (moving == null) {
        break missingId;
      }

      id = R.id.moving_title;
      TextView movingTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingTitle == null) {
        break missingId;
      }

      id = R.id.moving_value;
      TextView movingValue = ViewBindings.findChildViewById(rootView, id);
      if (movingValue == null) {
        break missingId;
      }

      id = R.id.start;
      LinearLayout start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_title;
      TextView startTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTitle == null) {
        break missingId;
      }

      id = R.id.start_value;
      TextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      // The root is cast instead of being looked up because findChildViewById searches only below
      // the root.
      LinearLayout tariffRoot = (LinearLayout) rootView;

      id = R.id.time;
      LinearLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null; rootView is cast again, giving the
      // same object that is passed as tariffRoot.
      return new ItemOrderHistoryDetailTariffsBinding((LinearLayout) rootView, accepted,
          acceptedTitle, acceptedValue, buttonBillDetail, buttonFiscalBill, departure,
          departureTitle, departureValue, distance, distanceTitle, distanceValue, durationTitle,
          durationValue, end, finishTitle, finishValue, header, headerTitle, headerValue, moving,
          movingTitle, movingValue, start, startTitle, startValue, tariffRoot, time);
    }
    // id still holds the id from the failing step, and getResourceName turns it into
    // package:type/entry form; for example, a missing time view gives a message ending in id/time.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract, and the caller learns
    // only the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
