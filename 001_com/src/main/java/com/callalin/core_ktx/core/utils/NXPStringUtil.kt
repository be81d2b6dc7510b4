package com.callalin.core_ktx.core.utils

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import kotlin.math.ceil

object NXPStringUtil {

    // Base64 디코딩 (String -> String)
    @JvmOverloads
    fun base64DecodeStr(encodedStr: String, flags: Int = Base64.DEFAULT): String {
        // isNull also treats whitespace-only input as empty, so "  " returns "" without being
        // decoded.
        if (isNull(encodedStr)) return ""
        // Malformed Base64 makes decode throw IllegalArgumentException to the caller, because only
        // the String conversion below is inside the try.
        val decryptedBytes = Base64.decode(encodedStr.toByteArray(Charsets.UTF_8), flags)
        return try {
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    // Base64 인코딩 (String -> String)
    @JvmOverloads
    fun base64EncodeStr(originalString: String, flags: Int = Base64.DEFAULT): String {
        return base64EncodeStr(originalString.toByteArray(Charsets.UTF_8), flags)
    }

    /**
     * 바이트 배열을 Base64 문자열로 인코딩합니다.
     * @param bytes 인코딩할 바이트 배열
     * @param flags Base64.encodeToString에 전달할 플래그 (Base64.DEFAULT 등)
     * @return Base64로 인코딩된 문자열, 실패 시 빈 문자열 반환
     */
    fun base64EncodeStr(bytes: ByteArray?, flags: Int): String {
        // 바이트 배열이 null이면 빈 문자열 반환
        if (bytes == null) return ""
        return try {
            // bytes를 Base64 문자열로 인코딩
            Base64.encodeToString(bytes, flags)
        } catch (e: Exception) {
            // 예외 발생 시 빈 문자열 반환
            ""
        }
    }

    /**
     * 문자열 리스트를 하나의 문자열로 합칩니다.
     * @param stringList 합칠 문자열 리스트
     * @param delimeter 각 문자열 사이에 넣을 구분자 (null일 경우 ", "가 기본값)
     * @return 합쳐진 문자열
     */
    fun changeStringListToString(stringList: List<String>, delimeter: String?): String {
        // 빌더를 사용하여 문자열을 효율적으로 결합
        val builder = StringBuilder()

        // 모든 문자열을 순차적으로 순회하면서 빌더에 추가
        for (i in stringList.indices) {
            // An empty list returns "", and a single element is returned with no delimiter.
            builder.append(stringList[i]) // 리스트의 각 문자열을 빌더에 추가

            // 마지막 항목이 아닌 경우에만 구분자 추가
            if (i != stringList.size - 1) {
                // 구분자가 null이거나 비어 있는 경우 기본값 ", " 사용
                if (isNull(delimeter)) {
                    // isNull is also true for a whitespace-only delimiter, so passing " " gives ",
                    // " rather than a single space.
                    builder.append(", ") // 기본 구분자로 ", " 추가
                } else {
                    builder.append(delimeter) // 지정된 구분자 추가
                }
            }
        }

        // 빌더에 저장된 모든 문자열을 하나의 문자열로 변환하여 반환
        return builder.toString()
    }

    /**
     * 문자열 배열을 하나의 문자열로 결합합니다.
     * @param strArr 결합할 문자열 배열
     * @param delimiter 각 문자열 사이에 넣을 구분자
     * @return 결합된 문자열 (마지막 구분자 제거됨)
     * @example
     * val result = NXPStringUtil.convertStringArrayToString(arrayOf("apple", "banana", "cherry"), ", ")
     * // result = "apple, banana, cherry"
     */
    fun convertStringArrayToString(strArr: Array<String>, delimiter: String): String {
        // 결과 문자열을 효율적으로 결합하기 위해 StringBuilder 사용
        val builder = StringBuilder()

        // 배열의 모든 요소를 순회하면서 builder에 추가
        strArr.forEach { element ->
            builder.append(element) // 문자열 요소 추가
            // A delimiter is added after every element and the trailing one is cut off below. For
            // example, ["a","b"] with ", " builds "a, b, " (length 6), and substring(0, 4) returns
            // "a, b".
            builder.append(delimiter) // 구분자 추가
        }

        // 마지막에 추가된 구분자를 제거하고 최종 문자열 반환
        return builder.substring(0, (builder.length - delimiter.count()).coerceAtLeast(0))
    }

    /**
     * null 값이 들어올 경우 빈 문자열로 대체합니다.
     * @param value null일 가능성이 있는 문자열
     * @return null이 아니면 원래 문자열, null이면 빈 문자열
     * @example
     * val result1 = NXPStringUtil.escapeNull("Hello")
     * // result1 = "Hello"
     * val result2 = NXPStringUtil.escapeNull(null)
     * // result2 = ""
     */
    fun escapeNull(value: String?): String {
        return value ?: ""
    }

    /**
     * 이메일의 일부를 마스킹 처리하여 반환합니다.
     * 이메일이 유효하지 않은 경우 빈 문자열을 반환합니다.
     *
     * @param targetEmail 마스킹할 이메일 문자열
     * @return 일부가 '*'로 마스킹된 이메일 또는 빈 문자열
     * @example
     * val maskedEmail = NXPStringUtil.getMaskedEmail("example@domain.com")
     * // 결과: "exam***@domain.com"
     */
    fun getMaskedEmail(targetEmail: String): String {
        // 이메일 유효성 검사 (isValidEmail 함수를 사용)
        if (!isValidEmail(targetEmail)) return ""

        // 이메일을 '@' 기준으로 분리
        val emailComponents = targetEmail.split("@").dropLastWhile { it.isEmpty() }
        val maskedRegex = "(^[^@]{${ceil(((emailComponents.firstOrNull() ?: "").length / 2.0)).toInt()}}|(?!^)\\G)[^@]".toRegex()

        // 정규식을 사용하여 문자열의 일부를 '*'로 대체
        return maskedRegex.replace(targetEmail, "$1*")
    }

    /**
     * null 값이 들어올 경우 빈 문자열로 대체합니다.
     * @param str 확인할 문자열
     * @return null이면 빈 문자열, 아니면 원래 문자열
     * @example
     * val result = NXPStringUtil.getOrEmpty(null)
     * // result = ""
     */
    fun getOrEmpty(str: String?): String {
        return getOrDefault(str, "")
    }

    /**
     * 주어진 문자열이 십진수인지 확인합니다.
     * @param str 확인할 문자열
     * @return 십진수이면 true, 아니면 false
     * @example
     * val result = NXPStringUtil.isDecimal("12345")
     * // result = true
     */
    fun isDecimal(str: String): Boolean {
        // An empty string returns true because the loop never runs. isDigit accepts any Unicode
        // decimal digit, and a sign or a decimal point makes the result false.
        var i = 0
        while (i < str.count()) {
            if (!str[i].isDigit()) return false
            i++
        }
        return true
    }

    /**
     * 주어진 문자열이 정수인지 확인합니다.
     * @param str 확인할 문자열
     * @return 정수이면 true, 아니면 false
     * @example
     * val result = NXPStringUtil.isInteger("12345")
     * // result = true
     *
     * val result2 = NXPStringUtil.isInteger("abc")
     * // result2 = false
     */
    fun isInteger(str: String): Boolean {
        // toInt accepts a leading '+' or '-' and rejects anything outside Int range. For example,
        // "2147483648" and "" both return false.
        return try {
            str.toInt()  // 문자열을 Int로 변환 시도
            true  // 변환 성공하면 true
        } catch (e: NumberFormatException) {
            false  // 변환 실패하면 false (정수가 아님)
        }
    }

    /**
     * 주어진 문자열이 null 또는 공백으로만 이루어진 문자열이 아닌지 확인합니다.
     * @param sequence 확인할 문자열
     * @return null 또는 공백으로만 이루어진 문자열이 아니면 true, 아니면 false
     * @example
     * val result = NXPStringUtil.isNotBlank("Hello")
     * // result = true
     *
     * val result2 = NXPStringUtil.isNotBlank(null)
     * // result2 = false
     */
    fun isNotBlank(sequence: CharSequence?): Boolean {
        return isNullOrBlank(sequence).not()  // null 또는 공백 문자열이 아닌지 확인하여 반환
    }

    /**
     * 주어진 문자열이 null 또는 빈 문자열이 아닌지 확인합니다.
     * @param sequence 확인할 문자열
     * @return null 또는 빈 문자열이 아니면 true, 아니면 false
     * @example
     * val result = NXPStringUtil.isNotEmpty("Hello")
     * // result = true
     *
     * val result2 = NXPStringUtil.isNotEmpty(null)
     * // result2 = false
     */
    fun isNotEmpty(sequence: CharSequence?): Boolean {
        return isNullOrEmpty(sequence).not()  // null 또는 빈 문자열이 아닌지 확인하여 반환
    }

    /**
     * 문자열이 null이 아닌지 확인합니다.
     * @param value 확인할 문자열
     * @return null이 아닌 경우 true, null인 경우 false
     */
    fun isNotNull(value: String?): Boolean {
        // Because isNull treats blanks as empty, " " returns false here.
        return !isNull(value)
    }

    /**
     * 문자열이 null이거나 비어있는지 확인합니다.
     * @param value 확인할 문자열
     * @return null이거나 빈 경우 true, 그렇지 않은 경우 false
     * @example
     * val result1 = NXPStringUtil.isNull(null)
     * // result1 = true
     * val result2 = NXPStringUtil.isNull("")
     * // result2 = true
     * val result3 = NXPStringUtil.isNull(" ")
     * // result3 = true
     * val result4 = NXPStringUtil.isNull("text")
     * // result4 = false
     */
    fun isNull(value: String?): Boolean {
        // Whitespace-only counts as null here, unlike isNullOrEmpty. isNotNull, base64DecodeStr
        // and changeStringListToString depend on this.
        return value == null || value.isBlank()
    }

    /**
     * 주어진 문자열이 null이거나 비어 있는지 확인합니다.
     * @param sequence 확인할 문자열
     * @return null이거나 비어 있으면 true, 아니면 false
     * @example
     * val result1 = NXPStringUtil.isNullOrBlank(null)
     * // result1 = true
     * val result2 = NXPStringUtil.isNullOrBlank("")
     * // result2 = true
     * val result3 = NXPStringUtil.isNullOrBlank(" ")
     * // result3 = true
     * val result4 = NXPStringUtil.isNullOrBlank("text")
     * // result4 = false
     */
    fun isNullOrBlank(sequence: CharSequence?): Boolean {
        return sequence == null || sequence.isBlank()
    }

    /**
     * 주어진 문자열이 null이거나 빈 문자열인지 확인합니다.
     * @param sequence 확인할 문자열
     * @return null이거나 빈 문자열이면 true, 아니면 false
     */
    fun isNullOrEmpty(sequence: CharSequence?): Boolean {
        // Only length is checked, so " " returns false, unlike isNullOrBlank.
        return sequence == null || sequence.isEmpty()
    }

    /**
     * 주어진 문자열이 숫자로 변환 가능한지 확인합니다.
     * @param str 확인할 문자열
     * @return 숫자로 변환 가능하면 true, 아니면 false
     */
    fun isNumeric(str: String): Boolean {
        // 문자열을 Double로 변환 시도
        return str.toDoubleOrNull() != null  // 변환에 성공하면 숫자이므로 true, 실패하면 false 반환
    }

    /**
     * 주어진 문자열이 출력 가능한 ASCII 문자(공백부터 ~까지)로만 이루어져 있는지 확인합니다.
     * @param plainText 확인할 평문 문자열
     * @return ASCII 텍스트로만 이루어져 있으면 true, 아니면 false
     */
    fun isValidASCIIText(plainText: String): Boolean {
        // The range is 0x20 through 0x7E, so tab, newline, DEL and any non-ASCII character fail.
        // An empty string returns true.
        val asciiRange = ' '..'~'  // ASCII 범위 내 문자 (공백부터 ~까지)

        // 각 문자를 순회하며 모든 문자가 ASCII 범위 내에 있는지 확인
        for (i in 0 until plainText.count()) {
            val ch = plainText[i]
            if (asciiRange.start > ch || ch > asciiRange.endInclusive)  // 범위를 벗어나면 false 반환
                return false
        }

        return true  // 모든 문자가 범위 내에 있으면 true 반환
    }

    /**
     * 문자열이 유효한 이메일 형식인지 확인합니다.
     * @param email 확인할 문자열
     * @return 이메일 형식이면 true, 아니면 false
     */
    fun isValidEmail(email: CharSequence): Boolean {
        // This only requires a non-empty string containing '@'. For example, "@" and "a@" both
        // pass.
        return isNullOrEmpty(email).not() && email.indexOf("@") > -1
    }

    /**
     * 쿼리 문자열을 파싱하여 맵으로 변환합니다.
     * @param queryString 파싱할 쿼리 문자열
     * @return 파라미터 이름과 값이 담긴 맵
     */
    fun parseQueryString(queryString: String): MutableMap<String, String> {
        // Keys are stored undecoded, and a repeated key keeps its last value.
        val params = HashMap<String, String>()

        // 쿼리 문자열을 '&' 기준으로 나누어 각 파라미터를 처리
        for (param in queryString.split("&").dropLastWhile { it.isEmpty() }) {
            // '='를 기준으로 파라미터 이름과 값을 분리
            val data = param.split("=", limit = 2).dropLastWhile { it.isEmpty() }

            // 파라미터 이름과 값이 모두 존재하는 경우
            if (data.size == 2) {
                // Only name=value pairs reach here. "a=" drops its empty tail and is skipped, and
                // "a=b=c" keeps "b=c" as its value. URLDecoder turns '+' into a space.
                try {
                    // URL 디코딩 후 맵에 저장
                    params[data[0]] = URLDecoder.decode(data[1], "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    // 예외 발생 시 무시
                } catch (e: IllegalArgumentException) {
                    // A malformed percent escape skips only this pair.
                }
            }
        }
        // 최종적으로 파라미터가 담긴 맵을 반환
        return params
    }

    /**
     * 문자열의 앞뒤 공백을 제거합니다.
     * @param sequence 공백을 제거할 문자열
     * @return 공백이 제거된 문자열
     * @example
     * val result = NXPStringUtil.trim("  Hello, World!  ")
     * // result = "Hello, World!"
     */
    fun trim(sequence: CharSequence): CharSequence {
        // Any char at or below ' ' counts as whitespace, including control characters, but Unicode
        // spaces above U+0020 do not.
        var startIndex = 0  // 시작 인덱스
        var endIndex = sequence.length  // 끝 인덱스 (포함하지 않음)

        // 문자열의 앞부분에서 공백을 제거
        while (startIndex < endIndex && sequence[startIndex] <= ' ') {
            startIndex += 1
        }

        // 문자열의 뒷부분에서 공백을 제거
        while (startIndex < endIndex && sequence[endIndex - 1] <= ' ') {
            endIndex -= 1
        }

        // 제거된 공백이 없으면 원래 문자열 반환
        if (startIndex <= 0 && endIndex >= sequence.length) {
            // When nothing was trimmed, the same instance is returned. An all-whitespace input
            // ends with startIndex == endIndex and yields an empty subsequence.
            return sequence
        } else {
            return sequence.subSequence(startIndex, endIndex)  // 공백이 제거된 부분 반환
        }
    }

    /**
     * null 값을 기본값으로 대체합니다.
     * @param str 확인할 문자열
     * @param defaultStr 기본값으로 대체할 문자열
     * @return null이면 기본값, 아니면 원래 문자열
     * @example
     * val result = NXPStringUtil.getOrDefault(null, "Default Value")
     * // result = "Default Value"
     */
    fun getOrDefault(str: String?, defaultStr: String): String {
        // Only null is replaced, so "" and blank strings are returned as-is, unlike isNull.
        if (str == null) return defaultStr
        else return str
    }
}
