/*
 * Inflates spinner_view straight into a required parent and binds that parent as the root,
 * together with the Spinner found beneath it. Unlike a detached inflate, the root here is whatever
 * parent the caller passes, so getRoot returns that container.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds spinner_view: a View root holding spinnerView.
 */
public final class SpinnerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner spinnerView;

  private SpinnerViewBinding(@NonNull View rootView, @NonNull Spinner spinnerView) {
    this.rootView = rootView;
    this.spinnerView = spinnerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is checked explicitly despite @NonNull, so a null parent fails before inflation
    // with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views into parent, which is why bind is
    // called on parent rather than on a returned view.
    inflater.inflate(R.layout.spinner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SpinnerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_view;
      Spinner spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      return new SpinnerViewBinding((View) rootView, spinnerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
