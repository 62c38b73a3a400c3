/*
 * Gives the parking picker screen typed access to its toolbar, list and no-data text. Either
 * inflate builds the view tree and hands it to bind, which finds each required child by id. The
 * binding is made only when all three are found; otherwise bind throws, naming the first one
 * missing.
 */
package ru.zenrenix.www.parking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.parking.R;

/**
 * Binding for activity_parking_picker with a LinearLayout root.
 */
public final class ActivityParkingPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textNoData;

  @NonNull
  public final Toolbar toolbar;

  private ActivityParkingPickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView textNoData, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textNoData = textNoData;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For an activity's content view: there is no parent and nothing is attached.
   */
  @NonNull
  public static ActivityParkingPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParkingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to the addView below, so
    // bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_parking_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParkingPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming that view, so reaching the
    // lines after the block means a required view is absent.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_no_data;
      TextView textNoData = ViewBindings.findChildViewById(rootView, id);
      if (textNoData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; the cast fails on any other root type.
      return new ActivityParkingPickerBinding((LinearLayout) rootView, recyclerView, textNoData, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
