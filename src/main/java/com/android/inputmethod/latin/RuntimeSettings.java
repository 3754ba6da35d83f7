/*
 * Keeps one eagerly created settings object that reports the app's configured locale and runs
 * one-shot voice input. startVoiceInput makes a new SpeechRecognizer on each call and asks for
 * free-form recognition in that locale. It hands the top result to LatinIME.onCodeInput as text,
 * so it is typed the same way as text sent by the panel.
 */
package com.android.inputmethod.latin;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings that follow the keyboard while it runs.
 */
public final class RuntimeSettings {
    private static final RuntimeSettings instance = new RuntimeSettings();

    public static RuntimeSettings getInstance() {
        return instance;
    }

    /**
     * The keyboard types in the language of the app's current configuration.
     */
    public Locale getCurrentLocale() {
        // Read from the configuration on each call, so a change of the app's locale shows up the
        // next time it is asked.
        return IMEApplication.getInstance().getResources().getConfiguration().locale;
    }

    /**
     * Listens once through Android's speech recognizer and types the best result.
     */
    public void startVoiceInput(final LatinIME ime) {
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(ime);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts =
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Recognition results come best first, so only the first is typed. A missing or
                // empty list types nothing.
                if (texts != null && !texts.isEmpty()) {
                    ime.onCodeInput(KeyboardKey.CODE_OUTPUT_TEXT, texts.get(0));
                }
                // Each call makes its own recognizer, so it is destroyed after the one result or
                // error it waits for. All other callbacks are left empty.
                recognizer.destroy();
            }

            @Override
            public void onError(int error) {
                recognizer.destroy();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // toLanguageTag turns Locale en_US into "en-US", the BCP 47 form that EXTRA_LANGUAGE
        // takes.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, getCurrentLocale().toLanguageTag()));
    }
}
