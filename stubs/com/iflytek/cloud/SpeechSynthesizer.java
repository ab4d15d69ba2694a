/*
 * Stand-in for the iFlytek speech cloud (com.iflytek.cloud), a cloud service that is not rebuilt
 * here: only the members this app calls.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


/**
 * Speaks nothing aloud: a text is "spoken" for a short while on the main looper, then completes.
 */
public class SpeechSynthesizer {

    static final long SPEAK_MS = 400;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SynthesizerListener mListener;
    private boolean mPaused;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mListener.onCompleted(null);
        }
    };

    /**
     * Calls onInit(0) at once and always returns a synthesizer; the library returns null when no
     * SpeechUtility exists.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        listener.onInit(0);
        return new SpeechSynthesizer();
    }

    /**
     * Engine settings; the stand-in has no engine to apply them to.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        mHandler.removeCallbacksAndMessages(null);
        mListener = listener;
        mPaused = false;
        listener.onSpeakBegin();
        mHandler.postDelayed(mCompletion, SPEAK_MS);
        return 0;
    }

    public void stopSpeaking() {
        mHandler.removeCallbacksAndMessages(null);
        mPaused = false;
    }

    public void pauseSpeaking() {
        if (mListener != null && !mPaused && mHandler.hasCallbacks(mCompletion)) {
            mHandler.removeCallbacks(mCompletion);
            mPaused = true;
            mListener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (mPaused) {
            mPaused = false;
            mListener.onSpeakResumed();
            mHandler.postDelayed(mCompletion, SPEAK_MS);
        }
    }
}
