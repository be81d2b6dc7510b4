/*
 * Invoking it decodes the held JSON body as KmmRecording with KmmNetworkManager.json and resumes
 * the continuation with the result; a body that does not match throws before resumeWith runs.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmRecording
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.JsonElement

internal class RecordingSuccessResume(
    private val continuation: Continuation<KmmRecording>,
    private val body: JsonElement,
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWith(Result.success(KmmNetworkManager.json.decodeFromJsonElement(KmmRecording.serializer(), body)))
    }
}
