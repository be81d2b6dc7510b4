/*
 * Opens the receiver as a RandomAccessFile, read-only by default, runs block, then closes it even
 * if block throws.
 */
package com.callalin.platform.ui.obd.file

import java.io.RandomAccessFile

internal inline fun <R> NUIObdFile.use(mode: String = "r", block: (RandomAccessFile) -> R): R =
    RandomAccessFile(this, mode).use(block)
