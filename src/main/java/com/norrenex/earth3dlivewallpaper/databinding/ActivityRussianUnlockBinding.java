/*
 * Holds typed references to the views of the activity_russian_unlock layout: a RelativeLayout
 * root, a button and two text views. Both inflate methods build the layout and pass it to bind.
 * bind looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;

public final class ActivityRussianUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLike;

  @NonNull
  public final TextView textMessage1;

  @NonNull
  public final TextView textMessage2;

  private ActivityRussianUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonLike, @NonNull TextView textMessage1,
      @NonNull TextView textMessage2) {
    this.rootView = rootView;
    this.buttonLike = buttonLike;
    this.textMessage1 = textMessage1;
    this.textMessage2 = textMessage2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRussianUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRussianUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view explicitly below; if attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_russian_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRussianUnlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before its null check, so a break leaves id on the missing view. For
    // example, if buttonLike is found but textMessage1 is not, id holds R.id.textMessage1 and the
    // exception names it.
    missingId: {
      id = R.id.buttonLike;
      Button buttonLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonLike == null) {
        break missingId;
      }

      id = R.id.textMessage1;
      TextView textMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (textMessage1 == null) {
        break missingId;
      }

      id = R.id.textMessage2;
      TextView textMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textMessage2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityRussianUnlockBinding((RelativeLayout) rootView, buttonLike, textMessage1,
          textMessage2);
    }
    // getResourceName returns the full "package:type/entry" form of the id for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
