/*
 * Assigns GroupedMgtTableActivity's four view fields from the layout under the given source view,
 * which defaults to the window's decor view, and sets them back to null on unbind. Each lookup
 * throws if its id is absent or the view has another type, so the layout must provide
 * recyclerview, backBarButton, leftBarButton and rightBarButton.
 */
package com.torsavik.cxwblelight.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavik.cxwblelight.R;

public class GroupedMgtTableActivity_ViewBinding implements Unbinder {
  private GroupedMgtTableActivity target;

  public GroupedMgtTableActivity_ViewBinding(GroupedMgtTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupedMgtTableActivity_ViewBinding(GroupedMgtTableActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.backBarButton = Utils.findRequiredViewAsType(source, R.id.backBarButton, "field 'backBarButton'", ImageButton.class);
    target.leftBarButton = Utils.findRequiredViewAsType(source, R.id.leftBarButton, "field 'leftBarButton'", Button.class);
    target.rightBarButton = Utils.findRequiredViewAsType(source, R.id.rightBarButton, "field 'rightBarButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GroupedMgtTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.recyclerView = null;
    target.backBarButton = null;
    target.leftBarButton = null;
    target.rightBarButton = null;
  }
}
