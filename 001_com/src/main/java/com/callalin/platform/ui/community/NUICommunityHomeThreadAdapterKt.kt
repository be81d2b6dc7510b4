package com.callalin.platform.ui.community

// Returns an existing (boardId,color) pair or selects/assigns a new one
internal fun firstOrRandomExceptUsed(
    list: MutableList<Pair<String, String>>,
    key: String
): Pair<String, String> {
    // 1) Reuse an existing mapping for this boardId if present.
    list.find { it.first == key }?.let { return it }

    // 2) Otherwise, claim the first available sentinel slot.
    val idx = list.indexOfFirst { it.first.isEmpty() }
    // Writing the slot back keeps this board's color the same on later binds.
    if (idx != -1) {
        val newItem = key to list[idx].second
        list[idx] = newItem
        return newItem
    }

    // 3) All slots are taken; return a random mapping.
    return list.random()
}
