package com.callalin.platform.ui.policy.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.util.NXDateUtil
import com.callalin.core.util.NXJsonUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles runtime permission requests.
 */
object NUIRuntimePermission {

    /**
     * Group code constants related to Runtime Permissions.
     */
    private const val GROUP_CALENDAR = 0
    private const val GROUP_CAMERA = 1
    private const val GROUP_CONTACTS = 2
    private const val GROUP_LOCATION = 3
    private const val GROUP_MICROPHONE = 4
    private const val GROUP_PHONE = 5
    private const val GROUP_SENSORS = 6
    private const val GROUP_SMS = 7
    private const val GROUP_STORAGE = 8
    private const val GROUP_NOTIFICATIONS = 9
    private const val GROUP_ACTIVITY_RECOGNITION = 10


    /**
     * Only the most recent pending request code is kept. Both result handlers drop any other code,
     * so when two requests overlap, the results of the earlier one are never delivered.
     */
    private var permissionRequestCode :Int = 0
    /**
     * Permissions that are excluded from requests on the Google Play Games (HPE) platform.
     */
    private val NOT_SUPPORTED_GPG_PERMISSION_LIST = arrayOf(
        Manifest.permission.FOREGROUND_SERVICE,
        Manifest.permission.INSTALL_PACKAGES,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.USE_CREDENTIALS, Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_SETTINGS, Manifest.permission.REQUEST_INSTALL_PACKAGES,
        Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.READ_CONTACTS,
        "com.google.android.gms.permission.ACTIVITY_RECOGNITION",
        Manifest.permission.ACTIVITY_RECOGNITION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CALL_PHONE, "android.permission.CALL_PRIVILEGED",
        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.MODIFY_PHONE_STATE,
        Manifest.permission.PROCESS_OUTGOING_CALLS,
        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
        Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
        Manifest.permission.SEND_SMS, Manifest.permission.WRITE_APN_SETTINGS,
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * Callbacks are keyed by request code. A later request with the same code replaces the earlier
     * callback, and entries are not removed after they are invoked.
     */
    private val permissionResultCallbackArray =
        SparseArray<(requestCode: Int, requestPermissions: Array<String>, requestPermissionResults: IntArray) -> Unit>()
    /**
     * This holds the permission info of each request that still had ungranted permissions. Both
     * result handlers read grant results from here, so a request code must be stored before the
     * platform request is made.
     */
    private val permissionsData = HashMap<Int, NUIRequestPermissionInfo>()
    private val internalRequestCodes = ArrayList<Int>()

    /**
     * Checks whether the permission is approved or not.
     *
     * @param applicationContext  `ApplicationContext`
     * @param permission The name of the permission
     * @return Returns `true` if permission has been granted, `false` otherwise.
     */
    fun checkGrantedPermission(
        applicationContext: Context,
        permission: String
    ): Boolean {
        return (ContextCompat.checkSelfPermission(
            applicationContext,
            permission
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Checks if all permissions have been granted.
     *
     * @param grantResults An array of permission approval status
     * @return Returns `true` if all permissions have been granted, `false` otherwise.
     */
    fun isGrantsAllPermission(grantResults: IntArray?): Boolean {
        // A null array is false. An empty array is true, since no entry is denied.
        if (grantResults != null) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Checks if the permission is included in the AndroidManifest.xml.
     *
     * @param activity   Current activity
     * @param permission Full name of the permission
     * @return Returns `true` if permission is listed in the AndroidManifest, `false` otherwise.
     */
    fun isPermissionFromManifest(activity: Activity, permission: String): Boolean {
        val permissionFromManifest = getPermissionListFromManifest(activity)
        // An empty list also results from a failed package lookup, so every permission then counts
        // as undeclared.
        if (permissionFromManifest.isEmpty()) {
            return false
        }
        for (permissionManifest in permissionFromManifest) {
            if (permissionManifest == permission) {
                return true
            }
        }
        return false
    }

    /**
     * Excludes unsupported permissions.
     *
     * @param activity    Current activity
     * @param permissions Full names of permissions
     * @return Permission list that has excluded unsupported permissions
     */
    private fun excludeUnsupportedPermission(
        activity: Activity,
        permissions: Array<String>
    ): Array<String> {
        val permissionList = permissions.toMutableList()

        // Exclude the storage and outgoing call permissions on Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // List.remove drops only the first matching entry, so a duplicated name would stay in
            // the request.
            permissionList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.remove(Manifest.permission.PROCESS_OUTGOING_CALLS)
        }

        // Exclude unsupported permissions on the HPE platform
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity.applicationContext)) {
            // The exclusion runs after the Android 13 filter, and both filters may remove the same
            // names.
            for (deniedPermission in NOT_SUPPORTED_GPG_PERMISSION_LIST) {
                permissionList.remove(deniedPermission)
            }
        }
        return permissionList.toTypedArray()
    }

    /**
     * Creates an array of permission approval status using the AndroidManifest.xml.
     *
     * @param activity    Current activity
     * @param permissions Full names of permissions
     * @return An array of permission approval status
     */
    private fun getGrantResultsFromManifest(
        activity: Activity, permissions: Array<String>
    ): IntArray {
        // This reports whether a permission is declared in the manifest, not whether it is
        // granted. For example, ["CAMERA", "X"] with only CAMERA declared gives
        // [PERMISSION_GRANTED, PERMISSION_DENIED], which is [0, -1].
        val length = permissions.size
        val grantResults = IntArray(length)
        for (i in 0 until length) {
            if (isPermissionFromManifest(activity, permissions[i])) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED
            } else {
                grantResults[i] = PackageManager.PERMISSION_DENIED
            }
        }
        return grantResults
    }

    /**
     * Receives the group code from permission group.
     *
     * @param permission Full name of the permission
     * @return The group code of the permission
     */
    private fun getPermissionGroupCode(permission: String): Int {
        // Unlisted permissions return -1. The name and description lookups then return an empty
        // string.
        when (permission) {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                return GROUP_CALENDAR
            }

            Manifest.permission.CAMERA -> {
                return GROUP_CAMERA
            }

            // GET_ACCOUNTS is grouped with contacts, so it shares the contacts name and
            // description.
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS -> {
                return GROUP_CONTACTS
            }

            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> {
                return GROUP_LOCATION
            }

            Manifest.permission.RECORD_AUDIO -> {
                return GROUP_MICROPHONE
            }

            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS -> {
                return GROUP_PHONE
            }

            Manifest.permission.BODY_SENSORS -> {
                return GROUP_SENSORS
            }

            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH -> {
                return GROUP_SMS
            }

            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                return GROUP_STORAGE
            }

            Manifest.permission.POST_NOTIFICATIONS -> {
                return GROUP_NOTIFICATIONS
            }

            Manifest.permission.ACTIVITY_RECOGNITION -> {
                return GROUP_ACTIVITY_RECOGNITION
            }

            else -> {
                return -1
            }
        }
    }

    /**
     * Receives the AndroidManifest.xml and creates the permission list.
     *
     * @param activity Current activity
     * @return Permission list created with the AndroidManifest.xml
     */
    private fun getPermissionListFromManifest(activity: Activity): ArrayList<String> {
        val permissionFromManifest = ArrayList<String>()
        try {
            val packageManager: PackageManager = activity.packageManager
            // GET_PROVIDERS is requested as well, but only requestedPermissions is read.
            val packageInfo = packageManager.getPackageInfo(
                activity.packageName, PackageManager.GET_PERMISSIONS or PackageManager.GET_PROVIDERS
            )
            val requestedPermissions = packageInfo.requestedPermissions
            if (null != requestedPermissions) {
                for (permission in requestedPermissions) {
                    ToyLog.d(Policy.REQUEST_PERMISSION, "PERM : $permission")
                    permissionFromManifest.add(permission)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ToyLog.d(
                Policy.REQUEST_PERMISSION,
                "failed getPermissionListFromManifest. exception:" + e.message
            )
            e.printStackTrace()
        }
        return permissionFromManifest
    }

    /**
     * Receives the permission group description.
     *
     * @param context    `Context`
     * @param permission Full name of the permission
     * @return Permission group description
     */
    private fun getRequestPermissionsGroupDescription(
        context: Context, permission: String
    ): String {
        val localizationContext = NUILocaleManager.localizedContext(context)
        val group = getPermissionGroupCode(permission)
        // This stays empty for the -1 group code. settingPermissionsData then stores that empty
        // string as the description.
        var group_description = ""
        when (group) {
            GROUP_CALENDAR -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_calendar_description)

            GROUP_CAMERA -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_camera_description)

            GROUP_CONTACTS -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_contacts_description)

            GROUP_LOCATION -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_location_description)

            GROUP_MICROPHONE -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_microphone_description)

            GROUP_PHONE -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_phone_description)

            GROUP_SENSORS -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_sensors_description)

            GROUP_SMS -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_sms_description)

            GROUP_STORAGE -> {
                group_description =
                    if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        localizationContext.getString(R.string.npres_runtime_permission_group_read_storage_description)
                    } else {
                        localizationContext.getString(R.string.npres_runtime_permission_group_write_storage_description)
                    }
            }

            GROUP_NOTIFICATIONS -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_notifications_description)

            GROUP_ACTIVITY_RECOGNITION -> group_description =
                localizationContext.getString(R.string.npres_runtime_permission_group_activity_recognition_description)

            else -> {
            }
        }
        return group_description
    }

    /**
     * Receives the permission group name.
     *
     * @param context    `Context`
     * @param permission Full name of the permission
     * @return Permission group name
     */
    private fun getRequestPermissionsGroupName(
        context: Context, permission: String
    ): String {
        val localizationContext = NUILocaleManager.localizedContext(context)
        val group = getPermissionGroupCode(permission)
        // This stays empty for unlisted permissions, so the dialog line starts with ": ".
        var group_name = ""
        when (group) {
            GROUP_CALENDAR -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_calendar)

            GROUP_CAMERA -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_camera)

            GROUP_CONTACTS -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_contacts)

            GROUP_LOCATION -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_location)

            GROUP_MICROPHONE -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_microphone)

            GROUP_PHONE -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_phone)

            GROUP_SENSORS -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_sensors)

            GROUP_SMS -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_sms)

            GROUP_STORAGE -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_storage)

            GROUP_NOTIFICATIONS -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_notifications)

            GROUP_ACTIVITY_RECOGNITION -> group_name =
                localizationContext.getString(R.string.npres_runtime_permission_group_activity_recognition)

            else -> {
            }
        }
        return group_name
    }

    /**
     * Processes the permissions information after calling the `onActivityResult()`function.
     *
     * @param activity    Current activity
     * @param requestCode The requestCode specified when requesting the permission gives to the function.
     */
    fun onActivityResult(activity: Activity, requestCode: Int) {
        if (requestCode != permissionRequestCode) {
            return;
        }

        // Results are read back with checkSelfPermission rather than from an intent. The callback
        // is invoked only if request info was stored for this code.
        val resultCallback = permissionResultCallbackArray[requestCode]
        val permissionInfo = permissionsData[requestCode]
        if (permissionInfo != null) {
            for (permission in permissionInfo.requestPermissionsHashMap.values) {
                permission.grantResult = ContextCompat.checkSelfPermission(
                    activity.applicationContext,
                    permission.name
                )
            }

            resultCallback?.invoke(
                requestCode, permissionInfo.toArrayRequestPermissions(), permissionInfo.toArrayRequestPermissionResults()
            )
        }
    }

    /**
     * Processes the permissions information after calling the `onRequestPermissionsResult()`function.
     *
     * @param activity     Current activity
     * @param requestCode  The requestCode specified when requesting the permission gives to the function
     * @param permissions  `permissions` transferred to the function as a parameter
     * @param grantResults `grantResults` transferred to the function as a parameter
     */
    fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode != permissionRequestCode) {
            return;
        }

        val resultCallback = permissionResultCallbackArray[requestCode]
        val permissionInfo = permissionsData[requestCode]
        // Without stored info, the platform arrays are passed through unchanged.
        if (permissionInfo == null) {
            ToyLog.e(
                Policy.REQUEST_PERMISSION,
                "$requestCode Permission permissionInfo Empty"
            )
            if (resultCallback != null) {
                resultCallback.invoke(requestCode, permissions, grantResults)
            }
            return
        }
        val requestPermissionList = permissionInfo.requestPermissionsHashMap
        // An empty result array means the request was interrupted. The stored grant results then
        // keep the values read before the request.
        if (grantResults.isNotEmpty()) {
            // This assumes permissions and grantResults have the same length, as the platform
            // supplies them. Names missing from the request map are ignored.
            for (i in grantResults.indices) {
                val permissionName = permissions[i]
                val permissions = requestPermissionList[permissionName]
                permissions?.grantResult = grantResults[i]
            }
        }
        // This logs the raw platform arrays, not the merged results passed to the callback.
        sendPermissionResultNXLog(permissions, grantResults)
        // The callback receives every permission in the request info, including those already
        // granted or left out of the platform request, not just the ones the platform returned.
        resultCallback?.invoke(
            requestCode, permissionInfo.toArrayRequestPermissions(), permissionInfo.toArrayRequestPermissionResults()
        )
    }

    /**
     * Asks for the permissions that have not been granted yet.
     *
     * @param activity                 Current activity
     * @param permissionInfo           [NUIRequestPermissionInfo] object that has requested permissions information
     * @param requestCode              The requestCode defined by developers when asking for permissions
     * @param permissionResultCallback Callback function that receives `requestCode`, `requestPermissions`, and `requestPermissionResults` as input values after requesting permissions.
     */
    fun requestPermissions(
        activity: Activity, permissionInfo: NUIRequestPermissionInfo, requestCode: Int, permissionResultCallback:
            ((requestCode: Int, requestPermissions: Array<String>, requestPermissionResults: IntArray) -> Unit)?
    ) {
        preparePermissionsDataAndRequest(
            activity,
            permissionInfo,
            requestCode,
            permissionResultCallback
        ) {
            val requestPermissions = permissionInfo.toArrayRequestPermissions()
            if (requestPermissions.isNotEmpty()) {
                requestPermissions(
                    activity,
                    requestPermissions,
                    requestCode
                )
            } else {
                // With nothing to request, the callback gets two empty arrays and no platform
                // request is made.
                permissionResultCallback?.invoke(requestCode, arrayOf(), intArrayOf())
            }
        }
    }

    /**
     * Shows the permission confirm dialog when an explanation is needed, then asks for the permissions after the user agrees.
     *
     * @param activity                 Current activity
     * @param permissionInfo           [NUIRequestPermissionInfo] object that has requested permissions information
     * @param requestCode              The requestCode defined by developers when asking for permissions
     * @param permissionResultCallback Callback function that receives `requestCode`, `requestPermissions`, and `requestPermissionResults` as input values after requesting permissions
     */
    fun requestPermissionsInternal(
        activity: Activity, permissionInfo: NUIRequestPermissionInfo, requestCode: Int, permissionResultCallback:
            ((requestCode: Int, requestPermissions: Array<String>, requestPermissionResults: IntArray) -> Unit)?
    ) {
        preparePermissionsDataAndRequest(
            activity,
            permissionInfo,
            requestCode,
            permissionResultCallback
        ) {
            val requestPermissions = permissionInfo.toArrayRequestPermissions()
            // If no ungranted permission is being asked for the first time or needs a rationale,
            // nothing is shown or requested. The callback gets the current results.
            if (!shouldShowRequestPermissionRationale(
                    activity,
                    requestPermissions
                )
            ) {
                permissionResultCallback?.invoke(
                    requestCode,
                    requestPermissions,
                    permissionInfo.toArrayRequestPermissionResults()
                )
            } else {
                showPermissionConfirmDialogInternal(
                    activity, permissionInfo
                ) { result ->
                    if (result.errorCode != NXToyErrorCode.SUCCESS.value) {
                        permissionResultCallback?.invoke(
                            requestCode,
                            requestPermissions,
                            permissionInfo.toArrayRequestPermissionResults()
                        )
                    } else {
                        // The code is recorded before the request is made, so it is already
                        // present when the result arrives.
                        internalRequestCodes.add(
                            requestCode
                        )
                        requestPermissions(
                            activity,
                            requestPermissions,
                            requestCode
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks for permissions without showing the permission confirm dialog.
     *
     * @param activity                 Current activity
     * @param permissions              The array of the permissions
     * @param requestCode              The requestCode defined by developers when asking for permissions
     * @param permissionResultCallback Callback function that receives `requestCode`, `requestPermissions`, and `requestPermissionResults` as input values after requesting permissions
     */
    fun requestPermissionsWithoutExplanation(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int,
        permissionResultCallback: ((
            requestCode: Int,
            requestPermissions: Array<String>,
            requestPermissionResults: IntArray
        ) -> Unit)?
    ) {
        val permissionInfo = NUIRequestPermissionInfo()
        for (permission in permissions) {
            permissionInfo.addPermission(permission)
        }
        preparePermissionsDataAndRequest(
            activity,
            permissionInfo,
            requestCode,
            permissionResultCallback
        ) {
            val requestPermissions = permissionInfo.toArrayRequestPermissions()
            if (requestPermissions.isNotEmpty()) {
                // This requests only when a rationale check returns true. Otherwise it reports the
                // current results without prompting.
                if (!shouldShowRequestPermissionRationale(
                        activity,
                        requestPermissions
                    )
                ) {
                    permissionResultCallback?.invoke(
                        requestCode, requestPermissions, permissionInfo.toArrayRequestPermissionResults()
                    )
                } else {
                    requestPermissions(activity, requestPermissions, requestCode)
                }
            } else {
                permissionResultCallback?.invoke(requestCode, arrayOf(), intArrayOf())
            }
        }
    }

    /**
     * Saves the permission data and request.
     *
     * @param activity                 currentActivity
     * @param permissionInfo           [NUIRequestPermissionInfo] object that has requested permissions information
     * @param requestCode              The requestCode defined by developers when asking for permissions
     * @param permissionResultCallback Callback function that receives `requestCode`, `requestPermissions`, and `requestPermissionResults` as input values after requesting permissions
     * @param actionPerformed          The action that will be performed if there is any permission that has not been granted
     */
    private fun preparePermissionsDataAndRequest(
        activity: Activity,
        permissionInfo: NUIRequestPermissionInfo,
        requestCode: Int,
        permissionResultCallback: ((
            requestCode: Int,
            requestPermissions: Array<String>,
            requestPermissionResults: IntArray
        ) -> Unit)?,
        actionPerformed: () -> Unit
    ) {
        val permissions = permissionInfo.requestPermissionsHashMap.values
        // This refreshes the grant results, group names and descriptions first, so the all-granted
        // check and every later callback see the current state.
        settingPermissionsData(activity, permissions)
        // An empty permission map counts as fully granted, so the callback fires at once with
        // empty arrays and nothing is stored.
        if (isGrantsAllPermission(
                permissionInfo
                    .requestPermissionsHashMap.values
            )
        ) {
            permissionResultCallback?.invoke(
                requestCode,
                permissionInfo.toArrayRequestPermissions(),
                permissionInfo.toArrayRequestPermissionResults()
            )
        } else {
            // This is set before any dialog or platform request so that the result handlers accept
            // this code when the answer arrives.
            permissionRequestCode = requestCode;
            if (permissionResultCallback != null) {
                permissionResultCallbackArray.put(
                    requestCode,
                    permissionResultCallback
                )
            }
            val activityContext = activity.applicationContext
            permissionsData[requestCode] = permissionInfo
            sendPermissionRequestNXLog(permissionInfo)
            // On the HPE platform the caller's action is skipped, so no rationale check or confirm
            // dialog happens and the permissions are requested straight away.
            if (NXPGooglePlayGamesUtil.isHpePlatform(activityContext)) {
                val requestPermissions = permissionInfo.toArrayRequestPermissions()
                if (requestPermissions.isNotEmpty()) {
                    requestPermissions(activity, requestPermissions, requestCode)
                }
            } else {
                actionPerformed.invoke()
            }
        }
    }

    /**
     * Log the permission sending data to NXLog services.
     *
     * @param permissionInfo The [NUIRequestPermissionInfo].
     */
    private fun sendPermissionRequestNXLog(permissionInfo: NUIRequestPermissionInfo) {
        // One timestamp is taken, and every entry in this request log shares it.
        val time = NXDateUtil.changeHour(
            null,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            0
        )
        val permissionList = permissionInfo.toArrayRequestPermissions()
        // Type "1" marks a request log, and type "2" marks a result log.
        val params: Map<String, Any?> = mapOf(
            "permissiontype" to "1",
            "permissioninfoarray" to permissionList.map {
                mapOf(
                    "name" to it,
                    "time" to time
                )
            }
        )

        NXPNXLog.sendNXLog(
            "TOY_AppLaunch",
            NXJsonUtil.toJsonString(params)
        )
    }

    /**
     * Log the permission result to NXLog services.
     *
     * @param permissions  `permissions` transferred to the function as a parameter
     * @param grantResults `grantResults` transferred to the function as a parameter
     */
    private fun sendPermissionResultNXLog(
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val params: Map<String, Any?> = mapOf(
            "permissiontype" to "2",
            "permissioninfoarray" to permissions.mapIndexed { index: Int, permission: String ->
                mapOf(
                    "name" to permission,
                    "status" to grantResults[index]
                )
            }
        )

        NXPNXLog.sendNXLog(
            "TOY_AppLaunch",
            NXJsonUtil.toJsonString(params)
        )
    }

    /**
     * Automatically set the permission data.
     *
     * @param activity       Current activity
     * @param permissionList Set with permission information
     */
    private fun settingPermissionsData(
        activity: Activity, permissionList: Collection<NUIPermission>
    ) {
        for (permission in permissionList) {
            val permissionName = permission.name
            permission.grantResult = ContextCompat.checkSelfPermission(
                activity,
                permissionName
            )
            // The group name is always overwritten. A description the caller supplied is kept and
            // is filled only when null or empty.
            permission.groupName = getRequestPermissionsGroupName(
                activity.applicationContext,
                permissionName
            )
            val permissionDesc = permission.description
            if (permissionDesc == null || permissionDesc.isEmpty()) {
                permission.description = getRequestPermissionsGroupDescription(
                    activity.applicationContext,
                    permissionName
                )
            }
        }
    }

    /**
     *  Shows the consent page for optional permissions.
     */
    private fun showPermissionConfirmDialogInternal(
        activity: Activity,
        permissionInfo: NUIRequestPermissionInfo,
        listener: (result: NXToyResult) -> Unit
    ) {
        // The view work runs on the main dispatcher, so this can be called from any thread. The
        // scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch() {
            val view = activity.layoutInflater.inflate(
                R.layout.nui_alert_dialog_permission_confirm, null
            )
            val agreeButton = view.requireViewById<Button>(
                R.id.permissionAgreeButton
            )
            val disagreeButton = view.requireViewById<Button>(
                R.id.permissionDisagreeButton
            )
            val titleView = view.requireViewById<TextView>(
                R.id.permissionConfirmMessageTop
            )
            val permissionMessage = view.requireViewById<TextView>(
                R.id.permissionConfirmMessage
            )
            val titleViewBottom = view.requireViewById<TextView>(
                R.id.permissionConfirmMessageBottom
            )
            // A null or empty caller title falls back to the default localized title.
            var title: String? = permissionInfo.title
            if (title == null || title.isEmpty()) {
                title = NUILocaleManager.localizedContext(
                    activity.applicationContext
                ).getString(
                    R.string.npres_runtime_permission_title
                )
            }
            titleView.text = title
            val permissions = permissionInfo.requestPermissionsHashMap.values
            val permissionDescription = StringBuilder()
            permissionDescription.append(
                "[" + NUILocaleManager.localizedContext(
                    activity.applicationContext
                ).getString(
                    R.string.npres_runtime_permission_optional
                ) + "]"
            )
            for (permission in permissions) {
                // The header was appended first, so this check is always true and every permission
                // starts on a new line, for example "[Optional]\nCamera: ...".
                if (permissionDescription.isNotEmpty()) {
                    permissionDescription.append("\n")
                }
                permissionDescription.append(permission.groupName + ": " + permission.description)
            }
            permissionMessage.text = permissionDescription.toString()
            permissionMessage.setTypeface(permissionMessage.typeface, Typeface.BOLD)
            val belowText = NUILocaleManager.localizedContext(
                activity.applicationContext
            ).getString(
                R.string.npres_permission_confirm_optional_permission_footer
            )
            titleViewBottom.text = belowText
            agreeButton.text = NUILocaleManager.localizedContext(
                activity.applicationContext
            ).getString(
                R.string.npterms_agree_btn
            )
            disagreeButton.text = NUILocaleManager.localizedContext(
                activity.applicationContext
            ).getString(
                R.string.npterms_disagree_btn
            )
            // The same string is used for both messages of the denial result.
            val resultError = NXToyResult(
                NXToyErrorCode.PERMISSION_DENIED.code,
                NUILocaleManager.localizedContext(
                    activity.applicationContext
                ).getString(
                    R.string.npres_runtime_permission_denied_msg
                ),
                NUILocaleManager.localizedContext(
                    activity.applicationContext
                ).getString(
                    R.string.npres_runtime_permission_denied_msg
                )
            )
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            val dialog = builder.create()
            // Only outside touches are blocked. Back still cancels the dialog, and the cancel
            // listener then reports resultError.
            dialog.setCanceledOnTouchOutside(false)
            agreeButton.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    // dismiss() does not invoke the cancel listener, so each button reports
                    // exactly one result.
                    listener.invoke(NXToyResult())
                    dialog.dismiss()
                }
            })
            disagreeButton.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    listener.invoke(resultError)
                    dialog.dismiss()
                }
            })
            // This covers cancellation by back, so the listener is always answered even when no
            // button is pressed.
            dialog.setOnCancelListener { listener.invoke(resultError) }
            dialog.show()
        }
    }

    /**
     * Asks for permissions. If unsupported permissions exist, removes them.
     *
     * @param activity    Current activity
     * @param permissions The array of the permissions
     * @param code        Permission code
     */
    private fun requestPermissions(
        activity: Activity, permissions: Array<String>, code: Int
    ) {
        val requestPermissions = excludeUnsupportedPermission(activity, permissions)
        if (requestPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity, requestPermissions, code
            )
            // This saves the array from before exclusion, so permissions removed on Android 13+ or
            // on HPE are recorded as requested too.
            NXToyCommonPreferenceController.getInstance().saveRequestedPermissions(permissions)
            return
        }
        // Nothing left to request: report the stored results instead
        val callback = permissionResultCallbackArray[code]
        val permissionInfo = permissionsData[code]
        if (callback != null) {
            val storedPermissions =
                if (permissionInfo != null) permissionInfo.toArrayRequestPermissions() else arrayOf()
            val storedPermissionResults =
                if (permissionInfo != null) permissionInfo.toArrayRequestPermissionResults() else intArrayOf()
            callback.invoke(code, storedPermissions, storedPermissionResults)
        }
    }

    /**
     * Checks whether any of the permissions is not granted yet and is being asked for the first time or needs a rationale.
     *
     * @param activity    Current activity
     * @param permissions The array of the permissions
     * @return Returns `true` if the permissions should be explained before requesting them, `false` otherwise.
     */
    fun shouldShowRequestPermissionRationale(
        activity: Activity, permissions: Array<String>
    ): Boolean {
        val nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance()
        // Only ungranted permissions are checked. An empty array returns false.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    activity.applicationContext, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // This returns true if the stored preference reports the permission as asked for
                // the first time, or if the platform asks for a rationale.
                if (nxToyCommonPreferenceController.isFirstTimeAskingPermission(permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Shows an agreement page that permission should be granted to a user.
     *
     * @param activity    Current activity
     * @param permissions The array of the permissions
     * @param listener    Callback function that receives a process result.
     */
    fun showPermissionConfirmDialog(
        activity: Activity,
        permissions: Array<String>,
        listener: (result: NXToyResult) -> Unit
    ) {
        // Names and descriptions are filled before the dialog is built. Otherwise each line would
        // show null values.
        val permissionInfo = NUIRequestPermissionInfo()
        for (permission in permissions) {
            permissionInfo.addPermission(permission)
        }
        val permissionSet = permissionInfo.requestPermissionsHashMap.values
        settingPermissionsData(activity, permissionSet)
        showPermissionConfirmDialogInternal(activity, permissionInfo, listener)
    }

    /**
     * Checks whether permissions have been granted.
     *
     * @param permissionList Set with permission list
     * @return Returns `true` if all permissions have been granted, `false` otherwise.
     */
    private fun isGrantsAllPermission(
        permissionList: Collection<NUIPermission>?
    ): Boolean {
        // As in the public overload, null is false and an empty collection is true.
        if (permissionList != null) {
            if (permissionList.isEmpty()) {
                return true
            }
            for (permission in permissionList) {
                if (permission.grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
