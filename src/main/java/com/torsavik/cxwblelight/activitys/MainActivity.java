/*
 * Drives the main control screen for the group chosen in the tab bar, showing one of four panels
 * for its device type and filling that panel's widgets from the stored GroupModel. Gestures, the
 * popup menu and speech callbacks all lead into shared helpers that write the change into mGroup,
 * save it with DBGroup.updateGroup and send a command through the BLERequest singleton. Sliders
 * send a "began" command while they move, and an "ended" command plus a save when released. A
 * countdown is stored in the group as an absolute deadline in milliseconds and redrawn whenever a
 * group is selected. Boolean flags on the helpers decide whether widgets are refreshed from code,
 * for speech results, and whether the change is saved and sent.
 */
package com.torsavik.cxwblelight.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import cn.iwgang.countdownview.CountdownView;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.core.bluetooth.BLERequest;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.core.net.AppManager;
import com.torsavik.cxwblelight.dialog.PopupMenu.PopupMenu;
import com.torsavik.cxwblelight.dialog.PopupMenu.PopupMenuItem;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.dialog.VideoDialog.SpeechManager;
import com.torsavik.cxwblelight.dialog.VideoDialog.VideoDialog;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.views.BrightnessCircularSeekBar;
import com.torsavik.cxwblelight.views.ColorTempCircularSeekBar;
import com.torsavik.cxwblelight.views.ColorTempRgbCircularSeekBar;
import com.torsavik.cxwblelight.views.FanColorTempCircularSeekBar;
import com.torsavik.cxwblelight.views.FanImageView;
import com.torsavik.cxwblelight.views.MoreModeView;
import com.torsavik.cxwblelight.views.PickerView;
import com.torsavik.cxwblelight.views.SwitchButton;
import com.torsavik.cxwblelight.views.TabBarView;

public class MainActivity extends BaseActivity {
    /**
     * Group currently on screen, assigned only by the tab bar listener; every handler mutates this
     * one object and then saves it, so it must be set before any control is touched.
     */
    private GroupModel mGroup;
    @BindView(R.id.tabBar)
    TabBarView tabBar;
    @BindView(R.id.timerView)
    CountdownView timerView;
    @BindView(R.id.actionBar)
    View actionBar;
    @BindView(R.id.backBarButton)
    ImageButton backBarButton;
    @BindView(R.id.leftBarButton)
    Button leftBarButton;
    @BindView(R.id.rightBarButton)
    ImageButton rightBarButton;

    /**
     * Panel for DEVICE_TYPE_CT groups; selectedTabBarItem hides all four panels and then shows the
     * one matching the group's type.
     */
    @BindView(R.id.colorTempContentView)
    ConstraintLayout colorTempContentView;
    @BindView(R.id.colorTempSeekBar)
    ColorTempCircularSeekBar colorTempSeekBar;
    @BindView(R.id.brightnessSeekBar)
    BrightnessCircularSeekBar brightnessSeekBar;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.moreModeView)
    MoreModeView moreModeView;

    /**
     * Panel for DEVICE_TYPE_CTRGB groups, which adds an RGB ring, an RGB brightness bar and an RGB
     * on/off button to the colour temperature controls.
     */
    @BindView(R.id.multiContentView)
    ConstraintLayout multiContentView;
    @BindView(R.id.multiColorTempRgbSeekBar)
    ColorTempRgbCircularSeekBar multiColorTempRgbSeekBar;
    @BindView(R.id.multiBrightnessSeekBar)
    SeekBar multiBrightnessSeekBar;
    @BindView(R.id.multiRgbBrightnessSeekBar)
    SeekBar multiRgbBrightnessSeekBar;
    @BindView(R.id.multiSwitchButton)
    SwitchButton multiSwitchButton;
    @BindView(R.id.multiRgbSwitchButton)
    ImageButton multiRgbSwitchButton;
    @BindView(R.id.multiMoreModeView)
    MoreModeView multiMoreModeView;

    /**
     * Panel for DEVICE_TYPE_FAN groups: colour temperature, brightness, fan speed and three switch
     * buttons for all, light and fan.
     */
    @BindView(R.id.fanContentView)
    ConstraintLayout fanContentView;
    @BindView(R.id.fanColorTempSeekBar)
    FanColorTempCircularSeekBar fanColorTempSeekBar;
    @BindView(R.id.fanImageView)
    FanImageView fanImageView;
    @BindView(R.id.fanAllSwitchButton)
    ImageButton fanAllSwitchButton;
    @BindView(R.id.fanLightSwitchButton)
    ImageButton fanLightSwitchButton;
    @BindView(R.id.fanSwitchButton)
    ImageButton fanSwitchButton;
    @BindView(R.id.fanSeekBar)
    SeekBar fanSeekBar;
    @BindView(R.id.fanBrightnessSeekBar)
    SeekBar fanBrightnessSeekBar;
    @BindView(R.id.fanMoreModeView)
    MoreModeView fanMoreModeView;

    /**
     * Panel used for DEVICE_TYPE_FAN_EE groups; it has no colour temperature or brightness
     * widgets, and of its two mode views only fanEeMoreModeView is refreshed from the model, while
     * fanEeMoreModeView1 only receives the shared mode listener.
     */
    @BindView(R.id.fanEeContentView)
    ConstraintLayout fanEeContentView;
    @BindView(R.id.fanEeAllSwitchButton)
    ImageButton fanEeAllSwitchButton;
    @BindView(R.id.fanEeLightSwitchButton)
    ImageButton fanEeLightSwitchButton;
    @BindView(R.id.fanEeSwitchButton)
    ImageButton fanEeSwitchButton;
    @BindView(R.id.fanEeImageView)
    FanImageView fanEeImageView;
    @BindView(R.id.fanEeSeekBar)
    SeekBar fanEeSeekBar;
    @BindView(R.id.fanEeMoreModeView)
    MoreModeView fanEeMoreModeView;
    @BindView(R.id.fanEeMoreModeView1)
    MoreModeView fanEeMoreModeView1;

    /**
     * Starts true so the first onStart does not resume speech; onStop overwrites it with the
     * result of isRunningForeground().
     */
    private boolean isCurrentRunningForeground = true;
    private PopupMenu popupMenu;
    /**
     * Positions follow the order of items added in initPopWindow: 0 reset, 1 group editing, 2
     * settings, and 3, reached through default, version.
     */
    private PopupMenu.OnItemOnClickListener onItemClick = new PopupMenu.OnItemOnClickListener() {
        @Override
        public void onItemClick(PopupMenuItem item, int position) {
            switch (position) {
                case 0:
                    // Clearing codes is sent only after the user confirms; cancelling the dialog
                    // sends nothing.
                    new SweetAlertDialog(MainActivity.this)
                            .setTitleText(getString(R.string.tip))
                            .setContentText(getString(R.string.tip_msg_clear))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmText(getString(R.string.confirm))
                            .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    BLERequest.getInstance().clearCode();
                                }
                            }).show();
                    break;
                case 1:
                    Intent intent = new Intent(MainActivity.this, GroupedMgtTableActivity.class);
                    // Request code 10 is matched in onActivityResult so the tab bar reloads when
                    // groups were changed.
                    MainActivity.this.startActivityForResult(intent, 10);
                    break;
                case 2:
                    intent = new Intent(MainActivity.this, SettingsTableActivity.class);
                    MainActivity.this.startActivity(intent);
                    break;
                default:
                    // The false argument differs from the true passed at startup in onCreate; both
                    // load the app version through AppManager.
                    AppManager.loadAppVersion(MainActivity.this, false);
                    break;
            }
        }
    };
    /**
     * The three colour temperature listeners share one body: each movement sends a "began"
     * command, and release saves the value and sends the "ended" command.
     */
    private ColorTempCircularSeekBar.OnColorTempChangeListener onColorTempChange = new ColorTempCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onProgressChanged(float colorTemp) {
            startColorTempProgress(colorTemp);
        }

        @Override
        public void onStartProgress(float colorTemp) {
        }

        @Override
        public void onStopProgress(float colorTemp) {
            stopColorTempProgress(colorTemp);
        }
    };

    private ColorTempRgbCircularSeekBar.OnColorTempChangeListener onMultiColorTempChange = new ColorTempRgbCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onProgressChanged(float colorTemp) {
            startColorTempProgress(colorTemp);
        }

        @Override
        public void onStartProgress(float colorTemp) {
        }

        @Override
        public void onStopProgress(float colorTemp) {
            stopColorTempProgress(colorTemp);
        }
    };

    private FanColorTempCircularSeekBar.OnColorTempChangeListener onFanColorTempChange = new FanColorTempCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onProgressChanged(float colorTemp) {
            startColorTempProgress(colorTemp);
        }

        @Override
        public void onStartProgress(float colorTemp) {

        }

        @Override
        public void onStopProgress(float colorTemp) {
            stopColorTempProgress(colorTemp);
        }
    };

    /**
     * While dragging, only the live colour is sent; on release, the colour, angle and radius are
     * all stored so selectedTabBarItem can put the thumb back with setRgbAngle.
     */
    private ColorTempRgbCircularSeekBar.OnRgbChangeListener onMultiRgbChange = new ColorTempRgbCircularSeekBar.OnRgbChangeListener() {
        @Override
        public void onProgressChanged(int rgb, float rgbAngle, float rgbActualRadius) {
            BLERequest.getInstance().setBeganRgb(rgb);
        }

        @Override
        public void onStartProgress(int rgb, float rgbAngle, float rgbActualRadius) {

        }

        @Override
        public void onStopProgress(int rgb, float rgbAngle, float rgbActualRadius) {
            mGroup.setRgb(rgb);
            mGroup.setRgbAngle(rgbAngle);
            mGroup.setRgbActualRadius(rgbActualRadius);
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEndedRgb(rgb);
        }
    };

    /**
     * Brightness from the circular bar used on the CT panel; change is passed as false because the
     * bar already shows the value.
     */
    private BrightnessCircularSeekBar.OnBrightnessChangeListener onBrightnessChange = new BrightnessCircularSeekBar.OnBrightnessChangeListener() {
        @Override
        public void onProgressChanged(float brightness, BrightnessCircularSeekBar brightnessCircularSeekBar) {
            startBrightnessProgress(brightness, false);
        }

        @Override
        public void onStartProgress(float brightness, BrightnessCircularSeekBar brightnessCircularSeekBar) {

        }

        @Override
        public void onStopProgress(float brightness, BrightnessCircularSeekBar brightnessCircularSeekBar) {
            stopBrightnessProgress(brightness, false);
        }
    };

    /**
     * Shared by multiBrightnessSeekBar and fanBrightnessSeekBar; the fromUser check keeps
     * setProgress calls made in code, for example in progressChanged or selectedTabBarItem, from
     * sending BLE commands.
     */
    private SeekBar.OnSeekBarChangeListener onBrightnessSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                startBrightnessProgress(progress, false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            stopBrightnessProgress(seekBar.getProgress(), false);
        }
    };

    /**
     * RGB brightness is sent live while dragging, but saved to the group only once tracking stops.
     */
    private SeekBar.OnSeekBarChangeListener onMultiRgbBrightnessChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                BLERequest.getInstance().setBeganRgbBrightness(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mGroup.setRgbBrightness(seekBar.getProgress());
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEndedRgbBrightness(seekBar.getProgress());
        }
    };

    /**
     * Only the release matters here; the bar's 0–100 style progress is turned into a speed step,
     * and the bar is then snapped to that step.
     */
    private SeekBar.OnSeekBarChangeListener onFanSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress 47 gives 47 / 10F = 4.7, which rounds to 5, so speed 5 is saved and sent,
            // the bar is reset to 50 and the fan spins with a 700 duration.
            fanSpeedProgressChanged(StrictMath.round(seekBar.getProgress() / 10F),
                    StrictMath.round(seekBar.getProgress() / 10F), true);
        }
    };

    /**
     * Shared by all five mode views, so each branch below works from mGroup's device type rather
     * than from the view that fired.
     */
    private MoreModeView.OnModeItemClickListener onModeItem = new MoreModeView.OnModeItemClickListener() {
        @Override
        public void onItemClick(MoreModeView moreModeView, View view, int index) {
            // Item index 5 opens the timer picker instead of choosing a mode, so it never reaches
            // moreMode from this path.
            if (index == 5) {
                pickerTime();
            } else {
                moreMode(index, false, true);
            }
        }

        @Override
        public void onLongItemClick(int touchAction) {
            // Each move during a long press sends aidLong again; lifting or cancelling drops
            // pending aid messages so repeats stop.
            switch (touchAction) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    BLERequest.getInstance().removeAidMessages();
                    break;
                case MotionEvent.ACTION_MOVE:
                    BLERequest.getInstance().aidLong();
                    break;
            }
        }

        // The switch inside a mode view controls the aid flag; false means the view already shows
        // the new state.
        @Override
        public void onSwitchItemClick(boolean isOn) {
            openAid(isOn, false);
        }
    };

    /**
     * Power switch for CT and CTRGB panels; the widget already shows the new state, so open is
     * told not to redraw it.
     */
    private SwitchButton.OnItemClickListener onSwitchItemClick = new SwitchButton.OnItemClickListener() {
        @Override
        public void onItemClick(SwitchButton sw, boolean isChecked) {
            open(isChecked, false);
        }
    };

    /**
     * Switching groups replaces mGroup before redrawing, so every later handler works on the newly
     * chosen group.
     */
    private TabBarView.OnTabBarItemClickListener onTabBarItemClick = new TabBarView.OnTabBarItemClickListener() {
        @Override
        public void onItemClick(GroupModel model, int position) {
            mGroup = model;
            selectedTabBarItem(model);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBar.setBackgroundColor(getResources().getColor(R.color.clearColor));
        // Only the right menu button stays visible; the left button is hidden again by openTiming
        // unless a countdown is running.
        backBarButton.setVisibility(View.GONE);
        leftBarButton.setVisibility(View.VISIBLE);
        rightBarButton.setVisibility(View.VISIBLE);
        // Listeners are attached before the tab bar loads its groups, so a selection reported
        // during loading already reaches onTabBarItemClick.
        colorTempSeekBar.setOnColorTempChangeListener(onColorTempChange);
        multiColorTempRgbSeekBar.setOnColorTempChangeListener(onMultiColorTempChange);
        fanColorTempSeekBar.setOnColorTempChangeListener(onFanColorTempChange);
        multiColorTempRgbSeekBar.setOnRgbChangeListener(onMultiRgbChange);
        brightnessSeekBar.setOnBrightnessChangeListener(onBrightnessChange);
        multiBrightnessSeekBar.setOnSeekBarChangeListener(onBrightnessSeekBarChange);
        multiRgbBrightnessSeekBar.setOnSeekBarChangeListener(onMultiRgbBrightnessChange);
        fanBrightnessSeekBar.setOnSeekBarChangeListener(onBrightnessSeekBarChange);
        fanSeekBar.setOnSeekBarChangeListener(onFanSeekBarChange);
        fanEeSeekBar.setOnSeekBarChangeListener(onFanSeekBarChange);
        moreModeView.setOnModeItemClickListener(onModeItem);
        multiMoreModeView.setOnModeItemClickListener(onModeItem);
        fanMoreModeView.setOnModeItemClickListener(onModeItem);
        fanEeMoreModeView.setOnModeItemClickListener(onModeItem);
        fanEeMoreModeView1.setOnModeItemClickListener(onModeItem);
        switchButton.setOnItemClickListener(onSwitchItemClick);
        multiSwitchButton.setOnItemClickListener(onSwitchItemClick);
        tabBar.setOnTabBarItemClickListener(onTabBarItemClick);
        tabBar.loadDataSource();
        requestPermissions();
        initPopWindow();
        updateText();
        // The returned instances are not kept; these calls only obtain the shared BLE and speech
        // objects at startup.
        BLERequest.getInstance();
        SpeechManager.getInstance();
        AppManager.loadAppVersion(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Speech is resumed only if the previous onStop found the app no longer in the foreground
        // and paused it.
        if (!isCurrentRunningForeground) {
            SpeechManager.getInstance().resumeSpeech();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving to another screen of the app keeps speech running; it is paused only when
        // isRunningForeground() reports false.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            SpeechManager.getInstance().pauseSpeech();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // The group editing screen returns a "change" extra; groups are reloaded only when it
            // is true.
            if (data.getBooleanExtra("change", false)) {
                tabBar.loadDataSource();
            }
        }
    }

    /**
     * Both panels contain child views with the same ids, so each lookup is scoped to its panel to
     * label both copies.
     */
    private void updateText() {
        setTitle(getString(R.string.app_name));
        ((TextView) colorTempContentView.findViewById(R.id.brightnessTextView)).setText(R.string.brightness_adj);
        ((TextView) multiContentView.findViewById(R.id.brightnessTextView)).setText(R.string.brightness_adj);
        ((TextView) multiContentView.findViewById(R.id.rgbBrightnessTextView)).setText(R.string.rgb_brightness_adj);
        ((TextView) colorTempContentView.findViewById(R.id.connectionTextView)).setText(R.string.pair_code);
        ((TextView) multiContentView.findViewById(R.id.connectionTextView)).setText(R.string.pair_code);
        ((TextView) colorTempContentView.findViewById(R.id.switchTextView)).setText(R.string.switch_title);
        ((TextView) multiContentView.findViewById(R.id.switchTextView)).setText(R.string.switch_title);
        ((TextView) colorTempContentView.findViewById(R.id.voiceTextView)).setText(R.string.voice);
        ((TextView) multiContentView.findViewById(R.id.voiceTextView)).setText(R.string.voice);
    }

    /**
     * The order of addMenuItem calls fixes the positions used by onItemClick, so reordering these
     * lines changes which action each item runs.
     */
    private void initPopWindow() {
        popupMenu = new PopupMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setItemOnClickListener(onItemClick);
        popupMenu.addMenuItem(new PopupMenuItem(this, getString(R.string.pop_device_reset), R.mipmap.popmenu_add_delete));
        popupMenu.addMenuItem(new PopupMenuItem(this, getString(R.string.pop_group_edit), R.mipmap.popmenu_add_mgt));
        popupMenu.addMenuItem(new PopupMenuItem(this, getString(R.string.settings), R.mipmap.popmenu_add_settings));
        popupMenu.addMenuItem(new PopupMenuItem(this, getString(R.string.version), R.mipmap.popmenu_add_about));
    }

    /**
     * Cancels the countdown: a stored deadline of 0 makes updateTiming see a negative remaining
     * time and hide the timer, and the device is sent zero hours, minutes and seconds.
     */
    public void onClickedLeftBarButtonAction(View sender) {
        mGroup.setTimeInterval(0L);
        DBGroup.updateGroup(mGroup);
        updateTiming(0);
        BLERequest.getInstance().setCancelTiming(0, 0, 0);
    }

    /**
     * The menu is anchored below the action bar view.
     */
    public void onClickedRightBarButtonAction(View sender) {
        popupMenu.show(findViewById(R.id.actionBar));
    }

    /**
     * The colour temperature is sent together with the group's stored brightness; both floats are
     * truncated to int, so 350.9 is sent as 350.
     */
    private void startColorTempProgress(float colorTemp) {
        BLERequest.getInstance().setBeganColorTemperature((int) colorTemp,
                (int) mGroup.getColorTempBrightness());
    }

    /**
     * Only the released value is saved; intermediate values from onProgressChanged are sent but
     * never stored.
     */
    public void stopColorTempProgress(float colorTemp) {
        mGroup.setColorTemp(colorTemp);
        DBGroup.updateGroup(mGroup);
        BLERequest.getInstance().setEndedColorTemperature((int) colorTemp,
                (int) mGroup.getColorTempBrightness());
    }

    /**
     * The stored colour temperature is sent next to the new brightness, so the device receives
     * both values in one command.
     */
    private void startBrightnessProgress(float brightness, boolean change) {
        BLERequest.getInstance().setBeganBrightness((int) mGroup.getColorTemp(),
                (int) brightness);
    }

    /**
     * Saves and sends the final brightness; the change flag is true only for speech results, where
     * the widget has not moved on its own.
     */
    private void stopBrightnessProgress(float brightness, boolean change) {
        mGroup.setColorTempBrightness(brightness);
        DBGroup.updateGroup(mGroup);
        BLERequest.getInstance().setEndedBrightness((int) mGroup.getColorTemp(),
                (int) brightness);
        if (change) {
            // DEVICE_TYPE_FAN_EE has no brightness widget, so for that type the value is saved and
            // sent but nothing is redrawn.
            switch (mGroup.getDeviceType()) {
                case GroupModel.DEVICE_TYPE_CT:
                    brightnessSeekBar.setBrightness(brightness);
                    break;
                case GroupModel.DEVICE_TYPE_CTRGB:
                    multiBrightnessSeekBar.setProgress((int) brightness);
                    break;
                case GroupModel.DEVICE_TYPE_FAN:
                    fanBrightnessSeekBar.setProgress((int) brightness);
                    break;
            }
        }
    }

    /**
     * A FAN group uses fanSpeed and any other type uses fanEeSpeed; alone decides whether the
     * speed is also saved and sent, while the bar and rotation are always redrawn.
     */
    private void fanSpeedProgressChanged(int fanSpeed, int fanEeSpeed, boolean alone) {
        if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
            // Speed steps are stored as small integers and drawn on the bar at ten times their
            // value, so step 3 shows as progress 30.
            fanSeekBar.setProgress(fanSpeed * 10);
            if (alone) {
                mGroup.setSpeed(fanSpeed);
                DBGroup.updateGroup(mGroup);
                BLERequest.getInstance().setEsFanSpeed(fanSpeed);
            }
        } else {
            fanEeSeekBar.setProgress(fanEeSpeed * 10);
            if (alone) {
                mGroup.setSpeed(fanEeSpeed);
                DBGroup.updateGroup(mGroup);
                BLERequest.getInstance().setEsFanSpeed(fanEeSpeed);
            }
        }
        // The rotation follows even when alone is false, so switches that only redraw still start
        // or stop the spinning fan image.
        fanRotateAnimation(fanSpeed, fanEeSpeed);
    }

    /**
     * Each speed step shortens the duration passed to startRotateAnimation by 100, from 1100 at
     * step 1 down to 700 at step 5; step 6 and above fall to default and use 600.
     */
    private void fanRotateAnimation(int fanSpeed, int fanEeSpeed) {
        int speed = mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN_EE ? fanEeSpeed : fanSpeed;
        // Both fan switch buttons follow the speed, so a speed of zero shows the fan as off on
        // either panel.
        fanSwitchButton.setSelected(speed != 0);
        fanEeSwitchButton.setSelected(speed != 0);

        if (speed != 0) {
            switch (speed) {
                case 1:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(1100);
                    } else {
                        fanEeImageView.startRotateAnimation(1100);
                    }
                    break;
                case 2:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(1000);
                    } else {
                        fanEeImageView.startRotateAnimation(1000);
                    }
                    break;
                case 3:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(900);
                    } else {
                        fanEeImageView.startRotateAnimation(900);
                    }
                    break;
                case 4:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(800);
                    } else {
                        fanEeImageView.startRotateAnimation(800);
                    }
                    break;
                case 5:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(700);
                    } else {
                        fanEeImageView.startRotateAnimation(700);
                    }
                    break;
                default:
                    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                        fanImageView.startRotateAnimation(600);
                    } else {
                        fanEeImageView.startRotateAnimation(600);
                    }
                    break;
            }
        } else {
            // Speed 0 stops the animation on the image for the current type instead of starting
            // it.
            if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
                fanImageView.cancelRotateAnimation();
            } else {
                fanEeImageView.cancelRotateAnimation();
            }
        }
    }

    /**
     * isChange is true for speech results, which must move the mode view's switch; taps on that
     * switch pass false because it already moved.
     */
    private void openAid(boolean isOn, Boolean isChange) {
        mGroup.setIsAidOn(isOn);
        DBGroup.updateGroup(mGroup);
        if (isChange) {
            switch (mGroup.getDeviceType()) {
                case GroupModel.DEVICE_TYPE_CT:
                    moreModeView.setOn(mGroup.getIsAidOn());
                    break;
                case GroupModel.DEVICE_TYPE_CTRGB:
                    multiMoreModeView.setOn(mGroup.getIsAidOn());
                    break;
                case GroupModel.DEVICE_TYPE_FAN:
                    fanMoreModeView.setOn(mGroup.getIsAidOn());
                    break;
                // The default branch covers DEVICE_TYPE_FAN_EE and any other type, updating
                // fanEeMoreModeView.
                default:
                    fanEeMoreModeView.setOn(mGroup.getIsAidOn());
                    break;
            }
        }
        // The on or off command is sent on every call, whether or not the widget was redrawn.
        if (isOn) {
            BLERequest.getInstance().aidOpen();
        } else {
            BLERequest.getInstance().aidClose();
        }
    }

    /**
     * isChange redraws the mode view and isBLE sends the mode command; CT, CTRGB and fan types
     * each use their own command, and both fan types share setFanMoreMode.
     */
    private void moreMode(int index, Boolean isChange, boolean isBLE) {
        switch (mGroup.getDeviceType()) {
            case GroupModel.DEVICE_TYPE_CT:
                if (isChange) moreModeView.setCurrentMode(index);
                if (isBLE) BLERequest.getInstance().setMoreMode(index);
                break;
            case GroupModel.DEVICE_TYPE_CTRGB:
                if (isChange) multiMoreModeView.setCurrentMode(index);
                if (isBLE) BLERequest.getInstance().setRgbMoreMode(index);
                break;
            case GroupModel.DEVICE_TYPE_FAN:
                if (isChange) fanMoreModeView.setCurrentMode(index);
                if (isBLE) BLERequest.getInstance().setFanMoreMode(index);
                break;
            default:
                if (isChange) fanEeMoreModeView.setCurrentMode(index);
                if (isBLE) BLERequest.getInstance().setFanMoreMode(index);
                break;
        }
        // The mode index is saved for every type, and progressChanged then applies the preset
        // colour and brightness for indexes 0 to 3.
        mGroup.setColorTempModeIndex(index);
        DBGroup.updateGroup(mGroup);
        progressChanged(index);
    }

    // Preset modes 0-3 map to fixed color temperature and brightness values
    private void progressChanged(int index) {
        // Any index above 3 returns here, leaving colour temperature and brightness as they were.
        if (index > 3) return;
        // 500 and full brightness are the defaults: index 2 keeps both, and index 3 keeps 500 but
        // sets brightness to 0.
        float colorTemp = 500F;
        float brightness = Macro.BRIGHTNESS_MAX;
        switch (index) {
            case 0:
                colorTemp = 0F;
                break;
            case 1:
                colorTemp = Macro.COLORTEMP_MAX;
                break;
            case 2:
                break;
            case 3:
                brightness = 0F;
                break;
            default:
                colorTemp = 0F;
                brightness = 0F;
                break;
        }

        // FAN_EE has no colour widgets, so only the model values below change for that type.
        switch (mGroup.getDeviceType()) {
            case GroupModel.DEVICE_TYPE_CT:
                colorTempSeekBar.setColorTemp(colorTemp);
                brightnessSeekBar.setBrightness(brightness);
                break;
            case GroupModel.DEVICE_TYPE_CTRGB:
                multiColorTempRgbSeekBar.setColorTemp(colorTemp);
                multiBrightnessSeekBar.setProgress((int) brightness);
                break;
            case GroupModel.DEVICE_TYPE_FAN:
                fanColorTempSeekBar.setColorTemp(colorTemp);
                fanBrightnessSeekBar.setProgress((int) brightness);
                break;
        }
        // The presets are saved but not sent from here; the device gets only the mode command from
        // moreMode.
        mGroup.setColorTemp(colorTemp);
        mGroup.setColorTempBrightness(brightness);
        DBGroup.updateGroup(mGroup);
    }

    private void pickerTime() {
        new PickerView(this)
                .setTitleText(getString(R.string.tip_time))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setConfirmClickListener(new PickerView.OnClickListener() {
                    @Override
                    public void onClick(String hour, String minute, String second, long time) {
                        // Durations under 3000 ms are ignored, so the dialog closes without saving
                        // a timer.
                        if (time < 3000) {
                            return;
                        }
                        // The stored value is an absolute deadline: a 60000 ms choice at time T is
                        // saved as T + 60000, so the countdown can be recomputed later.
                        long timeInterval = time + System.currentTimeMillis();
                        mGroup.setTimeInterval(timeInterval);
                        DBGroup.updateGroup(mGroup);
                        updateTiming(timeInterval);
                        // The device receives the picked hour, minute and second strings parsed as
                        // integers, not the millisecond total.
                        BLERequest.getInstance().setTiming(Integer.parseInt(hour),
                                Integer.parseInt(minute), Integer.parseInt(second));
                    }
                }).show();
    }

    private void updateTiming(long timeInterval) {
        // A deadline of 0 or one already passed gives a remaining time of zero or less, which
        // hides the timer instead of starting it.
        long remaining = timeInterval - System.currentTimeMillis();
        if (remaining > 0) {
            openTiming(true);
            timerView.start(remaining);
            // The end listener hides the timer bar when the countdown reaches zero; it is set
            // again on each start.
            timerView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                openTiming(false);
                }
            });
        } else {
            openTiming(false);
        }
    }

    private void openTiming(boolean isOn) {
        // Any running countdown is stopped first, so restarting or cancelling never leaves an old
        // one ticking.
        timerView.stop();
        // The cancel button and the countdown appear together, and the title is hidden while a
        // timer runs.
        leftBarButton.setVisibility(isOn ? View.VISIBLE : View.GONE);
        timerView.setVisibility(isOn ? View.VISIBLE : View.GONE);
        setVisibilityTitle(isOn ? View.GONE : View.VISIBLE);
    }

    /**
     * isChange redraws the switch for CT and CTRGB; both fan types redraw through allSwitch, which
     * also updates the light and fan buttons.
     */
    private void open(boolean isOn, boolean isChange) {
        mGroup.setIsOn(isOn);
        DBGroup.updateGroup(mGroup);
        if (isChange) {
            switch (mGroup.getDeviceType()) {
                case GroupModel.DEVICE_TYPE_CT:
                    switchButton.setOn(isOn);
                    break;
                case GroupModel.DEVICE_TYPE_CTRGB:
                    multiSwitchButton.setOn(isOn);
                    break;
                case GroupModel.DEVICE_TYPE_FAN:
                    allSwitch(isOn, true);
                    break;
                default:
                    allSwitch(isOn, true);
                    break;
            }
        }
        // The on or off command is always sent after saving, whichever branch redrew the widgets.
        if (isOn) {
            BLERequest.getInstance().open();
        } else {
            BLERequest.getInstance().close();
        }
    }

    /**
     * The button's selected state is flipped first and then used as the new RGB flag, so the saved
     * value always matches what is shown.
     */
    public void onRgbSwitchClicked(View sender) {
        sender.setSelected(!sender.isSelected());
        mGroup.setIsRgbOn(sender.isSelected());
        DBGroup.updateGroup(mGroup);
        if (sender.isSelected()) {
            BLERequest.getInstance().rgbOpen();
        } else {
            BLERequest.getInstance().rgbClose();
        }
    }

    /**
     * Each device type calls open with the toggled state and true, so fan panels also update their
     * light and fan buttons through allSwitch.
     */
    public void onAllSwitchClicked(View sender) {
        sender.setSelected(!sender.isSelected());
        switch (mGroup.getDeviceType()) {
            case GroupModel.DEVICE_TYPE_CT:
                open(sender.isSelected(), true);
                break;
            case GroupModel.DEVICE_TYPE_CTRGB:
                open(sender.isSelected(), true);
                break;
            case GroupModel.DEVICE_TYPE_FAN:
                open(sender.isSelected(), true);
                break;
            default:
                open(sender.isSelected(), true);
                break;
        }
    }

    /**
     * The light switch on either fan panel is stored in the same isAidOn flag used by the mode
     * view switch and sent with setEsFanLightSwitch.
     */
    public void onLightSwitchClicked(View sender) {
        sender.setSelected(!sender.isSelected());
        if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
            mGroup.setIsAidOn(sender.isSelected());
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEsFanLightSwitch(sender.isSelected());
        } else {
            mGroup.setIsAidOn(sender.isSelected());
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEsFanLightSwitch(sender.isSelected());
        }
    }

    /**
     * The toggled selection is the new fan state, sent together with the stored speed truncated to
     * int.
     */
    public void onFanSwitchClicked(View sender) {
        sender.setSelected(!sender.isSelected());
        // Saves the fan flag, then redraws speed and rotation without saving or sending the speed
        // again.
        if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
            mGroup.setIsFanOn(sender.isSelected());
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEsFanSwitch(sender.isSelected(), (int) mGroup.getSpeed());
            fanSwitch(sender.isSelected(), false);
        } else {
            mGroup.setIsFanOn(sender.isSelected());
            DBGroup.updateGroup(mGroup);
            BLERequest.getInstance().setEsFanSwitch(sender.isSelected(), (int) mGroup.getSpeed());
            fanSwitch(sender.isSelected(), false);
        }
    }

    /**
     * When isOn is false, the light and fan buttons show off whatever their saved flags are; when
     * true, they show the saved flags.
     */
    private void allSwitch(Boolean isOn, Boolean alone) {
        if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_FAN) {
            fanAllSwitchButton.setSelected(isOn);
            fanLightSwitchButton.setSelected(isOn ? mGroup.getIsAidOn() : false);
            fanSwitchButton.setSelected(isOn ? mGroup.getIsFanOn() : false);
        } else {
            fanEeAllSwitchButton.setSelected(isOn);
            fanEeLightSwitchButton.setSelected(isOn ? mGroup.getIsAidOn() : false);
            fanEeSwitchButton.setSelected(isOn ? mGroup.getIsFanOn() : false);
        }
        // Passes alone as false, so redrawing the fan never saves or sends the speed again.
        fanSwitch(isOn ? mGroup.getIsFanOn() : false, false);
    }

    private void fanSwitch(Boolean isOn, Boolean alone) {
        if (isOn) {
            // Turning the fan on with a saved speed of 0 uses speed 1, so the fan always shows as
            // spinning when on.
            fanSpeedProgressChanged((int) Math.max(mGroup.getSpeed(), 1),
                    (int) Math.max(mGroup.getSpeed(), 1), alone);
        } else {
            fanSpeedProgressChanged(0, 0, alone);
        }
    }

    /**
     * Sends the pairing command for the group set by the last setGroupId.
     */
    public void onConnectionButtonClicked(View sender) {
        BLERequest.getInstance().pairCode();
    }

    public void onVoiceButtonClicked(View sender) {
        VideoDialog videoDialog = new VideoDialog(this);
        // Cancelling the dialog stops speech recognition; nothing else is undone.
        videoDialog.setCancelClickListener(new VideoDialog.OnClickListener() {
            @Override
            public void onClick(VideoDialog dialog) {
                SpeechManager.getInstance().stopSpeech();
            }
        });
        videoDialog.show();
        // The same fixed greeting is shown in the dialog and passed to startSpeaking along with
        // the device type.
        videoDialog.newMessage("您好我在", "");
        SpeechManager.getInstance().startSpeaking("您好我在", mGroup.getDeviceType()
                , new SpeechManager.SpeechCallback() {
                    @Override
                    public void onVolumeChanged(int i) {
                        videoDialog.showLoadingIndicatorView();
                    }

                    @Override
                    public void onMode(int mode) {
                        // Modes 0 and 1 redraw the view but skip the generic mode command and send
                        // setVoiceMoreMode instead; other modes redraw and send the normal
                        // per-type command.
                        if (mode == 0 || mode == 1) {
                            moreMode(mode, true, false);
                            BLERequest.getInstance().setVoiceMoreMode(mode);
                        } else {
                            moreMode(mode, true, true);
                        }
                    }

                    @Override
                    public void onBrightness(int brightness) {
                        // Passing true makes stopBrightnessProgress move the brightness widget,
                        // since speech did not touch it.
                        stopBrightnessProgress(brightness, true);
                    }

                    @Override
                    public void onFan(int speed) {
                        // The spoken speed is doubled before use, so a spoken 2 becomes step 4,
                        // shown as progress 40 with a 800 rotation duration, and is saved and
                        // sent.
                        speed = speed * 2;
                        fanSpeedProgressChanged(speed, speed, true);
                    }

                    @Override
                    public void onSwitch(Boolean isOn) {
                        // Speech results redraw the switches as well as saving and sending.
                        open(isOn, true);
                    }

                    @Override
                    public void onAidSwitch(Boolean isOn) {
                        openAid(isOn, true);
                    }

                    @Override
                    public void onMessage(String value, String text) {
                        // Each recognised phrase is shown in the dialog as value and text.
                        videoDialog.newMessage(value, text);
                    }
                });
    }

    public void stopVoiceButtonClicked(View sender) {
    }

    private void selectedTabBarItem(GroupModel model) {
        // The group id is sent first so every command after this selection targets the new group.
        BLERequest.getInstance().setGroupId(model.getGroupId());
        // All four panels are hidden before the matching one is shown, so a type outside the four
        // cases leaves every panel hidden.
        colorTempContentView.setVisibility(View.GONE);
        multiContentView.setVisibility(View.GONE);
        fanContentView.setVisibility(View.GONE);
        fanEeContentView.setVisibility(View.GONE);

        switch (model.getDeviceType()) {
            case GroupModel.DEVICE_TYPE_CT:
                colorTempContentView.setVisibility(View.VISIBLE);
                colorTempSeekBar.setColorTemp(model.getColorTemp());
                brightnessSeekBar.setBrightness(model.getColorTempBrightness());
                moreModeView.setCurrentMode(model.getColorTempModeIndex());
                moreModeView.setOn(model.getIsAidOn());
                switchButton.setOn(model.getIsOn());
                break;
            case GroupModel.DEVICE_TYPE_CTRGB:
                multiContentView.setVisibility(View.VISIBLE);
                multiColorTempRgbSeekBar.setColorTemp(model.getColorTemp());
                multiColorTempRgbSeekBar.setRgbAngle(model.getRgbAngle(),
                        model.getRgbActualRadius());
                multiBrightnessSeekBar.setProgress((int) model.getColorTempBrightness());
                multiRgbBrightnessSeekBar.setProgress((int) model.getRgbBrightness());
                multiMoreModeView.setCurrentMode(model.getColorTempModeIndex());
                multiMoreModeView.setOn(model.getIsAidOn());
                multiSwitchButton.setOn(model.getIsOn());
                multiRgbSwitchButton.setSelected(model.getIsRgbOn());
                break;
            case GroupModel.DEVICE_TYPE_FAN:
                fanContentView.setVisibility(View.VISIBLE);
                fanColorTempSeekBar.setColorTemp(model.getColorTemp());
                fanSeekBar.setProgress((int) model.getSpeed());
                fanBrightnessSeekBar.setProgress((int) model.getColorTempBrightness());
                fanMoreModeView.setCurrentMode(model.getColorTempModeIndex());
                fanMoreModeView.setOn(model.getIsAidOn());
                // For fan panels the switch buttons and rotation are restored through allSwitch
                // instead of setting each button here.
                allSwitch(model.getIsOn(), true);
                break;
            case GroupModel.DEVICE_TYPE_FAN_EE:
                fanEeContentView.setVisibility(View.VISIBLE);
                fanEeSeekBar.setProgress((int) model.getSpeed());
                fanEeMoreModeView.setCurrentMode(model.getColorTempModeIndex());
                allSwitch(model.getIsOn(), true);
                break;
        }
        // Restores the countdown from the saved deadline, or hides it if none is pending for this
        // group.
        updateTiming(model.getTimeInterval());
    }
}
