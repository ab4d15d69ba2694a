/*
 * Stand-in for the iFlytek speech cloud (com.iflytek.cloud), a cloud service that is not rebuilt
 * here: only the members this app calls.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Listens to no microphone: hear() hands in what would be said. A listening round takes the next
 * phrase handed in, a short while after it starts, and reports its volume, the end of speech and
 * then, posted, its dictation result; with no phrase waiting it ends with an error. stopListening
 * ends the round at once and still recognises it; cancel drops it.
 */
public class SpeechRecognizer {

    static final long LISTEN_MS = 500;

    private static final LinkedList<String> sPhrases = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;

    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            endRound();
        }
    };

    /**
     * Queues a phrase for the next listening round, as a microphone would hear it.
     */
    public static synchronized void hear(String phrase) {
        sPhrases.add(phrase);
    }

    private static synchronized String nextPhrase() {
        return sPhrases.poll();
    }

    /**
     * Calls onInit(0) at once and always returns a recognizer; the library returns null when no
     * SpeechUtility has been created.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        listener.onInit(0);
        return new SpeechRecognizer();
    }

    /**
     * Engine settings; the stand-in has no engine to apply them to.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mHandler.removeCallbacksAndMessages(null);
        mListener = listener;
        listener.onBeginOfSpeech();
        mHandler.postDelayed(mRound, LISTEN_MS);
        return 0;
    }

    private void endRound() {
        final RecognizerListener listener = mListener;
        final String phrase = nextPhrase();
        listener.onVolumeChanged(phrase == null ? 0 : Math.min(30, phrase.length() * 5), new byte[0]);
        if (phrase == null) {
            listener.onError(new SpeechError());
            return;
        }
        listener.onEndOfSpeech();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new RecognizerResult(dictation(phrase)), true);
            }
        });
    }

    public void stopListening() {
        if (mHandler.hasCallbacks(mRound)) {
            mHandler.removeCallbacks(mRound);
            endRound();
        }
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The phrase as one dictation result, one word per character.
     */
    private static String dictation(String phrase) {
        try {
            JSONArray words = new JSONArray();
            for (int i = 0; i < phrase.length(); i++) {
                JSONObject candidate = new JSONObject().put("w", phrase.substring(i, i + 1)).put("sc", 0);
                words.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", words).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
