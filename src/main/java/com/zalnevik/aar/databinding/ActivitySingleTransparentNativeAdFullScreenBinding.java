/*
 * Inflates activity_single_transparent_native_ad_full_screen and wraps its root. bind does no ID
 * lookup and only casts the root, so it never reports a missing view, but it throws
 * ClassCastException if the root is not a FrameLayout.
 */
package com.zalnevik.aar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevik.aar.R;

/**
 * Typed handle to activity_single_transparent_native_ad_full_screen, whose root is the ad
 * container itself, so adContainer and the root are the same view.
 */
public final class ActivitySingleTransparentNativeAdFullScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private ActivitySingleTransparentNativeAdFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleTransparentNativeAdFullScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleTransparentNativeAdFullScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached, so the addView below is the
    // only attach.
    View root = inflater.inflate(R.layout.activity_single_transparent_native_ad_full_screen, parent,
        false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleTransparentNativeAdFullScreenBinding bind(
      @NonNull View rootView) {
    // The same cast root serves as both rootView and adContainer.
    FrameLayout adContainer = (FrameLayout) rootView;
    return new ActivitySingleTransparentNativeAdFullScreenBinding((FrameLayout) rootView,
        adContainer);
  }
}
