/*
 * Binds the help_window layout, which has a Button, five text views and a ScrollView, all of them
 * required. Unlike the main-activity bindings, this one keeps no separate field for the root under
 * the layout's name. inflate creates the layout and passes it to bind. bind checks the seven ids
 * in order and throws an exception naming the first one that is missing.
 */
package com.norrenex.earth3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.earth3dlivewallpaper.R;

public final class HelpWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ButtonClose;

  @NonNull
  public final TextView TextViewAMessage1;

  @NonNull
  public final TextView TextViewAMessage2;

  @NonNull
  public final TextView TextViewHelp;

  @NonNull
  public final TextView TextViewQMessage1;

  @NonNull
  public final TextView TextViewQMessage2;

  @NonNull
  public final ScrollView scrollViewMain;

  private HelpWindowBinding(@NonNull RelativeLayout rootView, @NonNull Button ButtonClose,
      @NonNull TextView TextViewAMessage1, @NonNull TextView TextViewAMessage2,
      @NonNull TextView TextViewHelp, @NonNull TextView TextViewQMessage1,
      @NonNull TextView TextViewQMessage2, @NonNull ScrollView scrollViewMain) {
    this.rootView = rootView;
    this.ButtonClose = ButtonClose;
    this.TextViewAMessage1 = TextViewAMessage1;
    this.TextViewAMessage2 = TextViewAMessage2;
    this.TextViewHelp = TextViewHelp;
    this.TextViewQMessage1 = TextViewQMessage1;
    this.TextViewQMessage2 = TextViewQMessage2;
    this.scrollViewMain = scrollViewMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; the manual addView means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.help_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that was not found. The
    // order runs from ButtonClose to scrollViewMain, and only the first missing id is reported.
    missingId: {
      id = R.id.ButtonClose;
      Button ButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (ButtonClose == null) {
        break missingId;
      }

      id = R.id.TextView_AMessage1;
      TextView TextViewAMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAMessage1 == null) {
        break missingId;
      }

      id = R.id.TextView_AMessage2;
      TextView TextViewAMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAMessage2 == null) {
        break missingId;
      }

      id = R.id.TextViewHelp;
      TextView TextViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (TextViewHelp == null) {
        break missingId;
      }

      id = R.id.TextView_QMessage1;
      TextView TextViewQMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewQMessage1 == null) {
        break missingId;
      }

      id = R.id.TextView_QMessage2;
      TextView TextViewQMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewQMessage2 == null) {
        break missingId;
      }

      id = R.id.scrollViewMain;
      ScrollView scrollViewMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewMain == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven lookups succeed. A layout with
      // every id present but a different root type therefore fails here with ClassCastException.
      return new HelpWindowBinding((RelativeLayout) rootView, ButtonClose, TextViewAMessage1,
          TextViewAMessage2, TextViewHelp, TextViewQMessage1, TextViewQMessage2, scrollViewMain);
    }
    // getResourceName converts the numeric id into its full resource name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
