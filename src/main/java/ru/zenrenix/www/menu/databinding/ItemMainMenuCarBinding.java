/*
 * Binds item_main_menu_car: a LinearLayout root holding a car card include and four includes of
 * the same one-row menu layout. bind locates each include root by id among the descendants and
 * passes it to the nested binding's bind. The four menu rows therefore get separate
 * ItemElementMenuBinding instances that share a type but not views. A failed lookup, or a failure
 * inside any nested bind, stops construction with an exception.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_main_menu_car: the car card and the car menu items.
 */
public final class ItemMainMenuCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarCardBinding menuCar;

  /**
   * Four fields of this type each wrap their own include. Which row is which is set only by the
   * include ids menu_car_id, item_car_attributes, menu_car_reservation and
   * menu_calendar_car_reservation.
   */
  @NonNull
  public final ItemElementMenuBinding menuCarId;

  @NonNull
  public final ItemElementMenuBinding itemCarAttributes;

  @NonNull
  public final ItemElementMenuBinding menuCarReservation;

  @NonNull
  public final ItemElementMenuBinding menuCalendarCarReservation;

  private ItemMainMenuCarBinding(@NonNull LinearLayout rootView, @NonNull CarCardBinding menuCar, @NonNull ItemElementMenuBinding menuCarId, @NonNull ItemElementMenuBinding itemCarAttributes, @NonNull ItemElementMenuBinding menuCarReservation, @NonNull ItemElementMenuBinding menuCalendarCarReservation) {
    this.rootView = rootView;
    this.menuCar = menuCar;
    this.menuCarId = menuCarId;
    this.itemCarAttributes = itemCarAttributes;
    this.menuCarReservation = menuCarReservation;
    this.menuCalendarCarReservation = menuCalendarCarReservation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when asked; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_main_menu_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuCarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and the first null breaks out with id
    // naming that include.
    missingId: {
      id = R.id.menu_car;
      View menuCarView = ViewBindings.findChildViewById(rootView, id);
      if (menuCarView == null) {
        break missingId;
      }
      CarCardBinding menuCar = CarCardBinding.bind(menuCarView);

      id = R.id.menu_car_id;
      View menuCarIdView = ViewBindings.findChildViewById(rootView, id);
      if (menuCarIdView == null) {
        break missingId;
      }
      // ItemElementMenuBinding.bind looks up text_view under this include and uses the include
      // root as both its root and layoutMenu, so that include root must be a LinearLayout.
      ItemElementMenuBinding menuCarId = ItemElementMenuBinding.bind(menuCarIdView);

      id = R.id.item_car_attributes;
      View itemCarAttributesView = ViewBindings.findChildViewById(rootView, id);
      if (itemCarAttributesView == null) {
        break missingId;
      }
      ItemElementMenuBinding itemCarAttributes = ItemElementMenuBinding.bind(itemCarAttributesView);

      id = R.id.menu_car_reservation;
      View menuCarReservationView = ViewBindings.findChildViewById(rootView, id);
      if (menuCarReservationView == null) {
        break missingId;
      }
      ItemElementMenuBinding menuCarReservation = ItemElementMenuBinding.bind(menuCarReservationView);

      id = R.id.menu_calendar_car_reservation;
      View menuCalendarCarReservationView = ViewBindings.findChildViewById(rootView, id);
      if (menuCalendarCarReservationView == null) {
        break missingId;
      }
      ItemElementMenuBinding menuCalendarCarReservation = ItemElementMenuBinding.bind(menuCalendarCarReservationView);

      // Returned only when all five includes have been found and bound.
      return new ItemMainMenuCarBinding((LinearLayout) rootView, menuCar, menuCarId, itemCarAttributes, menuCarReservation, menuCalendarCarReservation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
