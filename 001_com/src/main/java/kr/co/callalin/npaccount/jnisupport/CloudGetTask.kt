/*
 * Runs one of two jobs as a Runnable, picked by the mode its constructors set: mode 0 passes the
 * account, activity, key and listener to NPAccountJNISupport.getCloudSaveNow. Mode 1 predicts an
 * app event for a JSON event. It builds features from the app name, the key and the predictor's
 * screen name, and asks ModelManager for a prediction. It records the result under the path id and
 * hands any result other than "other" to ClickPredictor.processPrediction.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity

import appinfo.AppInfo

import com.facebook.appevents.ml.ModelManager

import eventprediction.ClickPredictor
import eventprediction.FeatureBuilder
import eventprediction.PredictionHistory

import guard.CrashGuard

import java.util.Locale

import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener

import org.json.JSONObject

import sdk.SdkContext

/**
 * Every field is typed Any and cast back in run, so each constructor must pair its argument types
 * with the mode run expects for them.
 */
class CloudGetTask private constructor(val mode: Int, val target: Any, val context: Any, val key: String, val value: Any) : Runnable {

    constructor(target: NPAccount, context: Activity, key: String, value: NPGetCloudSaveListener) : this(0, target, context, key, value)
    /**
     * The argument order differs from the other constructor: key comes before the predictor, and
     * value carries the path id.
     */
    constructor(target: JSONObject, key: String, context: ClickPredictor, value: String) : this(1, target, context, key, value)

    override fun run() {
        when (mode) {
            0 -> NPAccountJNISupport.getCloudSaveNow(target as NPAccount, context as Activity, key, value as NPGetCloudSaveListener)
            else -> {
                (target as JSONObject).let {eventJson ->
                    (context as ClickPredictor).let {
                        (value as String).let{ pathId ->
                            if (CrashGuard.isDisabled(ClickPredictor::class.java)) {
                                // Nothing runs once CrashGuard has disabled ClickPredictor.
                                return
                            }
                            try {
                                val appName = AppInfo.getName(SdkContext.getApplicationContext()).lowercase(Locale.getDefault())
                                val denseFeatures = FeatureBuilder.denseFeatures(appName, eventJson)
                                val textFeature = FeatureBuilder.textFeature(key, it.screenName, appName)
                                if (denseFeatures != null) {
                                    val predictionResults = ModelManager.predict(ModelManager.Task.MTML_APP_EVENT_PREDICTION, arrayOf(denseFeatures), arrayOf(textFeature))

                                    if (predictionResults != null) {
                                        // Only the first entry of the prediction results is used.
                                        val predictedEvent = predictionResults[0]
                                        // History is recorded for every prediction, "other"
                                        // included, before the filter below.
                                        PredictionHistory.record(pathId, predictedEvent)
                                        if (predictedEvent != "other") {
                                            ClickPredictor.Companion.processPrediction(predictedEvent, key, denseFeatures)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            } catch (t: Throwable) {
                                // Throwables that are not Exceptions reach CrashGuard, which is
                                // given the ClickPredictor class.
                                CrashGuard.handleThrowable(ClickPredictor::class.java, t)
                            }
                        }
                    }
                }
            }
        }
    }
}
