/*
 * Keeps a list of observers and passes willProcess and didProcess notifications for store
 * transactions to each of them. Adding and removing observers is queued on a single-thread
 * executor, so those changes apply in submission order. Notifications walk the list directly on
 * the calling thread.
 */
package com.callalin.platform.ui.store

import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object NUIStoreBillingProcessor {
    interface Observer {
        fun willProcess(status: NUIStoreTransactionStatus, transaction: NUIStoreTransaction)

        fun didProcess(status: NUIStoreTransactionStatus, transaction: NUIStoreTransaction)
    }

    private val observers = ArrayList<Observer>()
    private var executor:ExecutorService? = Executors.newSingleThreadExecutor()

    /**
     * add skips an observer already present by equals, whereas remove drops entries by identity.
     */
    fun add(observer: Observer){
        executor?.submit {
            if (observers.contains(observer)){
                NUIStoreLog.dd("already append in observers.")
                return@submit
            }
            observers.add(observer)
        }
    }

    fun remove(observer: Observer){
        executor?.submit { observers.removeAll { it === observer } }
    }

    fun removeAll(){
        executor?.submit { observers.removeAll { true } }
    }

    /**
     * Every observer in one call receives the same object returned by transaction.copy(), not the
     * caller's transaction.
     */
    fun willProcess(status: NUIStoreTransactionStatus, transaction: NUIStoreTransaction) {
        val copy = transaction.copy()
        observers.forEach { it.willProcess(status, copy) }
    }

    fun didProcess(status: NUIStoreTransactionStatus, transaction: NUIStoreTransaction) {
        val copy = transaction.copy()
        observers.forEach { it.didProcess(status, copy) }
    }
}
