/*
 * Inflates activity_main and finds its four buttons by ID under the root, exposing them as
 * non-null fields. If any button is absent, bind throws with the first missing ID's name. Both
 * inflate overloads end in bind, which can also wrap a view inflated elsewhere.
 */
package com.zalnevik.aar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevik.aar.R;

/**
 * Typed handles to the four buttons of activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeScene;

  @NonNull
  public final Button btnOneAd;

  @NonNull
  public final Button btnShowMultipleAds;

  @NonNull
  public final Button btnShowSequenceAds;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeScene,
      @NonNull Button btnOneAd, @NonNull Button btnShowMultipleAds,
      @NonNull Button btnShowSequenceAds) {
    this.rootView = rootView;
    this.btnChangeScene = btnChangeScene;
    this.btnOneAd = btnOneAd;
    this.btnShowMultipleAds = btnShowMultipleAds;
    this.btnShowSequenceAds = btnShowSequenceAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the inflater does not attach, so the addView below is
    // the only attach and bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // break leaves the block with id set to the lookup that failed; the return inside is reached
    // only when all four buttons are found.
    missingId: {
      id = R.id.btnChangeScene;
      Button btnChangeScene = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeScene == null) {
        break missingId;
      }

      // The field btnOneAd is read from ID btn_one_ad.
      id = R.id.btn_one_ad;
      Button btnOneAd = ViewBindings.findChildViewById(rootView, id);
      if (btnOneAd == null) {
        break missingId;
      }

      id = R.id.btnShowMultipleAds;
      Button btnShowMultipleAds = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMultipleAds == null) {
        break missingId;
      }

      id = R.id.btnShowSequenceAds;
      Button btnShowSequenceAds = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSequenceAds == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, btnChangeScene, btnOneAd,
          btnShowMultipleAds, btnShowSequenceAds);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
