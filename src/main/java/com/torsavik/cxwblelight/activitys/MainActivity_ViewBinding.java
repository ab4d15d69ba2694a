/*
 * Looks up every control of MainActivity's screen by resource id, checks its type and stores it in
 * the activity's same-named field, then clears all of them in unbind. The fields fall into
 * parallel sets for four content areas (color temperature, multi, fan and fanEe), each with its
 * own seek bars, mode views and switches, plus the shared action bar, tab bar and timer. Binding
 * must happen once these views exist, and unbind may run only once after that.
 */
package com.torsavik.cxwblelight.activitys;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.views.BrightnessCircularSeekBar;
import com.torsavik.cxwblelight.views.ColorTempCircularSeekBar;
import com.torsavik.cxwblelight.views.ColorTempRgbCircularSeekBar;
import com.torsavik.cxwblelight.views.FanColorTempCircularSeekBar;
import com.torsavik.cxwblelight.views.FanImageView;
import com.torsavik.cxwblelight.views.MoreModeView;
import com.torsavik.cxwblelight.views.SwitchButton;
import com.torsavik.cxwblelight.views.TabBarView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its null value marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * the required lookups throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws IllegalStateException, naming the field given in quotes, when its id
   * is absent from source or the view there is of another class. Fields are assigned directly, so
   * they must stay non-private in MainActivity, which is in the same package.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The only untyped lookup, so actionBar is handled as a plain View.
    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", TabBarView.class);
    // The four content areas are bound separately and all must exist in the layout at once, even
    // though each belongs to a different mode.
    target.colorTempContentView = Utils.findRequiredViewAsType(source, R.id.colorTempContentView, "field 'colorTempContentView'", ConstraintLayout.class);
    target.multiContentView = Utils.findRequiredViewAsType(source, R.id.multiContentView, "field 'multiContentView'", ConstraintLayout.class);
    target.fanContentView = Utils.findRequiredViewAsType(source, R.id.fanContentView, "field 'fanContentView'", ConstraintLayout.class);
    target.fanEeContentView = Utils.findRequiredViewAsType(source, R.id.fanEeContentView, "field 'fanEeContentView'", ConstraintLayout.class);
    // Each area has its own color-temperature control of a different custom class; changing a
    // class in the layout requires the matching type here.
    target.colorTempSeekBar = Utils.findRequiredViewAsType(source, R.id.colorTempSeekBar, "field 'colorTempSeekBar'", ColorTempCircularSeekBar.class);
    target.multiColorTempRgbSeekBar = Utils.findRequiredViewAsType(source, R.id.multiColorTempRgbSeekBar, "field 'multiColorTempRgbSeekBar'", ColorTempRgbCircularSeekBar.class);
    target.fanColorTempSeekBar = Utils.findRequiredViewAsType(source, R.id.fanColorTempSeekBar, "field 'fanColorTempSeekBar'", FanColorTempCircularSeekBar.class);
    target.fanImageView = Utils.findRequiredViewAsType(source, R.id.fanImageView, "field 'fanImageView'", FanImageView.class);
    target.fanEeImageView = Utils.findRequiredViewAsType(source, R.id.fanEeImageView, "field 'fanEeImageView'", FanImageView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", BrightnessCircularSeekBar.class);
    // Plain SeekBar, unlike the custom circular brightnessSeekBar above.
    target.multiBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.multiBrightnessSeekBar, "field 'multiBrightnessSeekBar'", SeekBar.class);
    target.multiRgbBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.multiRgbBrightnessSeekBar, "field 'multiRgbBrightnessSeekBar'", SeekBar.class);
    target.fanBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.fanBrightnessSeekBar, "field 'fanBrightnessSeekBar'", SeekBar.class);
    target.fanSeekBar = Utils.findRequiredViewAsType(source, R.id.fanSeekBar, "field 'fanSeekBar'", SeekBar.class);
    target.fanEeSeekBar = Utils.findRequiredViewAsType(source, R.id.fanEeSeekBar, "field 'fanEeSeekBar'", SeekBar.class);
    // Five MoreModeView instances in all; fanEe has two, under fanEeMoreModeView and
    // fanEeMoreModeView1.
    target.moreModeView = Utils.findRequiredViewAsType(source, R.id.moreModeView, "field 'moreModeView'", MoreModeView.class);
    target.multiMoreModeView = Utils.findRequiredViewAsType(source, R.id.multiMoreModeView, "field 'multiMoreModeView'", MoreModeView.class);
    target.fanMoreModeView = Utils.findRequiredViewAsType(source, R.id.fanMoreModeView, "field 'fanMoreModeView'", MoreModeView.class);
    target.fanEeMoreModeView = Utils.findRequiredViewAsType(source, R.id.fanEeMoreModeView, "field 'fanEeMoreModeView'", MoreModeView.class);
    target.fanEeMoreModeView1 = Utils.findRequiredViewAsType(source, R.id.fanEeMoreModeView1, "field 'fanEeMoreModeView1'", MoreModeView.class);
    // The back and right bar buttons are ImageButtons, while the left one is a Button.
    target.backBarButton = Utils.findRequiredViewAsType(source, R.id.backBarButton, "field 'backBarButton'", ImageButton.class);
    target.leftBarButton = Utils.findRequiredViewAsType(source, R.id.leftBarButton, "field 'leftBarButton'", Button.class);
    target.rightBarButton = Utils.findRequiredViewAsType(source, R.id.rightBarButton, "field 'rightBarButton'", ImageButton.class);
    // switchButton and multiSwitchButton use the custom SwitchButton; the remaining switches below
    // are ImageButtons.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.multiSwitchButton = Utils.findRequiredViewAsType(source, R.id.multiSwitchButton, "field 'multiSwitchButton'", SwitchButton.class);
    target.multiRgbSwitchButton = Utils.findRequiredViewAsType(source, R.id.multiRgbSwitchButton, "field 'multiRgbSwitchButton'", ImageButton.class);
    target.fanAllSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanAllSwitchButton, "field 'fanAllSwitchButton'", ImageButton.class);
    target.fanLightSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanLightSwitchButton, "field 'fanLightSwitchButton'", ImageButton.class);
    target.fanSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanSwitchButton, "field 'fanSwitchButton'", ImageButton.class);
    target.fanEeAllSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanEeAllSwitchButton, "field 'fanEeAllSwitchButton'", ImageButton.class);
    target.fanEeLightSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanEeLightSwitchButton, "field 'fanEeLightSwitchButton'", ImageButton.class);
    target.fanEeSwitchButton = Utils.findRequiredViewAsType(source, R.id.fanEeSwitchButton, "field 'fanEeSwitchButton'", ImageButton.class);
    // CountdownView comes from the countdownview library.
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", CountdownView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Blocks a second unbind; target is nulled before the fields, so a repeated call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each of the 35 fields set in the constructor, in the same order, so the activity
    // keeps no references to these views; any field added above needs a matching line here.
    target.actionBar = null;
    target.tabBar = null;
    target.colorTempContentView = null;
    target.multiContentView = null;
    target.fanContentView = null;
    target.fanEeContentView = null;
    target.colorTempSeekBar = null;
    target.multiColorTempRgbSeekBar = null;
    target.fanColorTempSeekBar = null;
    target.fanImageView = null;
    target.fanEeImageView = null;
    target.brightnessSeekBar = null;
    target.multiBrightnessSeekBar = null;
    target.multiRgbBrightnessSeekBar = null;
    target.fanBrightnessSeekBar = null;
    target.fanSeekBar = null;
    target.fanEeSeekBar = null;
    target.moreModeView = null;
    target.multiMoreModeView = null;
    target.fanMoreModeView = null;
    target.fanEeMoreModeView = null;
    target.fanEeMoreModeView1 = null;
    target.backBarButton = null;
    target.leftBarButton = null;
    target.rightBarButton = null;
    target.switchButton = null;
    target.multiSwitchButton = null;
    target.multiRgbSwitchButton = null;
    target.fanAllSwitchButton = null;
    target.fanLightSwitchButton = null;
    target.fanSwitchButton = null;
    target.fanEeAllSwitchButton = null;
    target.fanEeLightSwitchButton = null;
    target.fanEeSwitchButton = null;
    target.timerView = null;
  }
}
