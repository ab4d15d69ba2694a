/*
 * Looks up the language and about labels by id and stores them in SettingsTableActivity's fields,
 * which updateText then fills; unbind nulls both and allows only one call.
 */
package com.torsavik.cxwblelight.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavik.cxwblelight.R;

public class SettingsTableActivity_ViewBinding implements Unbinder {
  private SettingsTableActivity target;

  public SettingsTableActivity_ViewBinding(SettingsTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsTableActivity_ViewBinding(SettingsTableActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a TextView, so the layout and
    // the field type must change together.
    target.languageText = Utils.findRequiredViewAsType(source, R.id.language_text, "field 'languageText'", TextView.class);
    target.aboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'aboutText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageText = null;
    target.aboutText = null;
  }
}
