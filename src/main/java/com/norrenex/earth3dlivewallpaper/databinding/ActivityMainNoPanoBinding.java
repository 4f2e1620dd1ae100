/*
 * Binds the activity_main_no_pano layout, which has a RelativeLayout root that also serves as
 * activityMain and one required list view, mylist. inflate builds the layout and hands it to bind.
 * bind returns the binding, or throws an exception naming the missing id.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;

public final class ActivityMainNoPanoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ListView mylist;

  private ActivityMainNoPanoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull ListView mylist) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.mylist = mylist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNoPanoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNoPanoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; when attachToParent is true the view is added
    // by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main_no_pano, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNoPanoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before the lookup, so a break leaves it pointing at the missing view, whose
    // resource name goes into the exception.
    missingId: {
      // If the root is not a RelativeLayout, it fails here with ClassCastException.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
        break missingId;
      }

      return new ActivityMainNoPanoBinding((RelativeLayout) rootView, activityMain, mylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
