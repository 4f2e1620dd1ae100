/*
 * Binds the preference_advanced_seekbar layout: a LinearLayout root containing a TickSeekBar under
 * id seekbar and text views under seekbar_value, text_max_value and text_min_value. inflate
 * creates the layout and forwards it to bind. bind checks the four ids in order and either builds
 * the binding or throws an exception naming the first missing id.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.prefs.TickSeekBar;

public final class PreferenceAdvancedSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TickSeekBar seekbar;

  @NonNull
  public final TextView seekbarValue;

  @NonNull
  public final TextView textMaxValue;

  @NonNull
  public final TextView textMinValue;

  private PreferenceAdvancedSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull TickSeekBar seekbar, @NonNull TextView seekbarValue, @NonNull TextView textMaxValue,
      @NonNull TextView textMinValue) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.seekbarValue = seekbarValue;
    this.textMaxValue = textMaxValue;
    this.textMinValue = textMinValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceAdvancedSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceAdvancedSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is attached by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_advanced_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceAdvancedSeekbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found,
    // and that name is used in the exception.
    missingId: {
      id = R.id.seekbar;
      // The found view is assigned as a TickSeekBar, so a plain SeekBar or any other class under
      // this id throws ClassCastException here.
      TickSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_value;
      TextView seekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarValue == null) {
        break missingId;
      }

      id = R.id.text_max_value;
      TextView textMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textMaxValue == null) {
        break missingId;
      }

      id = R.id.text_min_value;
      TextView textMinValue = ViewBindings.findChildViewById(rootView, id);
      if (textMinValue == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a LinearLayout
      // fails at this point.
      return new PreferenceAdvancedSeekbarBinding((LinearLayout) rootView, seekbar, seekbarValue,
          textMaxValue, textMinValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
