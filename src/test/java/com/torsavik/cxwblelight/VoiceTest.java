/*
 * Drives voice control through the test SpeechRecognizer: phrases are queued with hear, and
 * idleFor advances the main looper's clock so prompts and listening rounds run. Results are read
 * from the dialog's two message views, the first stored group and the advertised packets. Phrases
 * wait in the recognizer's static list, so a phrase can outlive one dialog and be taken by a later
 * round. resetSingletons clears that list along with the singletons.
 */
package com.torsavik.cxwblelight;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.dialog.VideoDialog.SpeechManager;
import com.torsavik.cxwblelight.dialog.VideoDialog.VideoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.torsavik.cxwblelight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice control through the speech stand-in: a prompt is spoken for 400 ms, then a listening round
 * takes the next phrase handed in after 500 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Before
    public void setUp() throws Exception {
        // Without this, a SpeechManager or a queued phrase from an earlier test would answer this
        // test's rounds.
        resetSingletons();
    }

    private static VideoDialog startVoice(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.voiceTextView).getParent()).getChildAt(0).performClick();
        idle();
        // Clicking opens the voice dialog, which is the newest dialog once the looper has idled.
        return (VideoDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(VideoDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aRecognisedPhraseRunsItsCommandAndAnUnknownOneGetsAHint() throws Exception {
        MainActivity main = startMain();
        VideoDialog dialog = startVoice(main);
        // The greeting prompt shows on the left as soon as the dialog opens.
        assertEquals("您好我在", text(dialog, R.id.leftMessageTextView));

        SpeechRecognizer.hear("白光");
        // 1000 ms covers one 400 ms prompt plus the 500 ms wait before the round takes the phrase.
        idleFor(1000);
        // 白光 selects colour-temperature mode 1 at a temperature of 1000, written through to the
        // first stored group.
        assertEquals(1, stored(0).getColorTempModeIndex());
        assertEquals(1000f, stored(0).getColorTemp(), 0f);
        assertEquals("已调节", text(dialog, R.id.leftMessageTextView));
        assertEquals("白光", text(dialog, R.id.rightMessageTextView));
        // The change also goes out as lamp packets with command byte 0xA8.
        assertFalse(packets(advertised(400), LAMP, 0xA8).isEmpty());

        SpeechRecognizer.hear("你好");
        idleFor(1000);
        // An unknown phrase is echoed on the right and answered with a hint on the left.
        assertTrue(text(dialog, R.id.leftMessageTextView).startsWith("你可以说"));
        assertEquals("你好", text(dialog, R.id.rightMessageTextView));

        // A round that hears nothing gets a hint too, and listening goes on.
        idleFor(1000);
        // The empty round clears the echo of the previous phrase.
        assertEquals("", text(dialog, R.id.rightMessageTextView));
        SpeechRecognizer.hear("关灯");
        idleFor(1000);
        // Listening carried on after the empty round, so this phrase still switches the light off.
        assertFalse(stored(0).getIsOn());
    }

    @Test
    public void cancelStopsListeningAndTheBackgroundPausesIt() {
        MainActivity main = startMain();
        VideoDialog cancelled = startVoice(main);
        // Cancelling stops the rounds, so the phrase below stays queued and the light stays on.
        cancelled.cancel();
        SpeechRecognizer.hear("关灯");
        idleFor(3000);
        assertTrue(stored(0).getIsOn());
        assertFalse(cancelled.isShowing());
        // Shown again, it is seen again.
        cancelled.show();
        // Showing the cancelled dialog again restores its content view and full opacity.
        assertEquals(View.VISIBLE, cancelled.findViewById(android.R.id.content).getVisibility());
        assertEquals(1f, cancelled.getWindow().getAttributes().alpha, 0f);
        cancelled.dismiss();

        // Started again, the next round hears the phrase; in the background it waits.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        startVoice(controller.get());
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, null);
        // With the only process marked as cached, the app counts as being in the background.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        controller.pause().stop();
        idleFor(3000);
        // Stopped and in the background, no round takes the phrase for three seconds.
        assertTrue(stored(0).getIsOn());
        controller.restart().resume();
        idleFor(1000);
        // Back in front, a round takes the waiting 关灯 and the light goes off.
        assertFalse(stored(0).getIsOn());

        // Paused while listening, the phrase waits for the round that starts on return.
        idleFor(400);
        // After 400 ms more the next round is listening when 开灯 is queued, but pausing at once
        // keeps it from being taken.
        SpeechRecognizer.hear("开灯");
        controller.pause().stop();
        idleFor(3000);
        assertFalse(stored(0).getIsOn());
        controller.restart();
        idleFor(600);
        // Restart alone, without resume, is enough for the next round to take 开灯 within 600 ms.
        assertTrue(stored(0).getIsOn());
    }

    @Test
    public void phrasesMatchTheFirstCommandInOrder() {
        List<String> heard = new ArrayList<>();
        // Runs the manager directly with the greeting prompt. The callback logs each command, and
        // onMessage logs only hints.
        SpeechManager.getInstance().startSpeaking("您好我在", 4, new SpeechManager.SpeechCallback() {
            public void onVolumeChanged(int volume) {
            }

            public void onMessage(String message, String text) {
                if (message.startsWith("你可以说")) {
                    heard.add("hint");
                }
            }

            public void onMode(int mode) {
                heard.add("mode " + mode);
            }

            public void onSwitch(Boolean isOn) {
                heard.add("switch " + isOn);
            }

            public void onAidSwitch(Boolean isOn) {
                heard.add("aid " + isOn);
            }

            public void onBrightness(int brightness) {
                heard.add("brightness " + brightness);
            }

            public void onFan(int speed) {
                heard.add("fan " + speed);
            }
        });
        // "中性" is full light before the fan's "中"; the aid switch comes before "辅", fan direction
        // before 黄 (ZHUAN holds HUAN), 百分 is never 白, and 100 and 二十 come before 10 and 十.
        String[] phrases = {"中性光", "小夜灯", "辅助光", "打开辅助光", "关闭辅助光", "正转", "开灯", "关灯", "关闭风扇",
                "低档", "高档", "亮度百分之二十", "亮度100%", "亮度百分之百", "你好"};
        // All phrases are queued at once; each round takes the next one in order.
        for (String phrase : phrases) {
            SpeechRecognizer.hear(phrase);
        }
        // 900 ms per phrase is one 400 ms prompt plus one 500 ms round; 15 phrases plus 100 ms
        // spare give 13600 ms.
        idleFor(phrases.length * 900 + 100);
        // Brightness runs on a 0 to 1000 scale: 二十 (20%) gives 200, and 100% or 百分之百 give 1000.
        assertEquals(Arrays.asList("mode 2", "mode 3", "mode 4", "aid true", "aid false", "mode 11", "switch true",
                "switch false", "fan 0", "fan 1", "fan 3", "brightness 200", "brightness 1000", "brightness 1000",
                "hint"), heard);
        // Stops the shared manager so its rounds do not run on after the test.
        SpeechManager.getInstance().stopSpeech();
    }
}
