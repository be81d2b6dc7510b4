/*
 * Hosts a bottom-anchored dialog where the user records a video answer for one question, acting as
 * the passive view for VideoDialogPresenter. Clicks are handed to the presenter, which calls back
 * into this view to toggle controls, update the status label and progress bar, and build, start or
 * stop the CameraRecorder held here. The presenter is created and initialised in onViewCreated, so
 * clicks and lifecycle callbacks depend on that having run first. Recording status lives in a
 * companion field shared by every instance and is cleared in onDestroyView. The outcome leaves
 * through the constructor callback: four nulls on cancel, or object id, path, transcription and
 * duration once a recording is delivered.
 */
package io.lorralor.sdk.sectionsurvey.ui.dialog.video

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment

import io.lorralor.sdk.common.R as CommonR
import io.lorralor.sdk.common.util.MTKVideoPlayerActivity
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.R
import io.lorralor.sdk.sectionsurvey.databinding.DialogVideoBottomSheetBinding

import java.io.File

/**
 * maxRecordingTimeMils is the recording limit in milliseconds; it becomes the progress bar's max
 * and is handed back to the presenter through getRecordingTimeInMilis.
 */
class VideoDialogView(
    private val questionId: String,
    private val videoFile: File?,
    private var maxRecordingTimeMils: Int,
    private val callback: (String?, String?, String?, Double?) -> Unit
): DialogFragment(),
    VideoDialogContract.View,
    View.OnClickListener {
    companion object {
        val TAG = "VideoDialogView"

        /**
         * Being in the companion, one value is shared by all instances; onResume reads it to
         * choose the recorder's resume mode.
         */
        var currentStatus: RecordingStatus? = null
    }

    private var _binding: DialogVideoBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any presenter call that
     * reaches a binding-using method outside that window fails.
     */
    private val binding: DialogVideoBottomSheetBinding get() = _binding!!

    lateinit var presenter: VideoDialogPresenter
    private var cameraRecorder: CameraRecorder? = null
    /**
     * buildRecorder reads this to choose the camera, so a rebuild uses whichever direction
     * displayDirectTab last set.
     */
    private var isFrontCamera: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        val window = dlg.window
        if (window != null) {
            // The title feature has to be requested before the dialog's content is set, which is
            // why it happens here rather than in onViewCreated.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.layout_round_top_white))
        }

        return dlg
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogVideoBottomSheetBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvCancel.setOnClickListener(this)
        binding.tvSubmit.setOnClickListener(this)

        binding.llFrontCam.setOnClickListener(this)
        binding.llRearCam.setOnClickListener(this)
        binding.ivRecordBtn.setOnClickListener(this)
        binding.ivStopRecord.setOnClickListener(this)

        binding.ivRefreshBtn.setOnClickListener(this)
        binding.ivStartVideo.setOnClickListener(this)

        // Rear icon starts disabled to match isFrontCamera's default of true, and submit stays off
        // until the presenter calls enableSubmit.
        binding.ivRearCam.isEnabled = false
        binding.tvSubmit.isEnabled = false

        presenter = VideoDialogPresenter()
        presenter.attachView(this)
        // Attached before init, so any view calls made during init already have a target.
        presenter.init()

        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setWindowAnimations(R.style.QuestionDialogAnimation)
                // Full width, content height, pinned to the bottom edge.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.show()
    }

    override fun onResume() {
        super.onResume()
        // Passes true unless the shared status is recorded, which includes the null status of a
        // fresh dialog.
        cameraRecorder?.onResume(currentStatus != RecordingStatus.recorded)
    }

    override fun onPause() {
        super.onPause()
        cameraRecorder?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        // Without this reset the companion field would carry the last status into the next
        // instance.
        currentStatus = null
    }

    override fun onClick(v: View) {
        Util.addHaptic(v)
        when (v.id) {
            R.id.tv_cancel -> presenter.onCancel()
            R.id.tv_submit -> presenter.onSubmit()
            R.id.ll_front_cam -> presenter.camDirection(true)
            R.id.ll_rear_cam -> presenter.camDirection(false)
            R.id.iv_record_btn -> presenter.onClickRecord()
            R.id.iv_stop_record -> presenter.onStopRecord()
            R.id.iv_refresh_btn -> presenter.onRefresh()
            R.id.iv_start_video -> {
                // Playback starts only when the file is on disk; its path reaches the player
                // activity under the "uriString" extra.
                if (videoFile!!.exists()) {
                    val intent = Intent(context, MTKVideoPlayerActivity::class.java)
                    intent.putExtra("uriString", videoFile.path)
                    context?.startActivity(intent)
                }
            }
        }
    }

    override fun isFrontCam(): Boolean {
        return isFrontCamera
    }

    override fun cancelRecording() {
        // Four nulls tell the caller the recording was cancelled rather than delivered.
        callback.invoke(null, null, null, null)
    }

    override fun onRecorded(objectId: String?, path: String?, transcription: String?, duration: Double?) {
        callback.invoke(objectId, path, transcription, duration)
    }

    override fun getQuestionId(): String {
        return questionId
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

    override fun showSubmitProgress() {
        binding.pbSubmit.visibility = View.VISIBLE
    }

    override fun hideSubmitBtn() {
        binding.tvSubmit.visibility = View.INVISIBLE
    }

    override fun disableAction() {
        binding.tvCancel.isEnabled = false
        binding.ivRefreshBtn.isEnabled = false
        binding.ivStartVideo.isEnabled = false
        binding.ivStopRecord.visibility = View.GONE
    }

    override fun showCameraProgressbar() {
        binding.pbCamera.visibility = View.VISIBLE
    }

    override fun hideCameraProgressbar() {
        Util.runOnMainThread {
            binding.pbCamera.visibility = View.GONE
        }
    }

    override fun getVideoFilePath(): String? {
        return videoFile?.absolutePath
    }

    override fun getDuration(videoFilePath: String): Double {
        var mp = MediaPlayer.create(context, Uri.parse(videoFilePath))
        // MediaPlayer reports milliseconds, so 12500 becomes 12.5 seconds; the player is released
        // at once because it is only used to read the length.
        val duration = mp.duration / 1000.0
        mp.release()

        return duration
    }

    override fun startCameraRecorder(path: String?) {
        path?.let {
            Util.runOnMainThread {
                // Path is assigned before start so the recorder has its target; a null path skips
                // both calls.
                cameraRecorder?.path = it
                cameraRecorder?.start()
            }
        }
    }

    override fun initRecordProgressbar() {
        binding.pbRecord.progress = 0
        // Progress is in milliseconds: with a 30000 limit, setRecordProgressbar(15000) fills half
        // the bar, while secondaryProgress at max shades the whole track.
        binding.pbRecord.max = maxRecordingTimeMils
        binding.pbRecord.secondaryProgress = maxRecordingTimeMils
    }

    override fun displayDirectTab(isFrontCam: Boolean) {
        val context = requireContext()
        isFrontCamera = isFrontCam

        if (isFrontCam) {
            binding.viewFrontBar.setBG(CommonR.color.mtk_common_primaryColor, context)
            binding.viewRearBar.setBG(CommonR.color.mtk_common_baseSeperator, context)
        } else {
            binding.viewFrontBar.setBG(CommonR.color.mtk_common_baseSeperator, context)
            binding.viewRearBar.setBG(CommonR.color.mtk_common_primaryColor, context)
        }

        // Exactly one icon is enabled, the one for the selected camera.
        binding.ivFrontCam.isEnabled = isFrontCam
        binding.ivRearCam.isEnabled = !isFrontCam
    }

    override fun clearRecorder() {
        cameraRecorder?.clear()
    }

    override fun buildRecorder() {
        Util.runOnMainThread {
            // The old recorder is cleared before being replaced so two never share the container;
            // if no activity is found, the field keeps the cleared instance.
            cameraRecorder?.clear()

            context?.let { context ->
                Util.getActivity(context)?.let { activity ->
                    cameraRecorder = CameraRecorder(activity, isFrontCamera, binding.flCameraContainer)
                    cameraRecorder?.build()
                }
            }
        }
    }

    override fun getCurrentRecordingStatus(): RecordingStatus? {
        return currentStatus
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun stopRecord() {
        // Loops back to the presenter's handler, the same one the stop button triggers.
        presenter.onStopRecord()
    }

    override fun removeVideoFile() {
        if (videoFile != null && videoFile.exists()) {
            // The delete result is ignored; videoFileExist reflects whether the file is really
            // gone.
            videoFile.delete()
        }
    }

    override fun updateCurrentStatus(status: RecordingStatus?) {
        // The status is stored immediately; only the label update goes through
        // Util.runOnMainThread, and a null status yields an empty label.
        currentStatus = status

        Util.runOnMainThread {
            binding.tvRecordStatus.text = when (currentStatus) {
                RecordingStatus.ready -> context?.getString(CommonR.string.common_text_tap_to_video_record)
                RecordingStatus.readyCount -> context?.getString(CommonR.string.common_text_ready)
                RecordingStatus.recording -> context?.getString(CommonR.string.common_text_video_recording)
                RecordingStatus.recorded -> context?.getString(CommonR.string.common_text_video_recorded)
                else -> ""
            }
        }
    }

    override fun hideRecordBtn() {
        // Acts on tvRecordSec, the same view showRecordSec and hideRecordSec use.
        binding.tvRecordSec.visibility = View.GONE
    }

    override fun showRecordSec() {
        binding.tvRecordSec.visibility = View.VISIBLE
    }

    override fun setRecordSecBackground(i: Int) {
        Util.runOnMainThread {
            binding.tvRecordSec.background = AppCompatResources.getDrawable(requireContext(), i)
        }
    }

    override fun setRecordSec(sec: String?) {
        Util.runOnMainThread {
            binding.tvRecordSec.text = sec
        }
    }

    override fun getRecordingTimeInMilis(): Int? {
        // Never null here despite the nullable return type.
        return maxRecordingTimeMils
    }

    override fun setRecordProgressbar(currentMils: Int) {
        Util.runOnMainThread {
            binding.pbRecord.progress = currentMils
        }
    }

    override fun stopCameraRecorder() {
        Util.runOnMainThread {
            cameraRecorder?.stop()
        }
    }

    override fun hideStopRecordBtn() {
        Util.runOnMainThread {
            // Acts on ivRecordBtn; ivStopRecord is hidden only by disableAction.
            binding.ivRecordBtn.visibility = View.GONE
        }
    }

    override fun showStartVideoBtn() {
        Util.runOnMainThread {
            binding.ivStartVideo.visibility = View.VISIBLE
            // Re-enabled as well as shown, since disableAction turns this button off.
            binding.ivStartVideo.isEnabled = true
        }
    }

    override fun showStopRecordBtn() {
        binding.ivStopRecord.visibility = View.VISIBLE
    }

    override fun hideStartVideoBtn() {
        binding.ivStartVideo.visibility = View.GONE
    }

    override fun showRecordBtn() {
        binding.ivRecordBtn.visibility = View.VISIBLE

    }

    override fun hideRecordSec() {
        binding.tvRecordSec.visibility = View.GONE
    }

    override fun setCamDirectionAlpha(alpha: Float) {
        Util.runOnMainThread {
            binding.llCamDirection.alpha = alpha
        }
    }

    override fun enableSubmit(enable: Boolean) {
        Util.runOnMainThread {
            binding.tvSubmit.isEnabled = enable
        }
    }

    override fun videoFileExist(): Boolean {
        // False when no file was supplied or it has since been deleted, for example by
        // removeVideoFile.
        return videoFile != null && videoFile.exists()
    }

    override fun getBase64String(path: String?): String? {
        // A null path returns null without calling Util.
        return path?.let {
            Util.convertMediaFileToBase64(it)
        }
    }

    override fun getViewContext(): Context {
        return requireContext()
    }
}
