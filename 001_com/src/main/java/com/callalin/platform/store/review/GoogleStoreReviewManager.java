/*
 * Asks the Play in-app review library for a review flow and, once that request succeeds, launches
 * the review dialog on the given activity. Both steps are asynchronous Task callbacks, and every
 * outcome is only logged; nothing is reported back to the caller.
 */
package com.callalin.platform.store.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.callalin.core.toylog.ToyLog;

public class GoogleStoreReviewManager {

    public static void requestStoreReview(final Activity activity) {
        try {
            // Checks at runtime whether the review library is present; if it is not, the
            // ClassNotFoundException below is logged and no review is attempted.
            Class.forName("com.google.android.play.core.review.ReviewManager");
            ToyLog.dd("requestStoreReview()");
            final ReviewManager mReviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> requestReviewFlow = mReviewManager.requestReviewFlow();
            requestReviewFlow.addOnCompleteListener(task -> {
                if(task.isSuccessful()){
                    ReviewInfo reviewInfo = task.getResult();
                    ToyLog.dd("OnComplete() reviewInfo = " + reviewInfo.describeContents());
                    // launchReviewFlow needs the ReviewInfo produced by the successful first
                    // request, which is why it runs inside that listener.
                    Task<Void> flow = mReviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        ToyLog.d("requestStoreReview() call was successful.");
                    });
                    flow.addOnFailureListener(e -> ToyLog.e("requestStoreReview() call was failed."));
                }else{
                    // On failure the task's exception is read as a ReviewException so its error
                    // code can be logged.
                    ReviewException reviewException = (ReviewException) task.getException();
                    ToyLog.e("requestStoreReview() call was failed. message[" + reviewException.getErrorCode() + "]");
                }
            });
        } catch (ClassNotFoundException e) {
            ToyLog.e("requestStoreReview() ClassNotFoundException[" + e.getLocalizedMessage() + "]");
        }
    }

}
