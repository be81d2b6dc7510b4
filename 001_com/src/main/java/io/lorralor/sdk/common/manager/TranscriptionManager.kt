/*
 * Records speech through Android's SpeechRecognizer and keeps the top recognition match in one
 * shared singleton. startTranscription stores the context and clears the previous result. It then
 * replaces any earlier recognizer, requests microphone permission if it is missing, builds a
 * free-form recognition intent in the device locale and starts listening. The listener writes the
 * first match into transcriptionResult when results arrive, and finishTranscription stops
 * listening so the recognizer can end the session. Read transcriptionResult only after
 * startTranscription has run at least once, because it is lateinit.
 */
package io.lorralor.sdk.common.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Locale

class TranscriptionManager {
    /**
     * State lives in a Kotlin object nested in the class, so every caller shares one recognizer,
     * one context and one result.
     */
    object shared {
        private var _context: Context? = null
        /**
         * Request code 1 is passed to requestPermissions, and the activity's permission callback
         * receives this same value back.
         */
        private const val RecordAudioRequestCode = 1

        init {
            println("MTKDataManager initialized")
        }

        private var forceFinished: Boolean = false

        private var speechRecognizer: SpeechRecognizer? = null

        private var speechRecognizerIntent: Intent? = null

        /**
         * Reading this before the first startTranscription throws
         * UninitializedPropertyAccessException; each start resets it to an empty string.
         */
        lateinit var transcriptionResult: String

        fun startTranscription (context: Context) {
            _context = context
            forceFinished = false
            transcriptionResult = ""
            // Destroying the previous recognizer before creating a new one means repeated starts
            // keep at most one live recognizer.
            speechRecognizer?.destroy()
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(_context)
            _context?.let {
                if (ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    this.checkPermission()
                }

                speechRecognizer?.setRecognitionListener(null)
                speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                speechRecognizerIntent?.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )

                speechRecognizerIntent?.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE,
                    Locale.getDefault().toLanguageTag()
                )
                // Asks the recognizer to treat 5000 ms of silence as a possibly complete
                // utterance; the key is given as a raw string rather than a RecognizerIntent
                // constant.
                speechRecognizerIntent?.putExtra(
                    "android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS",
                    5000
                )
                speechRecognizerIntent?.putExtra(
                    "android.speech.extra.GET_AUDIO", true)
                speechRecognizerIntent?.putExtra(
                    "android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR"
                )

                // Keeps the best recognition match as the transcription result
                speechRecognizer?.setRecognitionListener(object : RecognitionListener {
                    override fun onReadyForSpeech(params: Bundle?) {}

                    override fun onBeginningOfSpeech() {}

                    override fun onRmsChanged(rmsdB: Float) {}

                    override fun onBufferReceived(buffer: ByteArray?) {}

                    override fun onEndOfSpeech() {}

                    override fun onError(error: Int) {}

                    override fun onResults(results: Bundle?) {
                        val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        // A null or empty match list leaves transcriptionResult unchanged, so it
                        // stays at the empty string set when transcription started.
                        if (!matches.isNullOrEmpty()) {
                            transcriptionResult = matches[0]
                        }
                    }

                    override fun onPartialResults(partialResults: Bundle?) {}

                    override fun onEvent(eventType: Int, params: Bundle?) {}
                })

                speechRecognizer?.startListening(speechRecognizerIntent)
            }
        }

        fun finishTranscription() {
            forceFinished = true
            speechRecognizer?.stopListening()
            speechRecognizerIntent?.extras
        }

        private fun checkPermission() {
            // The stored context must be an Activity, otherwise this cast throws
            // ClassCastException.
            val activity = _context as Activity
            ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.RECORD_AUDIO), RecordAudioRequestCode)
        }

    }
}
