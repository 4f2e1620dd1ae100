/*
 * Binds the daydream layout, whose FrameLayout root holds the GL surface view gl_daydream_view.
 * DayDreamLayout is the root itself under a second name. inflate creates the layout and passes it
 * to bind, which returns the binding or throws an exception naming the missing id.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;
import com.norrenex.earth3dlivewallpaper.daydream.DaydreamGLSurfaceView;

public final class DaydreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout DayDreamLayout;

  @NonNull
  public final DaydreamGLSurfaceView glDaydreamView;

  private DaydreamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout DayDreamLayout, @NonNull DaydreamGLSurfaceView glDaydreamView) {
    this.rootView = rootView;
    this.DayDreamLayout = DayDreamLayout;
    this.glDaydreamView = glDaydreamView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaydreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaydreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; when attachToParent is true the view is added by
    // hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.daydream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaydreamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before the lookup so that the break carries the missing id to the exception
    // built after the block.
    missingId: {
      FrameLayout DayDreamLayout = (FrameLayout) rootView;

      id = R.id.gl_daydream_view;
      // The result is assigned as a DaydreamGLSurfaceView, so a view of another class under this
      // id fails with ClassCastException here.
      DaydreamGLSurfaceView glDaydreamView = ViewBindings.findChildViewById(rootView, id);
      if (glDaydreamView == null) {
        break missingId;
      }

      return new DaydreamBinding((FrameLayout) rootView, DayDreamLayout, glDaydreamView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
