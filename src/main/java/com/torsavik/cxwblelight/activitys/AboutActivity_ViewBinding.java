/*
 * Assigns AboutActivity's view field from the FrameLayout with id view under the given source
 * view, which defaults to the window's decor view, and sets it back to null on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.torsavik.cxwblelight.activitys;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavik.cxwblelight.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a FrameLayout.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
