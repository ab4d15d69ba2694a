/*
 * Runs a spoken command loop for a light or fan device on the iFlytek speech SDK, through one
 * shared instance. startSpeaking speaks a prompt. When the prompt finishes, the recognizer
 * listens, and the text it returns is turned into pinyin and matched against command keywords. A
 * match reports the command through SpeechCallback and speaks a confirmation; no match, or a
 * recognition error, speaks a random usage hint instead. Each spoken reply leads to a new
 * listening round, so the loop runs until stopSpeech sets the state to stopped, which the
 * completion, error and result handlers check before going on.
 */
package com.torsavik.cxwblelight.dialog.VideoDialog;

import android.os.Bundle;
import android.os.Environment;

import com.torsavik.cxwblelight.app.App;
import com.torsavik.cxwblelight.models.GroupModel;
import com.github.promeg.pinyinhelper.Pinyin;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Single instance shared by the whole app, obtained through getInstance; its state fields are
 * shared by every caller and by the SDK listener callbacks.
 */
public class SpeechManager {

    private static SpeechManager instance;

    private SpeechCallback mCallback;

    /**
     * Holds the recognized text of the current round. startListening resets it to null, saveResult
     * fills it once, and endOfSpeech overwrites it with the pinyin form before matching.
     */
    private String mResultText = null;

    /**
     * Cleared to false at the start of matching in endOfSpeech, and read right after to decide
     * between the confirmation and a hint.
     */
    private Boolean mSuccess;

    /**
     * Hints for non-fan devices, 12 entries, picked at random by speakingMessage; the fan list
     * below has 19 entries and adds fan and aid-switch phrases.
     */
    private String[] mDataStrings = {"你可以说“黄光”", "你可以说“白光”", "你可以说“全亮”", "你可以说“小夜灯”", "你可以说“辅助光”",
            "你可以说“开灯”", "你可以说“关灯”", "你可以说“亮度百分之二十”", "你可以说“亮度百分之四十”", "你可以说“亮度百分之六十”", "你可以说“亮度百分之八十”", "你可以说“亮度百分之百”"};

    private String[] mFanDataStrings = {"你可以说“黄光”", "你可以说“白光”", "你可以说“全亮”", "你可以说“小夜灯”", "你可以说“打开辅助光”", "你可以说“关闭辅助光”",
            "你可以说“开灯”", "你可以说“关灯”", "你可以说“低档”", "你可以说“中档”", "你可以说“高档”",
            "你可以说“正转", "你可以说“反转”", "你可以说“关闭风扇”",
            "你可以说“亮度百分之二十”", "你可以说“亮度百分之四十”", "你可以说“亮度百分之六十”", "你可以说“亮度百分之八十”", "你可以说“亮度百分之百”"};

    /**
     * Values of style, which records whether the loop is speaking, listening or stopped, so that
     * pause, resume and the SDK callbacks know what to act on.
     */
    public static final int SPEECH_STYLE_RECOGNIZER = 0;
    public static final int SPEECH_STYLE_SYNTHESIZER = 1;
    public static final int SPEECH_STYLE_STOP = 2;

    private int style = SPEECH_STYLE_STOP; //默认为停止状态
    private int mDeviceType = 0;

    //语音合成对象
    private SpeechSynthesizer mTts;
    //语音听写对象
    private SpeechRecognizer mIat;

    /**
     * Starts at -1 on each listening round so that the first volume report of the round is always
     * forwarded, since no real level equals -1.
     */
    private int mVolume = -1;

    /**
     * Lazily creates the instance under the class lock; the constructor needs App.getContext(), so
     * the application context must exist before the first call.
     */
    public static synchronized SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    private SpeechManager() {
        mTts = SpeechSynthesizer.createSynthesizer(App.getContext(), mTtsInitListener);
        mIat = SpeechRecognizer.createRecognizer(App.getContext(), mInitListener);
    }

    //合成参数
    public void setSpeakingParam() {
        // Setting params to null first clears the earlier settings; this method runs before every
        // utterance, so each one starts from the same configuration.
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("tts_data_notify", "1");
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");
        // Android stream type 3 is the music stream.
        mTts.setParameter("stream_type", "3");// 设置播放器音频流类型
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "pcm");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
    }

    //听写参数
    public void setListeningParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点
        mIat.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Like the synthesizer, this is applied before every listening round, so each round uses
        // the same endpoint limits and output file.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * deviceType selects the hint list in speakingMessage. callback receives every command and
     * message until it is replaced by a later call.
     */
    public void startSpeaking(String text, int deviceType, SpeechCallback callback) {
        // callback must be non-null, because the matching and hint paths call it without a check;
        // only the volume path tolerates null.
        mDeviceType = deviceType;
        mCallback = callback;
        startSpeaking(text);
    }

    /**
     * Used for prompts, confirmations and hints alike; setting style before starting lets
     * onCompleted know that listening should follow.
     */
    private void startSpeaking(String text) {
        style = SPEECH_STYLE_SYNTHESIZER;
        setSpeakingParam();
        mTts.startSpeaking(text, mTtsListener);
    }

    /**
     * Resetting mResultText is required, because saveResult only stores a result while the field
     * is null; without the reset, every round would reuse the first round's text.
     */
    private void startListening() {
        mVolume = -1;
        style = SPEECH_STYLE_RECOGNIZER;
        mResultText = null;
        setListeningParam();
        mIat.startListening(mRecognizerListener);
    }

    //停止
    public void stopSpeech() {
        // style is set before stopping, so any completion, error or result callback that arrives
        // afterwards sees STOP and does not restart the loop.
        style = SPEECH_STYLE_STOP;
        mIat.stopListening();
        mTts.stopSpeaking();
    }

    //暂停，可恢复
    public void pauseSpeech() {
        if (style == SPEECH_STYLE_RECOGNIZER) {
            // Cancelled, not stopped: a stopped round would still deliver its result while paused.
            mIat.cancel();
        }
        if (style == SPEECH_STYLE_SYNTHESIZER) {
            mTts.pauseSpeaking();
        }
    }

    //恢复暂停
    public void resumeSpeech() {
        // Resuming a paused recognition starts a fresh round rather than continuing, because pause
        // cancelled the old one; in the stopped state, neither branch runs.
        if (style == SPEECH_STYLE_RECOGNIZER) {
            startListening();
        }
        if (style == SPEECH_STYLE_SYNTHESIZER) {
            mTts.resumeSpeaking();
        }
    }

    /**
     * 语音合成监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            // Completion after stopSpeech ends the loop; otherwise, every finished utterance,
            // whether a prompt, a confirmation or a hint, hands over to listening.
            if (style == SPEECH_STYLE_STOP) {
                return;
            }
            startListening();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {

        }
    };

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {

        }
    };

    /**
     * Only the first result that parses to non-null text is kept for the round; later chunks of
     * the same round are ignored.
     */
    private void saveResult(RecognizerResult results) {
        if (mResultText == null) {
            mResultText = JsonParser.parseIatResult(results.getResultString());
        }
    }

    private void endOfSpeech() {
        // 原始识别文本，部分关键字直接按汉字匹配
        String rawText = mResultText;
        // An empty round (no parsed text) is treated like an unmatched one: a hint is spoken with
        // empty recognized text.
        if (rawText == null) {
            speakingMessage("");
            return;
        }
        // Matching runs on pinyin so that homophones the recognizer picks instead of the intended
        // characters still match. The branches are tried in order and only the first match fires,
        // so earlier, looser checks shadow later ones: "中性" reaches 全亮 before the fan's "中" check,
        // and single-character keys like "小" or "辅" catch any phrase containing them. Phrases
        // that a looser key would catch are therefore tried first: fan direction (转 holds 黄's
        // syllable), the aid switch before "辅", 百分 (百 sounds like 白) never means white, and
        // 100 and the tens come before 10 and 十.
        mResultText = toPinyin(rawText);
        // Matching mixes pinyin checks on mResultText with raw character checks on rawText for 正,
        // 反 and 开.
        mSuccess = false;
        if (mResultText.indexOf(toPinyin("正转")) != -1 || rawText.indexOf("正") != -1) {
            setMode("正转", 11);
        } else if (mResultText.indexOf(toPinyin("反转")) != -1 || rawText.indexOf("反") != -1) {
            setMode("反转", 12);
        } else if (mResultText.indexOf(toPinyin("黄")) != -1) {
            setMode("黄光", 0);
        } else if (mResultText.indexOf(toPinyin("白")) != -1 && mResultText.indexOf(toPinyin("百分")) == -1) {
            setMode("白光", 1);
        } else if (mResultText.indexOf(toPinyin("中性")) != -1 || mResultText.indexOf(toPinyin("全亮")) != -1 || mResultText.indexOf(toPinyin("最亮")) != -1 ) {
            setMode("全亮", 2);
        } else if (mResultText.indexOf(toPinyin("小")) != -1 || mResultText.indexOf(toPinyin("夜")) != -1 ) {
            setMode("小夜灯", 3);
        } else if (mResultText.indexOf(toPinyin("打开辅助光")) != -1 || mResultText.indexOf(toPinyin("开辅助")) != -1) {
            setAidSwitch("打开辅助光", true);
        } else if (mResultText.indexOf(toPinyin("关闭辅助光")) != -1 || mResultText.indexOf(toPinyin("关闭辅助")) != -1) {
            setAidSwitch("关闭辅助光", false);
        } else if (mResultText.indexOf(toPinyin("辅")) != -1 || mResultText.indexOf(toPinyin("助")) != -1 ) {
            setMode("辅助光", 4);
        } else if (mResultText.indexOf(toPinyin("开灯")) != -1 || rawText.indexOf("开") != -1) {
            setSwitch("开灯", true);
        } else if (mResultText.indexOf(toPinyin("关灯")) != -1 ) {
            setSwitch("关灯", false);
        } else if (mResultText.indexOf(toPinyin("关闭风扇")) != -1) {
            setFan("关闭风扇", 0);
        } else if (mResultText.indexOf(toPinyin("低")) != -1) {
            setFan("低挡", 1);
        } else if (mResultText.indexOf(toPinyin("中")) != -1) {
            setFan("中挡", 2);
        } else if (mResultText.indexOf(toPinyin("高")) != -1) {
            setFan("高挡", 3);
        } else if (mResultText.indexOf("100") != -1 || mResultText.indexOf(toPinyin("一百")) != -1 || mResultText.indexOf(toPinyin("百分之百")) != -1) {
            // Brightness goes to the callback as percent times ten, so 20 percent is sent as 200
            // and full brightness as 1000.
            setBrightness("亮度百分之百", 1000);
        } else if (mResultText.indexOf("20") != -1 || mResultText.indexOf(toPinyin("二十")) != -1) {
            setBrightness("亮度百分之二十", 200);
        } else if (mResultText.indexOf("30") != -1 || mResultText.indexOf(toPinyin("三十")) != -1) {
            setBrightness("亮度百分之三十", 300);
        } else if (mResultText.indexOf("40") != -1 || mResultText.indexOf(toPinyin("四十")) != -1) {
            setBrightness("亮度百分之四十", 400);
        } else if (mResultText.indexOf("50") != -1 || mResultText.indexOf(toPinyin("五十")) != -1) {
            setBrightness("亮度百分之五十", 500);
        } else if (mResultText.indexOf("60") != -1 || mResultText.indexOf(toPinyin("六十")) != -1) {
            setBrightness("亮度百分之六十", 600);
        } else if (mResultText.indexOf("70") != -1 || mResultText.indexOf(toPinyin("七十")) != -1) {
            setBrightness("亮度百分之七十", 700);
        } else if (mResultText.indexOf("80") != -1 || mResultText.indexOf(toPinyin("八十")) != -1) {
            setBrightness("亮度百分之八十", 800);
        } else if (mResultText.indexOf("90") != -1 || mResultText.indexOf(toPinyin("九十")) != -1) {
            setBrightness("亮度百分之九十", 900);
        } else if (mResultText.indexOf("10") != -1 || mResultText.indexOf(toPinyin("十")) != -1) {
            setBrightness("亮度百分之十", 100);
        }
        // mSuccess is set only inside setMessage. If no branch matched, the user hears a random
        // hint instead, shown with the recognized text.
        if (mSuccess) {
            return;
        }
        speakingMessage(rawText);
    }

    /**
     * The set methods share one pattern: report the command through the callback, then confirm
     * through setMessage. Mode values are 0 to 4 for the light modes, plus 11 and 12 for the fan
     * direction.
     */
    private void setMode(String text, int mode) {
        mCallback.onMode(mode);
        setMessage(text);
    }

    private void setFan(String text, int speed) {
        mCallback.onFan(speed);
        setMessage(text);
    }

    private void setBrightness(String text, int brightness) {
        mCallback.onBrightness(brightness);
        setMessage(text);
    }

    private void setSwitch(String text, boolean isOn) {
        mCallback.onSwitch(isOn);
        setMessage(text);
    }

    private void setAidSwitch(String text, boolean isOn) {
        mCallback.onAidSwitch(isOn);
        setMessage(text);
    }

    /**
     * Speaking the confirmation moves style back to speaking, and its completion starts the next
     * listening round.
     */
    private void setMessage(String text) {
        mCallback.onMessage("已调节", text);
        startSpeaking("已调节");
        mSuccess = true;
    }


    /**
     * Converts to pinyin with & between pieces, then joins the pieces. A piece ending in G loses
     * that letter, so, for example, HUANG and HUAN both become HUAN; this lets front and back
     * nasal finals that the recognizer confuses still match.
     */
    private String toPinyin(String text) {
        String pinyin = Pinyin.toPinyin(text, "&");
        String[] split = pinyin.split("&");
        String result = "";
        for (String s : split) {
            if (s.endsWith("G")) {
                s = s.substring(0, s.length() - 1);
                result += s;
            } else {
                result += s;
            }
        }
        return result;
    }

    /**
     * Picks a hint at random and speaks it. message is the recognized text shown alongside it, or
     * empty after an error or an empty round.
     */
    private void speakingMessage(String message) {
        if (!(mDeviceType == GroupModel.DEVICE_TYPE_FAN || mDeviceType == GroupModel.DEVICE_TYPE_FAN_EE)) {
            double random = Math.random();
            // Math.random is below 1, so the index stays below the length. For example, 0.5 times
            // 12 gives 6, the 关灯 hint in the light list.
            int i = (int)(random * mDataStrings.length);
            String s = mDataStrings[Math.min(i, mDataStrings.length - 1)];
            startSpeaking(s);
            mCallback.onMessage(s, message);
        } else {
            double random = Math.random();
            int i = (int)(random * mFanDataStrings.length);
            String s = mFanDataStrings[Math.min(i, mFanDataStrings.length - 1)];
            startSpeaking(s);
            mCallback.onMessage(s, message);
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入

        }

        @Override
        public void onError(SpeechError error) {
            // Nothing heard or the round failed: a hint is spoken, and listening starts again
            // after it.
            if (style == SPEECH_STYLE_STOP) {
                return;
            }
            speakingMessage("");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            // The result arrives after this, in onResult.
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            saveResult(results);
            // Each chunk is saved as it arrives, but matching waits for the last one, and is
            // skipped once the loop has been stopped.
            if (!isLast || style == SPEECH_STYLE_STOP) {
                return;
            }
            endOfSpeech();
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only changes are forwarded, so a steady level does not trigger repeated callbacks.
            if (mVolume != volume) {
                mVolume = volume;
                if (mCallback != null) {
                    mCallback.onVolumeChanged(volume);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Receives the results of the loop on the SDK callback path. onMessage gets the spoken reply
     * first, then the recognized or matched text. Fan speeds run from 0 (fan off) to 3 (high).
     */
    public abstract static class SpeechCallback {
        //音量
        public abstract void onVolumeChanged(int volume);
        //TTS反馈
        public abstract void onMessage(String message, String text);
        //灯光模式
        public abstract void onMode(int mode);
        //开关
        public abstract void onSwitch(Boolean isOn);
        //辅助光
        public abstract void onAidSwitch(Boolean isOn);
        //亮度
        public abstract void onBrightness(int brightness);
        //风扇
        public abstract void onFan(int speed);

    }

}
