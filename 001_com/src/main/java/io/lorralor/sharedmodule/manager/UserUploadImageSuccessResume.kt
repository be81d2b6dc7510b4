/*
 * Invoking it decodes the held JSON body as KmmUserImageUpload with KmmNetworkManager.json and
 * resumes the continuation with that value; a body that does not match throws before resuming.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmUserImageUpload
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.JsonElement

internal class UserUploadImageSuccessResume(
    private val continuation: Continuation<KmmUserImageUpload>,
    private val body: JsonElement,
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWith(Result.success(KmmNetworkManager.json.decodeFromJsonElement(KmmUserImageUpload.serializer(), body)))
    }
}
