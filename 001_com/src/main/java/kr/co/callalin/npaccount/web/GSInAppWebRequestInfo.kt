package kr.co.callalin.npaccount.web

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * As a data class, equals, hashCode and copy use only url. Headers, scheme actions and link lists
 * are ignored, and copy does not carry them over.
 */
data class GSInAppWebRequestInfo @JvmOverloads constructor(
  var url: String = ""
) {
  /**
   * 요청시 함께 담을 헤더 정보
   */
  var requestHeader: Map<String, String>? = mutableMapOf()

  /**
   * 특정 스키마 정보가 들어오는경우 동작할 리스너 인스턴스
   */
  val schemeActions: MutableMap<String, (String, String?) -> Unit> = mutableMapOf()

  /**
   * 특정 url 이 들어오는경우 외부 브라우저로 대체 동작
   */
  val webLinkURLs = mutableListOf<String>()

  /**
   * 특정 url 이 들어오는 경우 내부 in-app web 으로 대체 동작
   */
  val inAppWebLinkURLs = mutableListOf<String>()
  override fun toString(): String {
    return NXPJsonUtil.toJsonString(this)
      .orEmptyJsonString()
  }
}
