/*
 * Finds the FrameLayout with id view and stores it in PrivacyActivity.view, the field passed to
 * AgentWeb as its parent; unbind clears it and rejects a second call.
 */
package com.torsavik.cxwblelight.activitys;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavik.cxwblelight.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // Throws when the bindings were already cleared, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
