/*
 * Invoking it fails the KmmUserImageUpload continuation through resumeWithFailureMessage, using a
 * fixed no-result message for makeUserUploadS3Image.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmUserImageUpload
import kotlin.coroutines.Continuation

internal class UserUploadImageNoResultResume(
    private val continuation: Continuation<KmmUserImageUpload>,
) : () -> Unit {
    override fun invoke() {
        resumeWithFailureMessage("makeUserUploadS3Image - no result", continuation)
    }
}
