/*
 * Runs the main screen under Robolectric with native graphics, so views get real sizes and touches
 * on the ring, arc, wheel and bars can be placed by fractions of those sizes. Each test checks a
 * control end to end: the group row saved through DBGroup and the packets advertised after the
 * change. Groups are seeded with the group helper before startMain and read back by index with
 * stored. The tab bar holds one tab per group plus an add tab that opens a preset menu.
 */
package com.torsavik.cxwblelight;

import android.bluetooth.le.AdvertiseData;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.activitys.SettingsTableActivity;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.dialog.SelectMenu.SelectMenu;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.views.PickerView;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.torsavik.cxwblelight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * The content panels, of which exactly one is expected to be visible for the chosen tab.
     */
    private static final int[] PANELS = {R.id.colorTempContentView, R.id.multiContentView, R.id.fanContentView,
            R.id.fanEeContentView};

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    private static void assertPanel(MainActivity main, int shown) {
        for (int panel : PANELS) {
            // Compares booleans, so a wrongly visible panel fails just as a hidden expected one
            // does.
            assertEquals(panel == shown, main.findViewById(panel).getVisibility() == View.VISIBLE);
        }
    }

    private static View modeButton(View panelModes, int index) {
        // Mode buttons sit inside the row's contentView; index is the child position there.
        return ((ViewGroup) panelModes.findViewById(R.id.contentView)).getChildAt(index);
    }

    @Test
    public void tabsShowTheSelectedGroupsPanelAndKeepTheSelection() {
        // Seeding order sets the tab order: tabs 1, 2 and 3 below show the colour, fan and saver
        // panels.
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        GroupModel rgb = group(GroupModel.GROUPED_TYPE_CTRGB, GroupModel.DEVICE_TYPE_CTRGB, "Colour", "01");
        rgb.setIsRgbOn(false);
        rgb.setRgbBrightness(300);
        GroupModel fan = group(GroupModel.GROUPED_TYPE_FAN, GroupModel.DEVICE_TYPE_FAN, "Fan", "02");
        fan.setSpeed(3);
        fan.setIsAidOn(true);
        // A mode from another panel (voice mode 3) is past the three buttons of this one.
        GroupModel saver = group(GroupModel.GROUPED_TYPE_FAN_EE, GroupModel.DEVICE_TYPE_FAN_EE, "Saver", "03");
        saver.setColorTempModeIndex(3);
        // Changes made after group() are saved in one batch so the screen reads them when it
        // starts.
        DBGroup.updateAllGroups(Arrays.asList(rgb, fan, saver));

        MainActivity main = startMain();
        assertPanel(main, R.id.colorTempContentView);
        tapTab(main, 1);
        assertPanel(main, R.id.multiContentView);
        assertFalse(main.findViewById(R.id.multiRgbSwitchButton).isSelected());
        assertEquals(300, ((SeekBar) main.findViewById(R.id.multiRgbBrightnessSeekBar)).getProgress());
        tapTab(main, 2);
        assertPanel(main, R.id.fanContentView);
        assertTrue(main.findViewById(R.id.fanLightSwitchButton).isSelected());
        // Speed 3 shows as progress 30 and a 900 ms spin, which is 1100 - 100 * (3 - 1).
        assertEquals(30, ((SeekBar) main.findViewById(R.id.fanSeekBar)).getProgress());
        assertEquals(900, main.findViewById(R.id.fanImageView).getAnimation().getDuration());
        tapTab(main, 3);
        assertPanel(main, R.id.fanEeContentView);

        // The last tab chosen is stored as the selected group, so a second startMain opens on its
        // panel.
        assertTrue(stored(3).getIsSelected());
        assertPanel(startMain(), R.id.fanEeContentView);
    }

    @Test
    public void theAddTabMakesAGroupFromAPresetOrATypedName() {
        MainActivity main = startMain();
        // With no groups seeded, starting the screen leaves a control group at index 0.
        assertEquals(GroupModel.GROUPED_TYPE_CONTROL, stored(0).getGroupedType());
        // With only one group, tab 1 is the add tab, which opens a SelectMenu dialog.
        tapTab(main, 1);
        SelectMenu menu = (SelectMenu) ShadowDialog.getLatestDialog();
        // Row 2 is a preset: creating from it makes a master-bedroom group with the preset name
        // and the next id, "01".
        tap(menu.findViewById(R.id.recyclerView), 2);
        menu.findViewById(R.id.createButton).performClick();
        idle();
        GroupModel bedroom = stored(1);
        assertEquals(GroupModel.GROUPED_TYPE_MASTERBEDROOM, bedroom.getGroupedType());
        assertEquals(GroupModel.DEVICE_TYPE_CT, bedroom.getDeviceType());
        assertEquals(main.getString(R.string.grouped_style001), bedroom.getGroupName());
        assertEquals("01", bedroom.getGroupId());
        assertTrue(bedroom.getIsSelected());

        tapTab(main, 2);
        menu = (SelectMenu) ShadowDialog.getLatestDialog();
        // Row 3 opens the name field instead; the typed name is kept, the type is bedroom and the
        // id is "02".
        tap(menu.findViewById(R.id.recyclerView), 3);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.inputView).getVisibility());
        ((EditText) menu.findViewById(R.id.editText)).setText("Attic");
        menu.findViewById(R.id.doneButton).performClick();
        idle();
        GroupModel attic = stored(2);
        assertEquals("Attic", attic.getGroupName());
        assertEquals(GroupModel.GROUPED_TYPE_BEDROOM, attic.getGroupedType());
        assertEquals("02", attic.getGroupId());
        assertTrue(attic.getIsSelected());
        // Only the newest group is selected; the one made before it is deselected.
        assertFalse(stored(1).getIsSelected());
        // Three groups plus the add tab make four tabs.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.tabBar)).getAdapter().getItemCount());
    }

    @Test
    public void powerSwitchesSaveAndBroadcast() throws Exception {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        GroupModel fan = group(GroupModel.GROUPED_TYPE_FAN, GroupModel.DEVICE_TYPE_FAN, "Fan", "01");
        // The fan group starts off so the all-switch can be seen turning it on.
        fan.setIsOn(false);
        DBGroup.updateGroup(fan);
        MainActivity main = startMain();
        View power = main.findViewById(R.id.switchButton);
        // A touch near the left edge of the power switch turns the lamp group off, saves it and
        // sends a 0xA6 lamp packet.
        touch(power, 1, power.getHeight() / 2f);
        assertFalse(power.isSelected());
        assertFalse(stored(0).getIsOn());
        assertFalse(packets(advertised(400), LAMP, 0xA6).isEmpty());

        tapTab(main, 1);
        View all = main.findViewById(R.id.fanAllSwitchButton);
        assertFalse(all.isSelected());
        // Turning all on also selects the fan switch, saves the group as on and sends a 0xA5 lamp
        // packet.
        all.performClick();
        assertTrue(all.isSelected());
        assertTrue(main.findViewById(R.id.fanSwitchButton).isSelected());
        assertTrue(stored(1).getIsOn());
        assertFalse(packets(advertised(400), LAMP, 0xA5).isEmpty());
    }

    @Test
    public void theColourTemperatureRingSavesAndBroadcasts() throws Exception {
        MainActivity main = startMain();
        View ring = main.findViewById(R.id.colorTempSeekBar);
        // The left end of the ring: about 17.7 % of the way from warm to cold.
        touch(ring, 1, ring.getHeight() / 2f);
        float colorTemp = stored(0).getColorTemp();
        assertEquals(177.4f, colorTemp, 0.5f);
        // The byte is the stored value truncated to an int, then scaled to 0..250: 177 gives
        // 44.25, so 44.
        assertEquals((byte) ((int) colorTemp / 1000f * 250f), data(advertised(400), LAMP, 0xAE, 1)[0]);
    }

    @Test
    public void brightnessArcAndSeekBarsSaveAndBroadcast() throws Exception {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        group(GroupModel.GROUPED_TYPE_CTRGB, GroupModel.DEVICE_TYPE_CTRGB, "Colour", "01");
        MainActivity main = startMain();
        View arc = main.findViewById(R.id.brightnessSeekBar);
        // The right end of the arc is full brightness: 1000 is stored and 250 is sent.
        touch(arc, arc.getWidth() - 1, arc.getHeight() / 2f);
        assertEquals(1000f, stored(0).getColorTempBrightness(), 0f);
        assertEquals((byte) 250, data(advertised(400), LAMP, 0xAD, 1)[0]);

        tapTab(main, 1);
        SeekBar bar = main.findViewById(R.id.multiBrightnessSeekBar);
        // The exact progress depends on the bar's padding, so the saved and sent values are
        // checked against the progress the bar reports.
        touch(bar, bar.getWidth() * 0.3f, bar.getHeight() / 2f);
        assertEquals(bar.getProgress(), stored(1).getColorTempBrightness(), 0f);
        assertEquals((byte) (bar.getProgress() / 1000f * 250f), data(advertised(400), LAMP, 0xAD, 1)[0]);
    }

    @Test
    public void theColourWheelRgbSwitchAndRgbBrightnessSaveAndBroadcast() throws Exception {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        group(GroupModel.GROUPED_TYPE_CTRGB, GroupModel.DEVICE_TYPE_CTRGB, "Colour", "01");
        MainActivity main = startMain();
        tapTab(main, 1);
        View wheel = main.findViewById(R.id.multiColorTempRgbSeekBar);
        // Right of the centre, half way to the wheel's edge: red at half saturation.
        touch(wheel, wheel.getWidth() * 0.65f, wheel.getHeight() / 2f);
        GroupModel group = stored(1);
        int rgb = (int) group.getRgb();
        // rgb >> 16 can equal 0xFF only if nothing is set above the red byte, so this also checks
        // that the stored colour has no alpha bits.
        assertEquals(0xFF, rgb >> 16);
        assertEquals(rgb >> 8 & 0xFF, rgb & 0xFF);
        assertEquals(0x80, rgb & 0xFF, 2);
        // Angle 0 lies right of the centre, and the stored radius is the touch's distance from the
        // centre: 0.65 - 0.5 = 0.15 of the width.
        assertEquals(0f, group.getRgbAngle(), 0.01f);
        assertEquals(wheel.getWidth() * 0.15f, group.getRgbActualRadius(), 1f);
        // Green and blue are scaled from 0..255 to 0..250: about 0x80 = 128 gives 125.
        byte half = (byte) ((rgb & 0xFF) / 255.0f * 250f);
        assertArrayEquals(new byte[]{(byte) 250, half, half}, data(advertised(400), LAMP, 0xCA, 3));

        // Turning RGB off saves the flag and sends a 0xC7 lamp packet.
        main.findViewById(R.id.multiRgbSwitchButton).performClick();
        assertFalse(stored(1).getIsRgbOn());
        assertFalse(packets(advertised(400), LAMP, 0xC7).isEmpty());

        SeekBar bar = main.findViewById(R.id.multiRgbBrightnessSeekBar);
        touch(bar, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
        assertEquals(bar.getProgress(), stored(1).getRgbBrightness(), 0f);
        // Same scaling as brightness, sent for the RGB brightness on command 0xC8.
        assertEquals((byte) (bar.getProgress() / 1000f * 250f), data(advertised(400), LAMP, 0xC8, 1)[0]);
    }

    @Test
    public void modeButtonsApplyPresetsAndAreRestored() {
        MainActivity main = startMain();
        View modes = main.findViewById(R.id.moreModeView);
        // The {colour temperature, brightness} pairs that modes 0 to 3 set.
        float[][] presets = {{0, 1000}, {1000, 1000}, {500, 1000}, {500, 0}};
        for (int mode = 0; mode < presets.length; mode++) {
            modeButton(modes, mode).performClick();
            GroupModel group = stored(0);
            assertEquals(mode, group.getColorTempModeIndex());
            assertEquals(presets[mode][0], group.getColorTemp(), 0f);
            assertEquals(presets[mode][1], group.getColorTempBrightness(), 0f);
        }
        // Mode 6 gives the same values as mode 3; the restart below shows it is still the button
        // that is highlighted.
        modeButton(modes, 6).performClick();
        assertEquals(500f, stored(0).getColorTemp(), 0f);
        assertEquals(0f, stored(0).getColorTempBrightness(), 0f);

        // A new MainActivity reads the saved mode back and shows button 6 with its selected image.
        View restored = modeButton(startMain().findViewById(R.id.moreModeView), 6);
        assertEquals(main.getResources().getIdentifier("more_mode_006_sel", "mipmap", main.getPackageName()),
                shadowOf(((ImageButton) restored).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAidButtonTogglesAndItsLongPressRepeatsUntilReleased() throws Exception {
        MainActivity main = startMain();
        View aid = modeButton(main.findViewById(R.id.moreModeView), 4);
        // A touch taken over by the scrolling row is no tap.
        press(aid, MotionEvent.ACTION_DOWN, 5, 5);
        press(aid, MotionEvent.ACTION_CANCEL, 5, 5);
        assertFalse(stored(0).getIsAidOn());
        press(aid, MotionEvent.ACTION_DOWN, 5, 5);
        press(aid, MotionEvent.ACTION_UP, 5, 5);
        // A full down and up toggles aid on and sends a 0xAF lamp packet.
        assertTrue(stored(0).getIsAidOn());
        assertFalse(packets(advertised(400), LAMP, 0xAF).isEmpty());

        idleFor(100);
        press(aid, MotionEvent.ACTION_DOWN, 5, 5);
        // Holding past the long-press timeout starts the repeated 0xB1 packets.
        idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        // While held, a new serial number every 120 ms; once released, none.
        assertTrue(serialNumbers(packets(advertised(400), LAMP, 0xB1)).size() >= 2);
        press(aid, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(packets(advertised(400), LAMP, 0xB1).isEmpty());
        // The long press leaves aid on; the release does not toggle it.
        assertTrue(stored(0).getIsAidOn());
    }

    /**
     * Collects the distinct bytes at index 3, so repeats of the same packet count only once.
     */
    private static Set<Byte> serialNumbers(List<byte[]> packets) {
        Set<Byte> serials = new HashSet<>();
        for (byte[] packet : packets) {
            serials.add(packet[3]);
        }
        return serials;
    }

    @Test
    public void deviceTypeModesSendTheirOwnCommands() throws Exception {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        group(GroupModel.GROUPED_TYPE_CTRGB, GroupModel.DEVICE_TYPE_CTRGB, "Colour", "01");
        group(GroupModel.GROUPED_TYPE_FAN, GroupModel.DEVICE_TYPE_FAN, "Fan", "02");
        MainActivity main = startMain();
        tapTab(main, 1);
        // Button 9 on the colour panel sends the RGB bytes 250, 0, 0 on command 0xCA.
        modeButton(main.findViewById(R.id.multiMoreModeView), 9).performClick();
        assertArrayEquals(new byte[]{(byte) 250, 0, 0}, data(advertised(400), LAMP, 0xCA, 3));
        tapTab(main, 2);
        // Button 12 on the fan panel saves index 12 and sends three zero bytes on command 0x14.
        modeButton(main.findViewById(R.id.fanMoreModeView), 12).performClick();
        assertEquals(12, stored(2).getColorTempModeIndex());
        assertArrayEquals(new byte[]{0, 0, 0}, data(advertised(400), LAMP, 0x14, 3));
    }

    @Test
    public void theTimerCountsDownAndTheLeftBarButtonCancelsIt() throws Exception {
        MainActivity main = startMain();
        PickerView picker = pickTime(main, 0, 1, 5);
        // 0 h 1 min 5 s is 65 s, so the stored end time is expected near now + 65000 ms; the 1000
        // ms slack covers the time the click takes.
        long end = System.currentTimeMillis() + 65000;
        picker.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(end, stored(0).getTimeInterval(), 1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.timerView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.titleTextView).getVisibility());
        List<AdvertiseData> sent = advertised(400);
        // The lamp packet carries the picked hours, minutes and seconds as they are, and the fan
        // stream sends 1, 0, 0 for the same time.
        assertArrayEquals(new byte[]{0, 1, 5}, data(sent, LAMP, 0xB2, 3));
        assertArrayEquals(new byte[]{1, 0, 0}, data(sent, FAN, 0x41, 3));

        // Cancelling sets the stored end time to 0, swaps the countdown back for the title and
        // sends a 0xB3 lamp packet.
        main.findViewById(R.id.leftBarButton).performClick();
        assertEquals(Long.valueOf(0), stored(0).getTimeInterval());
        assertEquals(View.GONE, main.findViewById(R.id.timerView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleTextView).getVisibility());
        assertFalse(packets(advertised(400), LAMP, 0xB3).isEmpty());
    }

    @Test
    public void timesUnderThreeSecondsAreDropped() throws Exception {
        MainActivity main = startMain();
        // 2 s is under the three-second minimum, so nothing is stored, no countdown shows and no
        // 0xB2 packet is sent.
        pickTime(main, 0, 0, 2).findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(Long.valueOf(0), stored(0).getTimeInterval());
        assertEquals(View.GONE, main.findViewById(R.id.timerView).getVisibility());
        assertTrue(packets(advertised(400), LAMP, 0xB2).isEmpty());
    }

    private static PickerView pickTime(MainActivity main, int hour, int minute, int second) {
        // Mode button 5 opens the time picker dialog.
        modeButton(main.findViewById(R.id.moreModeView), 5).performClick();
        idle();
        PickerView picker = (PickerView) ShadowDialog.getLatestDialog();
        ((LoopView) picker.findViewById(R.id.loopviewhour)).setValue(hour);
        ((LoopView) picker.findViewById(R.id.loopviewminute)).setValue(minute);
        ((LoopView) picker.findViewById(R.id.loopviewsecond)).setValue(second);
        return picker;
    }

    @Test
    public void fanSpeedFanSwitchAndLightSwitchSaveAndBroadcast() throws Exception {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        group(GroupModel.GROUPED_TYPE_FAN, GroupModel.DEVICE_TYPE_FAN, "Fan", "01");
        MainActivity main = startMain();
        tapTab(main, 1);
        SeekBar speedBar = main.findViewById(R.id.fanSeekBar);
        // At 70 % of the width the bar settles on a whole speed; the range 3 to 5 allows for
        // padding, and the progress must equal speed * 10.
        touch(speedBar, speedBar.getWidth() * 0.7f, speedBar.getHeight() / 2f);
        int speed = (int) stored(1).getSpeed();
        assertTrue(speed >= 3 && speed <= 5);
        assertEquals(speed * 10, speedBar.getProgress());
        // The spin time drops 100 ms per speed step from 1100 at speed 1, so speed 4 gives 800.
        assertEquals(1100 - 100 * (speed - 1), main.findViewById(R.id.fanImageView).getAnimation().getDuration());
        assertArrayEquals(new byte[]{0x20, (byte) speed}, data(advertised(400), FAN, 0x31, 2));

        // Turning the fan off removes the spin animation and sends a 0x12 lamp packet.
        main.findViewById(R.id.fanSwitchButton).performClick();
        assertFalse(stored(1).getIsFanOn());
        assertFalse(main.findViewById(R.id.fanSwitchButton).isSelected());
        assertNull(main.findViewById(R.id.fanImageView).getAnimation());
        assertFalse(packets(advertised(400), LAMP, 0x12).isEmpty());

        // The light switch on the fan panel sets aid on and leaves the fan flag off.
        main.findViewById(R.id.fanLightSwitchButton).performClick();
        assertTrue(stored(1).getIsAidOn());
        assertFalse(stored(1).getIsFanOn());
        assertFalse(packets(advertised(400), LAMP, 0x10).isEmpty());
    }

    @Test
    public void thePairButtonBroadcastsThePairCode() throws Exception {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.connectionTextView).getParent()).getChildAt(0).performClick();
        List<AdvertiseData> sent = advertised(400);
        // The pair-code bytes expected on each stream for the default control group.
        assertArrayEquals(new byte[]{0, 0, 0}, data(sent, LAMP, 0xA2, 3));
        assertArrayEquals(new byte[]{0x3F, (byte) 0x90, (byte) 0x81}, data(sent, FAN, 0x28, 3));
    }

    @Test
    public void theMenuResetsDevicesAfterConfirmingAndOpensItsScreens() throws Exception {
        MainActivity main = startMain();
        // Menu item 0 asks for confirmation first; no 0xA3 packet is sent before it is confirmed.
        menuItem(main, 0);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(packets(advertised(400), LAMP, 0xA3).isEmpty());
        confirm.findViewById(R.id.confirmButton).performClick();
        // 0xF0FF is passed in place of LAMP or FAN to find the 0x45 packet sent after confirming.
        assertFalse(packets(advertised(400), 0xF0FF, 0x45).isEmpty());

        menuItem(main, 1);
        // Item 1 opens group management for a result with request code 10; item 2 opens settings.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
        menuItem(main, 2);
        assertEquals(SettingsTableActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
