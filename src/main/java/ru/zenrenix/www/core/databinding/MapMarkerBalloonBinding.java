/*
 * Inflates map_marker_balloon and binds its LinearLayout root and three TextViews named first,
 * second and third. Every creation path ends in bind, which fetches the three children in that
 * order. It returns the holder only when each one exists, and otherwise throws with the name of
 * the first missing ID.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds map_marker_balloon: a LinearLayout root holding textFirst, textSecond, textThird.
 */
public final class MapMarkerBalloonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  private MapMarkerBalloonBinding(@NonNull LinearLayout rootView, @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which is what bind and getRoot need. The
    // optional addView attaches it afterwards.
    View root = inflater.inflate(R.layout.map_marker_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerBalloonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if text_first and text_second are found but text_third is missing, the third
      // break leaves id at R.id.text_third and the message names it.
      id = R.id.text_first;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new MapMarkerBalloonBinding((LinearLayout) rootView, textFirst, textSecond, textThird);
    }
    // id is definitely assigned here because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
