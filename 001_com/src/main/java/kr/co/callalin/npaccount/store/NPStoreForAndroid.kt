package kr.co.callalin.npaccount.store

/**
 * The store as the Android SDK serves it: every store call, and dispose to release the store
 * when the game's activity goes away.
 */
internal interface NPStoreForAndroid : NPStoreInterface {
    fun dispose()
}
