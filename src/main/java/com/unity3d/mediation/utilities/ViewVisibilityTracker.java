/*
 * Keeps a visible flag in step with whether a view is shown, refreshing it on every global layout
 * pass while tracking is active.
 */
package com.unity3d.mediation.utilities;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewVisibilityTracker implements ViewTreeObserver.OnGlobalLayoutListener {
  public final View view;
  public volatile boolean visible;

  public ViewVisibilityTracker(View view) {
    this.view = view;
  }

  public void startTracking() {
    view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    // The immediate call sets the flag from the current state, instead of leaving it false until
    // the next layout pass.
    onGlobalLayout();
  }

  public void stopTracking() {
    // Must be called with a view whose tree observer is still alive, or the listener stays
    // registered.
    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  @Override
  public void onGlobalLayout() {
    // isShown is true only when this view and all its ancestors are visible; the flag is volatile
    // so other threads read the latest value.
    visible = view.isShown();
  }
}
