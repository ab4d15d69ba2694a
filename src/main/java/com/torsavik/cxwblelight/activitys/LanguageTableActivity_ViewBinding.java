/*
 * Looks up the recycler view and done button of a LanguageTableActivity by id and stores them in
 * its fields, then clears them again on unbind; unbind may follow a binding only once.
 */
package com.torsavik.cxwblelight.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavik.cxwblelight.R;

public class LanguageTableActivity_ViewBinding implements Unbinder {
  private LanguageTableActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the required lookups throw.
   */
  public LanguageTableActivity_ViewBinding(LanguageTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageTableActivity_ViewBinding(LanguageTableActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.doneBarButton = Utils.findRequiredViewAsType(source, R.id.doneBarButton, "field 'doneBarButton'", Button.class);
  }

  @Override
  public void unbind() {
    LanguageTableActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.doneBarButton = null;
  }
}
