package com.callalin.platform.ui.obd.worker.resource

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 다운로드할 리소스 정보
 */
@ExcludeFromDocs
data class NUIObdDownloadResourceInfo(
    val url: String = "", // 리소스 URL
    val resourceName: String, // 리소스 이름
    val resourceEncodingName: String, // 리소스 인코딩 이름
    val decompressedSize: Long = 0, // 압축 해제 후 크기(Byte)
    val diffReleaseHash: String = "", // 릴리스 비교용 해시
    val groupName: String = "", // 그룹 이름
    val objects: List<NUIObdResourceObject> = emptyList(), // 리소스를 구성하는 객체 목록
    var deltaInfo: List<NUIObdResourceObject>? = null, // 델타 객체 목록
    val verificationHash: String = "" // 검증용 해시
)
