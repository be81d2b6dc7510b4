/*
 * Asks Google Play for an in-app review and shows it on the given activity, logging each outcome.
 * requestStoreReview is the entry point. It creates a ReviewManager and requests ReviewInfo
 * asynchronously. Its completion listener hands the manager, activity and task to
 * onReviewRequestComplete, which either launches the review flow or logs the ReviewException error
 * code. The remaining private helpers only log the launched flow's outcome; nothing is returned to
 * the caller and no state is kept between calls.
 */
package com.callalin.platform.ui.store.vendor.google.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog

internal class GoogleStoreReviewManager {
    companion object {
        private fun onReviewSuccess(task: Task<Void>) {
            NUIStoreLog.d(Store.VENDOR, "requestStoreReview() call was successful.")
        }

        private fun onReviewFailure(e: Exception) {
            NUIStoreLog.e(Store.VENDOR, "requestStoreReview() call was failed.")
        }

        private fun onReviewRequestComplete(
            reviewManager: ReviewManager,
            activity: Activity,
            task: Task<ReviewInfo>
        ) {
            // On failure the exception is cast to ReviewException only to read its errorCode, so
            // any other exception type logs a null code.
            if (task.isSuccessful) {
                //result
                val reviewInfo: ReviewInfo = task.result

                NUIStoreLog.dd("OnComplete() reviewInfo = 0")

                // Launch the review flow; the task completes when the flow ends (at once when
                // there is nothing to show).
                val flow: Task<Void> = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { stepTask ->
                    onReviewSuccess(stepTask)
                }
                flow.addOnFailureListener { e ->
                    onReviewFailure(e)
                }
            } else {
                //exception
                val reviewErrorCode = (task.exception as? ReviewException)?.errorCode
                NUIStoreLog.e(
                    Store.VENDOR, "requestStoreReview() call was failed. " +
                            "message[$reviewErrorCode]"
                )
            }
        }

        fun requestStoreReview(activity: Activity) {
            // Only the synchronous setup is guarded here; anything thrown later inside the
            // listeners happens after this try block has already returned.
            try {
                NUIStoreLog.dd("requestStoreReview()")
                val reviewManager = ReviewManagerFactory.create(activity)
                val request = reviewManager.requestReviewFlow()
                // The same manager instance is passed on so that the second step calls
                // launchReviewFlow on the manager that produced the ReviewInfo.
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
