package io.lorralor.sharedmodule.screenShotStore

class FixedSizeQueue<T: Any>(private val capacity: Int, private val onRemove: (T) -> Unit = {}) {
    private val queue = ArrayDeque<T>(capacity)

    fun add(item: T) {
        // When full, the oldest item is dropped and handed to onRemove before the new one is
        // appended.
        if (queue.size == capacity) {
            val removed = queue.removeFirst()
            onRemove(removed)
        }
        queue.addLast(item)
    }

    fun clear() = queue.clear()

    // Returns a copy, oldest first.
    fun getList(): List<T> = queue.toList()
}
