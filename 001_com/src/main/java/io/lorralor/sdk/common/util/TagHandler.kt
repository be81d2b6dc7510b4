package io.lorralor.sdk.common.util

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * The list tags HtmlUtil renames (Html itself drops ul, ol and li): each <list> item of an
 * <unordered> list starts a line with a bullet, of an <ordered> list with its number; nested
 * lists are indented by a tab per level.
 */
class TagHandler : Html.TagHandler {
    // One counter per open list; -1 marks an unordered one.
    private val counters = ArrayDeque<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            "unordered" -> if (opening) counters.addLast(-1) else counters.removeLastOrNull()
            "ordered" -> if (opening) counters.addLast(0) else counters.removeLastOrNull()
            "list" -> {
                if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
                if (!opening) return
                output.append("\t".repeat((counters.size - 1).coerceAtLeast(0)))
                val counter = counters.lastOrNull() ?: -1
                if (counter < 0) {
                    output.append("• ")
                } else {
                    counters[counters.size - 1] = counter + 1
                    output.append("${counter + 1}. ")
                }
            }
        }
    }
}
