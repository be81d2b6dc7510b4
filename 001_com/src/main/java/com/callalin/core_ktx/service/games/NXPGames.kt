/*
 * Holds the current game identifiers (channel, character, command server and world) in a
 * process-wide singleton and tells registered observers whenever one of them changes to a
 * different value. It also sends the cloud-save requests for get, list, put and delete through a
 * fresh NXPSdkApiRequestManager and turns each asynchronous response into a call to a
 * caller-supplied function. On success that function receives the server's fields with a null
 * error. On failure it receives placeholder values with the error, so callers must test the error
 * before trusting the other arguments.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @brief 플레이 단위 정보를 관리한다.
 */
object NXPGames : NXPGameIdentifiers {


    /**
     * Within this object this field is assigned only by setChannelID, so the public read-only
     * getter and the notification logic stay in step.
     */
    private var _channelID: String? = null
    override val channelID: String?
        get() = _channelID

    /**
     * Assigns and notifies only when the value really differs, so setting the same channel again,
     * including null over null, triggers no onChange.
     */
    private fun setChannelID(channelID: String?) {
        if(_channelID != channelID) {
            _channelID = channelID
            notifyDataSetChanged()
        }
    }

    private var _characterID:String? = null
    override val characterID: String?
        get() = _characterID

    /**
     * Same change-only rule as setChannelID: an equal value is ignored without notifying.
     */
    private fun setCharacterID(characterID: String?)
    {
        if(_characterID != characterID) {
            _characterID = characterID
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike the other identifiers this is a plain public property, so writing it never notifies
     * observers.
     */
    var gameServerCode: String? = null

    private var _nXCMDServerID:String? = null
    override val NXCMDServerID: String?
        get() = _nXCMDServerID

    private fun setNXCMDServerID(commandServerID: String?)
    {
        if(_nXCMDServerID != commandServerID) {
            _nXCMDServerID = commandServerID
            notifyDataSetChanged()
        }
    }

    private var _worldID:String? = null
    override val worldID: String?
        get() = _worldID

    private fun setWorldID(worldID: String?) {
        if(_worldID != worldID) {
            _worldID = worldID
            notifyDataSetChanged()
        }
    }

    /**
     * CopyOnWriteArrayList makes notifyDataSetChanged iterate over a snapshot, so an observer that
     * adds or removes itself inside onChange neither throws nor changes the current round.
     */
    private val observerList: MutableList<NXPGameIdentifiersObserver> = CopyOnWriteArrayList()

    /**
     * @brief 게임 식별자 변경을 수신하는 observer을 등록한다.
     */
    fun addGameIdentifiersChangeObserver(observer: NXPGameIdentifiersObserver) {
        // A second registration of an equal observer is ignored, so each observer gets one
        // onChange per change.
        if (!observerList.contains(observer)) {
            observerList.add(observer)
        }
    }

    /**
     * Passes the object itself, so observers read the new values through the NXPGameIdentifiers
     * getters; observers run synchronously on the thread that called the setter.
     */
    private fun notifyDataSetChanged() {
        for (observer in observerList) {
            observer.onChange(this)
        }
    }

    /**
     * @brief 게임 식별자 변경을 수신하는 observer을 해제한다.
     */
    fun removeGameIdentifiersChangeObserver(observer: NXPGameIdentifiersObserver) {
        // Removing an observer that was never added leaves the list unchanged.
        observerList.remove(observer)
    }

    fun getCloudSave(
        fileKey: String,
        cloudSaveFunction: (
            guid: String?,
            fileKey: String?,
            data: String?,
            createdAt: String?,
            modifiedAt: String?,
            nxpError: NXPError?
        ) -> Unit
    ) {
        NXPSdkApiRequestManager().enqueue(
            NXPGetCloudSaveRequest(fileKey), NXPGetCloudSaveResponse::class.java, object :
                NXPNetworkCallback<NXPGetCloudSaveResponse> {
                override fun onFailure(nxpError: NXPError) {
                    // On failure guid is the string "0", fileKey echoes the requested key, and
                    // data and the timestamps are null.
                    cloudSaveFunction("0", fileKey, null, null, null, nxpError)
                }

                override fun onSuccess(response: NXPGetCloudSaveResponse) {
                    val guid = response.result.guid
                    val fKey = response.result.fileKey
                    // A missing data field becomes "" here, so data is never null on success;
                    // guid, fileKey and the timestamps are passed on as the server sent them,
                    // possibly null.
                    val data = response.result.data.orEmpty()
                    val createdAt = response.result.createdAt
                    val modifiedAt = response.result.modifiedAt


                    cloudSaveFunction(
                        guid,
                        fKey,
                        data,
                        createdAt,
                        modifiedAt,
                        null
                    )

                }
            })
    }

    fun getCloudSaveList(
        cloudSaveListFunction: (
            metaList: List<Map<String, String>>,
            nxpError: NXPError?
        ) -> Unit
    ) {
        val gid = NXPApplicationConfigManager.getInstance().serviceId
        // Without a valid session the list is requested for guid "0".
        val guid = NXToySessionManager.getInstance().getValidSession()?.userId ?: "0"

        NXPSdkApiRequestManager().enqueue(
            NXPCloudSaveListRequest(gid,guid),
            NXPGetCloudSaveListResponse::class.java,
            object : NXPNetworkCallback<NXPGetCloudSaveListResponse> {
                override fun onSuccess(response: NXPGetCloudSaveListResponse) {
                    // Each entry becomes a map with exactly four keys whose null values are
                    // replaced by ""; for example, an item with fileKey "slot1" and no createdAt
                    // yields fileKey "slot1" and createdAt "".
                    val nxpCloudSaveLisInfoList =
                        response.result.metaList.map { item: NXPCloudSaveLisInfo ->
                            mapOf(
                                "guid" to (item.guid ?: ""),
                                "fileKey" to (item.fileKey ?: ""),
                                "createdAt" to (item.createdAt ?: ""),
                                "modifiedAt" to (item.modifiedAt ?: "")
                            )
                        }
                    cloudSaveListFunction(
                        nxpCloudSaveLisInfoList,
                        null
                    )
                }

                override fun onFailure(nxpError: NXPError) {
                    // A successful call with no saves also yields an empty list, so only the error
                    // argument tells the two cases apart.
                    cloudSaveListFunction(emptyList(), nxpError)
                }
            })
    }

    fun putCloudSave(fileKey: String, content: String,
                     cloudSaveFunction: (
                         guid: String?,
                         fileKey: String?,
                         createdAt: String?,
                         modifiedAt: String?,
                         nxpError: NXPError?
                     ) -> Unit
    ) {
        // Stores content under fileKey; the callback mirrors getCloudSave but carries no data
        // argument.
        NXPSdkApiRequestManager().enqueue(
            NXPPutCloudSaveRequest(fileKey,content), NXPPutCloudSaveResponse::class.java, object :
                NXPNetworkCallback<NXPPutCloudSaveResponse> {
                override fun onFailure(nxpError: NXPError) {
                    // Same failure placeholders as getCloudSave: guid "0", the requested key and
                    // null timestamps.
                    cloudSaveFunction("0", fileKey, null, null, nxpError)
                }

                override fun onSuccess(response: NXPPutCloudSaveResponse) {
                    val guid = response.result.guid
                    val fKey = response.result.fileKey
                    val createdAt = response.result.createdAt
                    val modifiedAt = response.result.modifiedAt


                    cloudSaveFunction(
                        guid,
                        fKey,
                        createdAt,
                        modifiedAt,
                        null
                    )

                }
            })
    }

    fun deleteCloudSave(fileKey: String,
                        cloudSaveFunction: (
                            guid: String?,
                            fileKey: String?,
                            createdAt: String?,
                            modifiedAt: String?,
                            nxpError: NXPError?
                        ) -> Unit
    ) {
        // The delete response is parsed as NXPPutCloudSaveResponse, so this callback receives the
        // same fields, and the same failure placeholders, as putCloudSave.
        NXPSdkApiRequestManager().enqueue(
            NXPDeleteCloudSaveRequest(fileKey), NXPPutCloudSaveResponse::class.java, object :
                NXPNetworkCallback<NXPPutCloudSaveResponse> {
                override fun onFailure(nxpError: NXPError) {
                    cloudSaveFunction("0", fileKey, null, null, nxpError)
                }

                override fun onSuccess(response: NXPPutCloudSaveResponse) {
                    val guid = response.result.guid
                    val fKey = response.result.fileKey
                    val createdAt = response.result.createdAt
                    val modifiedAt = response.result.modifiedAt


                    cloudSaveFunction(
                        guid,
                        fKey,
                        createdAt,
                        modifiedAt,
                        null
                    )

                }
            })
    }

}
