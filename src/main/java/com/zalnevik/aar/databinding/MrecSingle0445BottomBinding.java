/*
 * Maps the views of the mrec_single_04_45_bottom layout, whose root is a NativeAdView, onto public
 * typed fields for filling in a native ad. Both inflate overloads inflate the layout and hand the
 * root to bind. bind checks each required child ID in order and throws a NullPointerException
 * naming the first absent one. Unlike the 02_45 and 03_45 bindings, it has no advertiser view, so
 * this layout binds without an ad_advertiser child.
 */
package com.zalnevik.aar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevik.aar.R;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class MrecSingle0445BottomBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as nativeAdView, as bind passes the cast root for both.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final AdChoicesView adChoicesMedia;

  @NonNull
  public final ImageView adCloseButton;

  @NonNull
  public final TextView adDescription;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  /**
   * Full name used because MediaView already means the imported Google Mobile Ads class.
   */
  @NonNull
  public final com.facebook.ads.MediaView fanMediaView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgViewDemo;

  /**
   * The root itself, filled by a cast in bind, not by an ID lookup.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView txtTimeCount;

  /**
   * Reached only through bind, after every lookup has returned a view.
   */
  private MrecSingle0445BottomBinding(@NonNull NativeAdView rootView,
      @NonNull ImageView adAppIcon, @NonNull Button adCallToAction,
      @NonNull AdChoicesView adChoicesMedia, @NonNull ImageView adCloseButton,
      @NonNull TextView adDescription, @NonNull TextView adHeadline, @NonNull MediaView adMedia,
      @NonNull com.facebook.ads.MediaView fanMediaView, @NonNull ImageView imgBackground,
      @NonNull ImageView imgViewDemo, @NonNull NativeAdView nativeAdView,
      @NonNull TextView txtTimeCount) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adChoicesMedia = adChoicesMedia;
    this.adCloseButton = adCloseButton;
    this.adDescription = adDescription;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.fanMediaView = fanMediaView;
    this.imgBackground = imgBackground;
    this.imgViewDemo = imgViewDemo;
    this.nativeAdView = nativeAdView;
    this.txtTimeCount = txtTimeCount;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static MrecSingle0445BottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrecSingle0445BottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while attach stays false so the
    // layout root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.mrec_single_04_45_bottom, parent, false);
    // Fails with a NullPointerException if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrecSingle0445BottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Because id is assigned before each search, a break leaves it set to the first ID that was
    // not found. With no advertiser lookup, ad_app_icon is the first one checked.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_choices_media;
      AdChoicesView adChoicesMedia = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesMedia == null) {
        break missingId;
      }

      id = R.id.ad_close_button;
      ImageView adCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (adCloseButton == null) {
        break missingId;
      }

      id = R.id.ad_description;
      TextView adDescription = ViewBindings.findChildViewById(rootView, id);
      if (adDescription == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.fan_media_view;
      com.facebook.ads.MediaView fanMediaView = ViewBindings.findChildViewById(rootView, id);
      if (fanMediaView == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_view_demo;
      ImageView imgViewDemo = ViewBindings.findChildViewById(rootView, id);
      if (imgViewDemo == null) {
        break missingId;
      }

      // A root of another type throws a ClassCastException here unless an earlier lookup already
      // broke out.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.txt_time_count;
      TextView txtTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeCount == null) {
        break missingId;
      }

      return new MrecSingle0445BottomBinding((NativeAdView) rootView, adAppIcon, adCallToAction,
          adChoicesMedia, adCloseButton, adDescription, adHeadline, adMedia, fanMediaView,
          imgBackground, imgViewDemo, nativeAdView, txtTimeCount);
    }
    // Converts the failing ID to its resource name, for example one ending in id/txt_time_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
