package io.lorralor.sharedmodule.utils

import okio.FileSystem

object KmmUploaderHelper {
    val defaultFileSystem: FileSystem = FileSystem.SYSTEM
}
