package com.bralerix.inputmethod.keyboard.voice;

import android.speech.SpeechRecognizer;

import com.bralerix.IMEApplication;

public final class VoiceInputHelper {
    /**
     * Whether the device has a speech recognizer.
     */
    public static boolean isAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(IMEApplication.getInstance());
    }
}
