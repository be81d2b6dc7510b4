package io.lorralor.sharedmodule.screenShotStore

import io.lorralor.sharedmodule.utils.KmmUtility

interface ScreenShotStore {
	
	companion object {
		
		/**
		 * Holds image bytes in memory, so nothing needs deleting on eviction and onRemove stays a
		 * no-op.
		 */
		private val dataStore = object: DataRollingStore<ByteArray>(
			capacity = 30,
			uploadUrlGeneratorPath = "/screenCapture/getUploadUrls",
			uploadCompletePath = "/screenCapture/complete",
			extension = ".jpeg",
			uploadBodyConverter = { data -> data },
			size = { data -> data.size },
		) {
			override fun add(data: ByteArray?) {
				if (data == null) return
				uploader.add(data)
			}
		}
		
		/**
		 * A null receiver or a failed conversion adds nothing.
		 */
		@JvmOverloads
		fun Any?.add(quality: Int = 0) {
			this?.let {
				KmmUtility.convertToByteArray(it, quality)?.let { ba ->
					dataStore.add(ba)
				}
			}
		}
		
		fun clear() {
			dataStore.clear()
		}
		
		fun send(commandID: String, ts: Long) {
			dataStore.send(commandID, ts)
		}
	}
}
