/*
 * Holds typed references to the views of the activity_main layout, so callers use fields instead
 * of repeated id lookups. inflate builds the layout and passes the root to bind. bind finds each
 * required child by id and either returns a new binding or throws an exception naming the first id
 * it could not find. The constructor is private, so bind is the only way to create an instance.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, held a second time under the layout's own name.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ImageView imageMars;

  @NonNull
  public final RelativeLayout imageSplash;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListView mylist;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull ImageView imageMars,
      @NonNull RelativeLayout imageSplash, @NonNull ImageView imageView,
      @NonNull ListView mylist) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.imageMars = imageMars;
    this.imageSplash = imageSplash;
    this.imageView = imageView;
    this.mylist = mylist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, because attachToParent is passed as false here;
    // any attaching is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the missing view for the message below. The lookups run in a fixed order and the first one
    // that fails is the one reported.
    missingId: {
      // If the root is not a RelativeLayout, this cast throws ClassCastException before any lookup
      // runs.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.imageMars;
      ImageView imageMars = ViewBindings.findChildViewById(rootView, id);
      if (imageMars == null) {
        break missingId;
      }

      id = R.id.imageSplash;
      RelativeLayout imageSplash = ViewBindings.findChildViewById(rootView, id);
      if (imageSplash == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, activityMain, imageMars,
          imageSplash, imageView, mylist);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
