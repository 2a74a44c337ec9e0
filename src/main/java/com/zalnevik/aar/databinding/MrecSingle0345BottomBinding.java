/*
 * Maps the views of the mrec_single_03_45_bottom layout, whose root is a NativeAdView, onto public
 * typed fields for code that fills in a native ad. inflate inflates that layout, optionally
 * attaches it to a parent, and delegates to bind. bind checks each required child ID in turn and
 * throws on the first that is absent, so construction only happens once every view is in hand. The
 * view set and lookup order match the 02_45 binding; only the layout resource differs.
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

public final class MrecSingle0345BottomBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to nativeAdView, since bind supplies the same cast root for
   * both.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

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
   * The com.facebook.ads MediaView needs its full name because MediaView on its own means the
   * imported Google Mobile Ads class.
   */
  @NonNull
  public final com.facebook.ads.MediaView fanMediaView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgViewDemo;

  /**
   * Holds the root view itself, obtained by a cast in bind rather than by ID.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView txtTimeCount;

  /**
   * Only bind calls this, after it has found every view, so no argument reaching it is null.
   */
  private MrecSingle0345BottomBinding(@NonNull NativeAdView rootView,
      @NonNull TextView adAdvertiser, @NonNull ImageView adAppIcon, @NonNull Button adCallToAction,
      @NonNull AdChoicesView adChoicesMedia, @NonNull ImageView adCloseButton,
      @NonNull TextView adDescription, @NonNull TextView adHeadline, @NonNull MediaView adMedia,
      @NonNull com.facebook.ads.MediaView fanMediaView, @NonNull ImageView imgBackground,
      @NonNull ImageView imgViewDemo, @NonNull NativeAdView nativeAdView,
      @NonNull TextView txtTimeCount) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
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
  public static MrecSingle0345BottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrecSingle0345BottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here on purpose. The parent only supplies layout params, and attaching
    // happens separately below so that bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.mrec_single_03_45_bottom, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrecSingle0345BottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // id is set just before each lookup, so after any break it holds the ID of the first view not
    // found.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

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

      // The cast to NativeAdView fails with a ClassCastException if the layout root is another
      // type, but only when none of the preceding lookups has already broken out.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.txt_time_count;
      TextView txtTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeCount == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again and passed alongside
      // nativeAdView as the same object.
      return new MrecSingle0345BottomBinding((NativeAdView) rootView, adAdvertiser, adAppIcon,
          adCallToAction, adChoicesMedia, adCloseButton, adDescription, adHeadline, adMedia,
          fanMediaView, imgBackground, imgViewDemo, nativeAdView, txtTimeCount);
    }
    // Turns the numeric ID into its resource name so the message reads, for example, as an
    // id/ad_media entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
