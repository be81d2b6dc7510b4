package com.callalin.platform.ui.store.vendor.google.review

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import reviewflow.ReviewFlowManagerFactory
import v4.ReviewFlowException
import v4.ReviewFlowInfo
import v4.ReviewFlowManager
import v4.ReviewResultReceiver

internal class GoogleStoreReviewManager {
    companion object {
        private fun onReviewSuccess(task: Task<Void>) {
            NUIStoreLog.d(Store.VENDOR, "requestStoreReview() call was successful.")
        }

        private fun onReviewFailure(e: Exception) {
            NUIStoreLog.e(Store.VENDOR, "requestStoreReview() call was failed.")
        }

        private fun onReviewRequestComplete(
            reviewManager: ReviewFlowManager,
            activity: Activity,
            task: Task<ReviewFlowInfo>
        ) {
            if (task.isSuccessful) {
                //result
                val reviewInfo: ReviewFlowInfo = task.result

                NUIStoreLog.dd("OnComplete() reviewInfo = 0")

                // Launch the review flow through the Play Core dialog activity unless there is nothing to show
                val flow: Task<Void> = if (reviewInfo.isNoOp) {
                    // An already-completed task, so the listeners below still run and log success
                    // even though no dialog was shown.
                    Tasks.forResult(null)
                } else {
                    val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", reviewInfo.confirmationIntent)
                    // Hands the caller's current system UI visibility bits to the dialog activity.
                    intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                    val source = TaskCompletionSource<Void>()
                    // The returned task stays pending until source is completed through this
                    // receiver.
                    intent.putExtra("result_receiver", ReviewResultReceiver(reviewManager.handler, source))
                    activity.startActivity(intent)
                    source.task
                }
                // Runs on every completion, failed ones included, so a failure logs through both
                // listeners.
                flow.addOnCompleteListener { stepTask ->
                    onReviewSuccess(stepTask)
                }
                flow.addOnFailureListener { e ->
                    onReviewFailure(e)
                }
            } else {
                //exception
                val reviewErrorCode = (task.exception as ReviewFlowException).status.code
                NUIStoreLog.e(
                    Store.VENDOR, "requestStoreReview() call was failed. " +
                            "message[$reviewErrorCode]"
                )
            }
        }

        /**
         * Any error thrown while creating the manager or requesting the flow is logged and
         * swallowed. The completion callbacks run later, outside this try.
         */
        fun requestStoreReview(activity: Activity) {
            try {
                NUIStoreLog.dd("requestStoreReview()")
                val reviewManager = ReviewFlowManagerFactory.create(activity)
                val request = reviewManager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    onReviewRequestComplete(reviewManager, activity, task)
                }
            } catch (e: ClassNotFoundException) {
                NUIStoreLog.e(
                    Store.VENDOR, "requestStoreReview() " +
                            "ClassNotFoundException[${e.localizedMessage}]"
                )
            } catch (e: ClassCastException) {
                NUIStoreLog.e(
                    Store.VENDOR, "requestStoreReview() " +
                            "ClassCastException[${e.localizedMessage}]"
                )
            } catch (throwable: Throwable) {
                NUIStoreLog.e(
                    Store.VENDOR, "requestStoreReview() " +
                            "Throwable[${throwable.localizedMessage}]"
                )
            }
        }
    }
}
