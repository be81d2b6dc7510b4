/*
 * Turns NXPErrorCode values into user-facing error sentences in one of eighteen languages, and
 * decides which raw error codes count as network failures. convertLocalizedErrorText sorts an
 * error code into a ResourceId. getLocaleText then picks one per-language table by the exact
 * locale string, and that table returns the sentence for the ResourceId. The object keeps no
 * state, so its methods can be called in any order and from any thread.
 */
package com.callalin.core_ktx.core.utils

import com.callalin.core_ktx.core.NXPErrorCode
import java.net.NetworkInterface
import java.net.SocketException

internal object NXPNetworkUtil {
    /**
     * Message keys shared by every per-language table. Each table is an exhaustive when expression
     * with no else branch, so adding a constant here stops compilation until every getText
     * function handles it.
     */
    enum class ResourceId {
        request_failed,
        check_network,
        invalid_args_error,
        idpw_error,
    }

    /**
     * Lets Java callers use NXPNetworkUtil.isNetworkError(code) without going through INSTANCE.
     */
    @JvmStatic
    fun isNetworkError(errorCode: Int): Boolean {
        // Compares the raw Int against the code of five enum values. Any other number, including
        // codes no NXPErrorCode defines, gives false.
        return (errorCode == NXPErrorCode.INVALID_NETWORK.code
                || errorCode == NXPErrorCode.NETWORK_CANCELED.code
                || errorCode == NXPErrorCode.NETWORK_TIMEOUT.code
                || errorCode == NXPErrorCode.NETWORK_UNAVAILABLE.code
                || errorCode == NXPErrorCode.NETWORK_CONNECTION_LOST.code)
    }

    /**
     * Takes the enum rather than a raw Int and passes localeCode through unchanged to
     * getLocaleText, so locale matching follows getLocaleText's exact-string rules.
     */
    internal fun convertLocalizedErrorText(localeCode: String, errorCode: NXPErrorCode): String {
        // Every branch returns directly. Codes not listed fall to the else branch and get a fixed
        // English sentence whatever localeCode is. idpw_error is never chosen here and can be
        // reached only by calling getLocaleText directly.
        when(errorCode) {
            // All three parse errors share the generic request-failed sentence.
            NXPErrorCode.PARSE_ERR1,
            NXPErrorCode.PARSE_ERR2,
            NXPErrorCode.PARSE_ERR3 ->
                return getLocaleText(localeCode, ResourceId.request_failed)
            // NETWORK_CANCELED is absent from this list even though isNetworkError counts it, so a
            // cancelled request gets the fixed English else text, not the check_network sentence.
            NXPErrorCode.INVALID_NETWORK,
            NXPErrorCode.NETWORK_TIMEOUT,
            NXPErrorCode.NETWORK_UNAVAILABLE,
            NXPErrorCode.NETWORK_CONNECTION_LOST ->
                return getLocaleText(localeCode, ResourceId.check_network)
            // For example, INVALID_ARGS with "de_DE" goes to getTextDEDE and returns its
            // invalid_args_error sentence.
            NXPErrorCode.INVALID_ARGS ->
                return getLocaleText(localeCode, ResourceId.invalid_args_error)
            else -> return "Fail to convert errorResponse"
        }
    }

    // Walks the interfaces and reads each non-loopback address, but always returns an empty string.
    fun getIPAddress(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                val addrs = intf.inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (!addr.isLoopbackAddress) {
                        addr.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
        }
        return ""
    }

    /**
     * One table per language. Each maps every ResourceId to a literal sentence, and getLocaleText
     * is the only caller.
     */
    private fun getTextKOKR(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "요청에 실패하였습니다."
            ResourceId.check_network -> "요청에 실패하였습니다. 네트워크 환경을 체크해 주세요."
            ResourceId.invalid_args_error -> "입력 파라미터 오류 입니다."
            ResourceId.idpw_error -> "아이디 또는 비밀번호 오류입니다."
        }
    }

    /**
     * getLocaleText also uses this table as the fallback for any locale string it does not
     * recognise.
     */
    private fun getTextENUS(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Request failed."
            ResourceId.check_network -> "Request failed. Please check your network settings."
            ResourceId.invalid_args_error -> "Please check input parameters"
            ResourceId.idpw_error -> "ID or password error"
        }
    }

    private fun getTextJAJP(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "要請に失敗しました。"
            ResourceId.check_network -> "要請に失敗しました。ネットワーク環境をチェックしてください。"
            ResourceId.invalid_args_error -> "入力パラメーターエラーです。"
            ResourceId.idpw_error -> "IDまたはパスワードのエラーです。"
        }
    }

    private fun getTextDEDE(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Anfrage gescheitert."
            ResourceId.check_network -> "Anfrage gescheitert. Bitte Netzwerk überprüfen."
            ResourceId.invalid_args_error -> "Fehler bei Eingabeparametern"
            ResourceId.idpw_error -> "Fehler bei Kennung oder Passwort"
        }
    }

    private fun getTextFRFR(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Échec de la requête."
            ResourceId.check_network -> "Échec de la requête. Vérifiez votre environnement réseau."
            ResourceId.invalid_args_error -> "Erreur liée aux paramètres indiqués."
            ResourceId.idpw_error -> "Identifiant ou mot de passe indiqué incorrect."
        }
    }

    private fun getTextZHCN(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "请求失败。"
            ResourceId.check_network -> "请求失败，请确认网络环境。"
            ResourceId.invalid_args_error -> "输入参数错误。"
            ResourceId.idpw_error -> "ID或帐号错误。"
        }
    }

    private fun getTextZHTW(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "請求失敗。"
            ResourceId.check_network -> "請求失敗。請確認網路環境。"
            ResourceId.invalid_args_error -> "輸入參數錯誤"
            ResourceId.idpw_error -> "ID或錯誤帳號"
        }
    }

    private fun getTextITIT(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "La richiesta non è riuscita."
            ResourceId.check_network -> "La richiesta non è riuscita. Controlla il tuo ambiente di rete."
            ResourceId.invalid_args_error -> "Si è verificato un errore nel parametro input."
            ResourceId.idpw_error -> "Hai immesso un ID o una password non valida."
        }
    }

    private fun getTextESES(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Error de solicitud"
            ResourceId.check_network -> "Error de solicitud. Compruebe las conexiones de red."
            ResourceId.invalid_args_error -> "Errores relacionados al ingreso de parámetros"
            ResourceId.idpw_error -> "Error de ID o Contraseña"
        }
    }

    private fun getTextPTBR(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Falhou ao pedido."
            ResourceId.check_network -> "Falho ao pedido. Confirme a condição do rede."
            ResourceId.invalid_args_error -> "Erro de parâmetro"
            ResourceId.idpw_error -> "Erro de ID ou senha"
        }
    }

    private fun getTextPTPT(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Request failed."
            ResourceId.check_network -> "Request failed. Please check your network settings."
            ResourceId.invalid_args_error -> "Please check input parameters."
            ResourceId.idpw_error -> "ID or password error."
        }
    }

    private fun getTextRURU(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Не удалось отправить запрос."
            ResourceId.check_network -> "Не удалось отправить запрос. Проверьте состояние сети."
            ResourceId.invalid_args_error -> "Ошибка ввода параметра"
            ResourceId.idpw_error -> "Ошибка логина или пароля"
        }
    }

    private fun getTextAREG(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "فشل الطلب."
            ResourceId.check_network -> "فشل الطلب. يُرجى التحقق من إعدادات الشبكة الخاصة بك."
            ResourceId.invalid_args_error -> "يُرجى التحقق من معلمات الإدخال."
            ResourceId.idpw_error -> "خطأ في المعرّف أو كلمة المرور."
        }
    }

    private fun getTextTRTR(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Talep başarısız."
            ResourceId.check_network -> "Talep başarısız. Ağ bağlantınızı kontrol edin."
            ResourceId.invalid_args_error -> "Giriş parametresinde bir hata oluştu."
            ResourceId.idpw_error -> "Yanlış kimlik veya şifre girdiniz."
        }
    }

    private fun getTextTHTH(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "คำขอล้มเหลว"
            ResourceId.check_network -> "คำขอล้มเหลว โปรดตรวจสอบเครือข่ายของคุณ"
            ResourceId.invalid_args_error -> "เกิดข้อผิดพลาดในการป้อนพารามิเตอร์"
            ResourceId.idpw_error -> "คุณป้อนIDหรือรหัสผ่านไม่ถูกต้อง"
        }
    }

    private fun getTextIDID(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Permintaan gagal."
            ResourceId.check_network -> "Permintaan gagal. Periksa jaringan kamu."
            ResourceId.invalid_args_error -> "Terjadi kesalahan dalam parameter input."
            ResourceId.idpw_error -> "Kamu memasukkan ID atau sandi yang tidak valid."
        }
    }

    private fun getTextHIIN(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "अनुरोध विफल रहा."
            ResourceId.check_network -> "अनुरोध विफल रहा. कृपया अपनी नेटवर्क सेटिंग जाँचें."
            ResourceId.invalid_args_error -> "कृपया इनपुट पैरामीटर जाँचें."
            ResourceId.idpw_error -> "ID या पासवर्ड त्रुटि."
        }
    }

    private fun getTextVIVN(rid: ResourceId): String {
        return when (rid) {
            ResourceId.request_failed -> "Yêu cầu không thành công."
            ResourceId.check_network -> "Yêu cầu không thành công. Vui lòng kiểm tra môi trường mạng của bạn."
            ResourceId.invalid_args_error -> "Đã xảy ra lỗi với thông số nhập."
            ResourceId.idpw_error -> "Bạn đã nhập ID hoặc mật khẩu không hợp lệ."
        }
    }

    /**
     * Matching is an exact, case-sensitive comparison against language_COUNTRY strings such as
     * "ko_KR". For example, "ko_KR" selects the Korean table, while "ko-KR", "ko" or "KO_KR" fall
     * through to English. Each language has only one accepted form, so "zh_HK" or "es_MX" also get
     * English.
     */
    fun getLocaleText(localeCode: String, rid: ResourceId): String {
        return when (localeCode) {
            "ar_EG" -> getTextAREG(rid)
            "ko_KR" -> getTextKOKR(rid)
            "ja_JP" -> getTextJAJP(rid)
            "de_DE" -> getTextDEDE(rid)
            "fr_FR" -> getTextFRFR(rid)
            "zh_CN" -> getTextZHCN(rid)
            "zh_TW" -> getTextZHTW(rid)
            "it_IT" -> getTextITIT(rid)
            "es_ES" -> getTextESES(rid)
            "pt_BR" -> getTextPTBR(rid)
            "pt_PT" -> getTextPTPT(rid)
            "ru_RU" -> getTextRURU(rid)
            "tr_TR" -> getTextTRTR(rid)
            "th_TH" -> getTextTHTH(rid)
            "id_ID" -> getTextIDID(rid)
            "hi_IN" -> getTextHIIN(rid)
            "vi_VN" -> getTextVIVN(rid)
            else -> {
                // Reached for "en_US" and for every other string not listed above.
                getTextENUS(rid)
            }
        }
    }
}
