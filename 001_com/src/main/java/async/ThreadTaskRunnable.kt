/*
 * Runs one of thirteen branches chosen by kind, casting target and argument at run time, so a
 * wrong pairing fails with ClassCastException only when the task runs. Several branches only pass
 * both values to a static helper. Branch 11 builds a barcode scan result Intent itself, and
 * branches 3 and 6 wrap their calls in CrashShield guards that skip flagged classes and report any
 * Throwable. The secondary constructor fixes kind 12 and stores the runnable as target and the
 * renderer as argument. Failure handling differs by branch: kind 0 reports the failure and
 * rethrows it, while kind 2 completes a TaskCompletionSource with the exception.
 */
package async

import aggregation.EventAggregator
import aggregation.EventCallback
import attribution.InstallPinger
import crash.CrashShield
import worklog.WorkerLog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Values 0 to 11 select explicit branches. Kind 12 from the secondary constructor, and any other
 * value, reach the else branch.
 */
class ThreadTaskRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    /**
     * Creates a task that hands [task] to [renderer].
     *
     * @param renderer the renderer that receives the task
     * @param task     the task passed on to the renderer
     */
    constructor(renderer: org.webrtc.EglRenderer, task: java.lang.Runnable) : this(
        12,
        task,
        renderer
    )

    @Override
    override fun run() {
        when (kind) {
            0 -> {
                val task = target as java.lang.Runnable
                try {
                    task.run()
                } catch (failure: Exception) {
                    val cb = argument as TaskCallback
                    cb.owner.onError(failure)
                    throw failure
                }
            }
            1 -> {
                val handler = target as com.adjust.sdk.ActivityHandler
                val cb = argument as String
                com.adjust.sdk.ActivityHandler.d(cb, handler)
            }
            2 -> {
                val firebase = target as com.google.firebase.messaging.FirebaseMessaging
                val completionSource =
                    argument as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                com.google.firebase.messaging.FirebaseMessaging.n
                // Success completes the source with null, and an Exception from the calls in the
                // try fails it instead, so a waiter sees one outcome unless an Error escapes.
                try {
                    val topicsSubscriber = firebase.b
                    com.google.firebase.messaging.r_2.b(firebase.a)
                    topicsSubscriber.execute()
                    completionSource.setResult(null)
                } catch (exception: Exception) {
                    completionSource.setException(exception)
                }
            }
            3 -> {
                val aggregator = target as EventAggregator
                val cb = argument as EventCallback
                if (!CrashShield.isObjectCrashing(EventAggregator::class.java)) {
                    try {
                        // dispatch gets a snapshot copy, so listeners added to or removed from
                        // aggregator.listeners during dispatch do not change this pass.
                        val listenersCopy = ArrayList(aggregator.listeners)
                        aggregator.dispatch(listenersCopy, cb)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(EventAggregator::class.java, e)
                    }
                }
            }
            4 -> {
                val worker = target as androidx.work.impl.workers.ConstraintTrackingWorker
                val cb = argument as B4.c_2
                // The test of c and the change to d happen under the monitor of worker.b, so other
                // code holding that lock cannot slip between them. When c is true, d is set to the
                // value from b_2(); otherwise cb is attached to d.
                synchronized(worker.b) {
                    if (worker.c) {
                        val future = worker.d
                        WorkerLog.TAG
                        future.set(androidx.work.n_2.a_2.b_2())
                    } else {
                        worker.d.attach(cb)
                    }
                    Unit
                }
            }
            5 -> {
                val participant = target as io.lorralor.sdk.rtc.MTKTextRoomParticipant
                val layoutParams =
                    argument as android.widget.FrameLayout.LayoutParams
                io.lorralor.sdk.rtc.MTKTextRoomParticipant.c(participant, layoutParams)
            }
            6 -> {
                val payload = this.target as String
                val appEvent = this.argument as com.facebook.appevents.AppEvent
                // The guards nest. A failure inside the RemoteServiceWrapper call is reported
                // against that class and stops there, while the outer guard catches anything else
                // thrown in this block.
                if (!CrashShield.isObjectCrashing(InstallPinger::class.java)) {
                    try {
                        val localWrapper =
                            com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.a
                        // The single AppEvent goes out as a one-element list of type
                        // CUSTOM_APP_EVENTS, with payload as the second argument.
                        val eventList = java.util.Collections.singletonList(appEvent)
                        if (!CrashShield.isObjectCrashing(com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper::class.java)) {
                            try {
                                com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.a.b(
                                    com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS,
                                    payload,
                                    eventList
                                )
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(InstallPinger::class.java, e)
                    }
                }
            }
            7 -> {
                val listener = target as kr.co.callalin.toy.listener.NPListener
                val result = argument as kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult
                kr.co.callalin.npaccount.NPAccount.Z0(listener, result)
            }
            8 -> {
                val playNowData = target as kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector
                val activity = argument as android.app.Activity
                kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector.b(playNowData, activity)
            }
            9 -> {
                val activity = target as android.app.Activity
                val jsonData = argument as String
                kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport.b2(activity, jsonData)
            }
            10 -> {
                val account = target as kr.co.callalin.npaccount.NPAccount
                val listener = argument as kr.co.callalin.toy.listener.NPListener
                kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport.G1(account, listener)
            }
            11 -> {
                // The d field of the enclosing instance is tested below as the flag that decides
                // whether the frame is saved to a file. The a field receives the result as an
                // Activity.
                val owner = (target as com.journeyapps.barcodescanner.`b_2$a`).`this$0`
                val saveBarcodeImage = owner.d
                val res = argument as m6.a_2
                val activity = owner.a
                var barcodeImagePath: String? = null
                // When the flag is false, no file is written and the Intent goes out without an
                // image path.
                if (saveBarcodeImage) {
                    val sourceData = res.b
                    val imageData = sourceData.a
                    // The crop covers the whole frame, so a 1280 by 720 frame gives Rect(0, 0,
                    // 1280, 720). The null strides leave the row layout to YuvImage.
                    val rect = Rect(0, 0, imageData.b, imageData.c)
                    val image = YuvImage(imageData.a, sourceData.b, imageData.b, imageData.c, null)
                    val jpegStream = ByteArrayOutputStream()
                    // The raw YUV frame is first encoded to an in-memory JPEG at quality 90,
                    // because BitmapFactory decodes encoded images, not raw YUV.
                    image.compressToJpeg(rect, 90, jpegStream)
                    val jpegBytes = jpegStream.toByteArray()
                    val options = BitmapFactory.Options()
                    // inSampleSize 2 halves each side, so a 1280 by 720 frame decodes to 640 by
                    // 360, a quarter of the pixels.
                    options.inSampleSize = 2
                    var bmp = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, options)
                    val rotationDegrees: Int = sourceData.c
                    // A rotation of 0 keeps the decoded bitmap as it is. Any other value, such as
                    // 90, builds a rotated copy of the whole bitmap without filtering.
                    if (rotationDegrees != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false)
                    }
                    try {
                        // The file goes to the Activity's cache directory with a generated name
                        // that starts with "barcodeimage" and ends with ".jpg". On IOException
                        // only a warning is logged and the path stays null, so the scan result is
                        // still delivered.
                        val bitmapFile: File = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir())
                        val bitmapStream: java.io.FileOutputStream = java.io.FileOutputStream(bitmapFile)
                        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bitmapStream)
                        bitmapStream.close()
                        barcodeImagePath = bitmapFile.getAbsolutePath()
                    } catch (e: IOException) {
                        Log.w(
                            "b",
                            "Unable to create temporary file and store bitmap! " + e
                        )
                    }
                }
                val intent: Intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", res.a.a)
                intent.putExtra("SCAN_RESULT_FORMAT", res.a.d.toString())
                val rawBytes: ByteArray? = res.a.b
                // Raw bytes are added only when present and non-empty, so a zero-length array
                // leaves SCAN_RESULT_BYTES absent.
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata: Map<*, *>? = res.a.e
                if (metadata != null) {
                    // Each metadata entry becomes an extra only when present, so a receiver must
                    // treat all of these extras as optional.
                    if (metadata.containsKey(com.google.zxing.ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata.get(com.google.zxing.ResultMetadataType.UPC_EAN_EXTENSION)!!.toString()
                        )
                    }
                    val orientation = metadata.get(com.google.zxing.ResultMetadataType.ORIENTATION) as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ec: String? = metadata.get(com.google.zxing.ResultMetadataType.ERROR_CORRECTION_LEVEL) as String?
                    if (ec != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec)
                    }
                    val byteSegments: Iterable<ByteArray>? =
                        metadata.get(com.google.zxing.ResultMetadataType.BYTE_SEGMENTS) as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        // Segments are numbered from 0 in iteration order, so two segments give
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        var i: Int = 0
                        val segments: Iterator<*> = byteSegments.iterator()
                        while (segments.hasNext()) {
                            val byteSegment: ByteArray = segments.next() as ByteArray
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment)
                            i++
                        }
                    }
                }
                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }
                // The result Intent is set with RESULT_OK before owner.a() is called, so it is
                // already in place when that call runs.
                activity.setResult(android.app.Activity.RESULT_OK, intent)
                owner.a()
            }
            else -> {
                // The secondary constructor stored the renderer as argument and the task as
                // target, so they are read back in the reverse of that constructor's parameter
                // order.
                val renderer = this.argument as org.webrtc.EglRenderer
                val task = this.target as java.lang.Runnable
                org.webrtc.EglRenderer.c(renderer, task)
            }
        }
    }
}
