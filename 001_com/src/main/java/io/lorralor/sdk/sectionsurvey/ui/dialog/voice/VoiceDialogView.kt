/*
 * Runs a bottom-sheet dialog that records a spoken answer for one question, plays it back and
 * reports the result through a callback. Clicks go to a VoiceDialogPresenter built with this
 * dialog as its view. The overridden contract methods toggle buttons, the progress bar and the
 * status text, and they start or stop the VoiceRecorder and VoicePlayer against the single
 * audioFile. onCreate must run before any of these methods, because binding and presenter are only
 * assigned there. The callback gets objectId, path, transcription and duration after a recording,
 * or four nulls on cancel.
 */
package io.lorralor.sdk.sectionsurvey.ui.dialog.voice

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.content.res.AppCompatResources
import io.lorralor.android.service.speech.VoicePlayer
import io.lorralor.android.service.speech.VoiceRecorder
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.R
import io.lorralor.sdk.sectionsurvey.databinding.DialogVoiceBottomSheetBinding
import java.io.File
import io.lorralor.sdk.common.R as CommonR

/**
 * audioFile may be null, and then nothing is recorded or played; maxRecordingTimeMils is in
 * milliseconds and becomes the progress bar's maximum.
 */
class VoiceDialogView(
    context: Context,
    val questionId: String,
    private val locale: String,
    private val audioFile: File?,
    maxRecordingTimeMils: Int,
    callback: (String?, String?, String?, Double?) -> Unit
) : Dialog(context), VoiceDialogContract.View, View.OnClickListener {
    /**
     * setCurrentStatus maps each of these values to its own status text; before any status is set,
     * getCurrentRecordingStatus reports ready.
     */
    enum class VoiceRecordingStatus {
        ready, readyCount, recording, recorded, playing
    }

    /**
     * The no-title feature must be requested before content is set, and init runs in the
     * constructor, well before onCreate calls setContentView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    val recordingTime: Int = maxRecordingTimeMils
    /**
     * Kept nullable so both onRecorded and cancelRecording can call it with a safe call.
     */
    private var callback: ((String?, String?, String?, Double?) -> Unit)? = callback

    lateinit var presenter: VoiceDialogPresenter
    private var currentStatus: VoiceRecordingStatus? = null
    /**
     * Only stopVoiceRecorder writes this, so it stays 0.0 until a recording is stopped and then
     * keeps the last recording's length.
     */
    private var duration: Double = 0.toDouble()

    private var voiceRecorder: VoiceRecorder? = null
    private var voicePlayer: VoicePlayer? = null

    private var count = 0

    /**
     * Assigned in onCreate; any view method that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogVoiceBottomSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogVoiceBottomSheetBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(this.binding.root)

        this.binding.tvCancel.setOnClickListener(this)
        this.binding.tvSubmit.setOnClickListener(this)
        this.binding.ivRecordBtn.setOnClickListener(this)
        this.binding.ivStopRecord.setOnClickListener(this)
        this.binding.ivRefreshBtn.setOnClickListener(this)

        this.binding.ivStartAudio.setOnClickListener(this)

        // Submit starts disabled and only enableSubmit(true) turns it on.
        this.binding.tvSubmit.isEnabled = false

        // Back press and outside taps do not close the sheet, so it closes only through
        // dismissDialog.
        setCancelable(false)
        val window = window
        // Full width, height from content and pinned to the bottom, so the window looks like a
        // bottom sheet with rounded top corners.
        window?.let {
            it.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.layout_round_top_white))
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.windowAnimations = R.style.QuestionDialogAnimation
            it.attributes = layoutParams
            it.setGravity(Gravity.BOTTOM)
        }
        // The presenter is created after binding exists, so its first calls into the view can
        // touch widgets; the initial status is ready.
        presenter = VoiceDialogPresenter(this)
        setCurrentStatus(VoiceRecordingStatus.ready)
    }

    override fun onClick(v: View) {
        Util.addHaptic(v)
        // An id not in this list is ignored after the haptic.
        when (v.id) {
            R.id.tv_cancel -> presenter.onCancel()
            R.id.tv_submit -> presenter.onSubmit()
            R.id.iv_record_btn -> presenter.onClickRecord()
            R.id.iv_stop_record -> presenter.onStopRecord()
            R.id.iv_refresh_btn -> presenter.onRefresh()
            R.id.iv_start_audio -> presenter.onStartRecordedAudio()
        }
    }

    /**
     * The field is set at once, so a later getCurrentRecordingStatus sees it even off the main
     * thread, while the text change is posted to the main thread. Every status first gets the
     * base2 color, and only ready overrides it with the base color.
     */
    override fun setCurrentStatus(status: VoiceRecordingStatus) {
        currentStatus = status
        Util.runOnMainThread {
            binding.tvStatus.setTextColor(getColor(CommonR.color.mtk_common_base2TextColor, context))
            when (status) {
                VoiceRecordingStatus.ready -> {
                    binding.tvStatus.text =
                        context.getString(CommonR.string.common_text_tap_to_audio_record)
                    binding.tvStatus.setTextColor(
                        getColor(
                            CommonR.color.mtk_common_baseTextColor,
                            context
                        )
                    )

                }

                VoiceRecordingStatus.readyCount -> {
                    binding.tvStatus.text = context.getString(CommonR.string.common_text_ready)
                }

                VoiceRecordingStatus.recording -> {
                    binding.tvStatus.text = context.getString(CommonR.string.common_text_audio_recording)
                }

                VoiceRecordingStatus.recorded -> {
                    binding.tvStatus.text = context.getString(CommonR.string.common_text_audio_recorded)
                }

                VoiceRecordingStatus.playing -> {
                    binding.tvStatus.text = context.getString(CommonR.string.common_text_playing)
                }

                else -> {

                }
            }
        }
    }

    override fun onRecorded(
        objectId: String?,
        path: String?,
        transcription: String?,
        duration: Double?
    ) {
        callback?.invoke(objectId, path, transcription, duration)
    }

    override fun getCurrentRecordingStatus(): VoiceRecordingStatus {
        return currentStatus ?: VoiceRecordingStatus.ready
    }

    override fun getCurrentQuestionId(): String? {
        return questionId
    }

    override fun showRecordProgressbar() {
        Util.runOnMainThread {
            binding.pbRecord.visibility = View.VISIBLE
        }
    }

    override fun setEnabledRefreshRecordBtn(condition: Boolean) {
        Util.runOnMainThread {
            binding.ivRefreshBtn.isEnabled = condition
        }
    }

    override fun setEnableStopRecordBtn(condition: Boolean) {
        Util.runOnMainThread {
            binding.ivStopRecord.isEnabled = condition
        }
    }

    /**
     * Unlike the runOnMainThread wrappers above, this and the other bare visibility setters touch
     * views directly, so callers must already be on the main thread.
     */
    override fun showRefreshBtn() {
        binding.ivRefreshBtn.visibility = View.VISIBLE
    }

    override fun showStopBtn() {
        binding.ivStopRecord.visibility = View.VISIBLE
    }

    override fun hideRecordBtn() {
        binding.ivRecordBtn.visibility = View.GONE
    }

    override fun showRecordSec() {
        binding.tvRecordSec.visibility = View.VISIBLE
    }

    override fun setRecordSecBackground(i: Int) {
        Util.runOnMainThread {
            binding.tvRecordSec.background = AppCompatResources.getDrawable(context, i)
        }
    }

    override fun setRecordSec(sec: String?) {
        Util.runOnMainThread {
            binding.tvRecordSec.text = sec
        }
    }

    override fun setRecordProgressbar(currentMils: Int) {
        Util.runOnMainThread {
            binding.pbRecord.progress = currentMils
        }
    }

    override fun stopAudioRecorder() {
        stopVoiceRecorder()
    }

    override fun showStartAudioBtn() {
        Util.runOnMainThread {
            binding.ivStartAudio.visibility = View.VISIBLE
        }
    }

    override fun hideStopBtn() {
        Util.runOnMainThread {
            binding.ivStopRecord.visibility = View.GONE
        }
    }

    override fun stopAudioPlayer() {
        voicePlayer?.stop()
        voicePlayer = null
    }

    private var transcriptionAry: MutableList<String>? = null

    /**
     * Each new recording starts with an empty transcription list and a zero count before the
     * recorder opens the file.
     */
    override fun initAndStartAudioRecorder() {
        transcriptionAry = ArrayList()
        count = 0
        startVoiceRecorder()
    }

    /**
     * The result of delete is ignored.
     */
    override fun removeAudioFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete()
        }
    }

    override fun hideRefreshBtn() {
        binding.ivRefreshBtn.visibility = View.GONE
    }

    override fun hideStartAudioBtn() {
        binding.ivStartAudio.visibility = View.GONE
    }

    override fun hideRecordProgressbar() {
        binding.pbRecord.visibility = View.INVISIBLE
    }

    override fun showRecordBtn() {
        binding.ivRecordBtn.visibility = View.VISIBLE
    }

    override fun hideRecordSec() {
        binding.tvRecordSec.visibility = View.GONE
    }

    override fun getAudioFilePath(): String? {
        return audioFile?.absolutePath
    }

    /**
     * Any current player is stopped first. When playback finishes, its completion lambda calls
     * presenter.onStopRecord, the same path the stop button takes. A null path starts nothing.
     */
    override fun initAndStartAudioPlayer(audioFilePath: String?) {
        voicePlayer?.stop()
        if (audioFilePath != null) {
            voicePlayer = VoicePlayer(audioFilePath) {
                presenter.onStopRecord()
            }
            voicePlayer!!.start()
        }
    }

    override fun cancelRecording() {
        callback?.invoke( null, null, null, null)
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * max and secondaryProgress are both recordingTime, so the secondary track is always full
     * behind the progress; for example, 15000 of 60000 ms fills a quarter.
     */
    override fun initRecordProgressbar(currentMils: Int) {
        binding.pbRecord.progress = currentMils
        binding.pbRecord.max = recordingTime
        binding.pbRecord.secondaryProgress = recordingTime
    }

    override fun getDuration(): Double {
        return duration
    }

    override fun getMaxRecordingTimeInMilis(): Int {
        return recordingTime
    }

    override fun showSubmitProgress() {
        binding.pbSubmit.visibility = View.VISIBLE
    }

    override fun hideSubmitBtn() {
        binding.tvSubmit.visibility = View.INVISIBLE
    }

    /**
     * Submit and record stay as they were; only cancel, refresh and playback are locked.
     */
    override fun disableAction() {
        binding.tvCancel.isEnabled = false
        binding.ivRefreshBtn.isEnabled = false
        binding.ivStartAudio.isEnabled = false
    }

    override fun audioFileExist(): Boolean {
        return audioFile != null && audioFile.exists()
    }

    override fun enableSubmit(condition: Boolean) {
        Util.runOnMainThread { binding.tvSubmit.isEnabled = condition }
    }

    /**
     * The previous recorder is stopped before a new one writes to the same path; without an
     * audioFile, no recording starts.
     */
    private fun startVoiceRecorder() {
        voiceRecorder?.stop()
        val audioFilePath = getAudioFilePath()
        if (audioFilePath != null) {
            voiceRecorder = VoiceRecorder(audioFilePath)
            voiceRecorder!!.start()
        }
    }

    /**
     * duration is read after stop, and the reference is then cleared, so a second call does
     * nothing and leaves duration unchanged.
     */
    private fun stopVoiceRecorder() {
        voiceRecorder?.let {
            it.stop()
            duration = it.duration
        }
        voiceRecorder = null
    }

    /**
     * Replaces the list with a new empty one rather than clearing the old one.
     */
    override fun refreshTranscribe() {
        transcriptionAry = ArrayList()
    }

    override fun getViewContext(): Context {
        return context
    }

    /**
     * Passing the theme lets a themed color resource resolve against the dialog's context theme.
     */
    private fun getColor(colorId: Int, context: Context): Int {
        return context.resources.getColor(colorId, context.theme)
    }

}
