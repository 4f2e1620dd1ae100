/*
 * Binds the activity_main_tv layout, whose RelativeLayout root doubles as activityMainTv and holds
 * one required list view, mylist. inflate creates the view tree and forwards it to bind. bind
 * returns a binding, or throws an exception whose message carries the resource name of the missing
 * id.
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

public final class ActivityMainTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMainTv;

  @NonNull
  public final ListView mylist;

  private ActivityMainTvBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMainTv, @NonNull ListView mylist) {
    this.rootView = rootView;
    this.activityMainTv = activityMainTv;
    this.mylist = mylist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; attaching happens by hand afterwards, so a
    // null parent with attachToParent true cannot work.
    View root = inflater.inflate(R.layout.activity_main_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before the search lets the break below carry the failing id out of the block for
    // the error message.
    missingId: {
      // Any root type other than RelativeLayout makes this cast throw ClassCastException.
      RelativeLayout activityMainTv = (RelativeLayout) rootView;

      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
        break missingId;
      }

      return new ActivityMainTvBinding((RelativeLayout) rootView, activityMainTv, mylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
