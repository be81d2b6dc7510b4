package kr.co.callalin.npaccount.security

import android.app.Activity
import android.content.Context
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener

/**
 * Listeners receive a success flag, a result code and a message; NPNgsx skips the listener
 * entirely when the library result is null.
 */
@ExcludeFromDocs
interface NPNexonGameSecurity {
    /**
     * NGS(Nexon game Security)를 초기화하는 메소드
     */
    fun initialize(activity: Activity, serviceId: Int, listener: (Boolean?, Int?, String) -> Unit)

    /**
     * NGS(Nexon game Security)를 실행하는 메소드
     */
    fun run(npaCode: String, guid: String, listener: (Boolean?, Int?, String) -> Unit)

    /**
     * NGS(Nexon game Security)를 일시적으로 정지하는 메소드
     */
    fun onPause()

    /**
     * NGS(Nexon game Security)를 재시작하는 메소드
     */
    fun onResume()

    /**
     * NGS(Nexon game Security)가 발생한 탐지 리스너 메소드
     */
    fun setNgsDetect(listener: NPNgsListener)

    /**
     * NGS(Nexon game Security)가 발생한 토큰 값 리스너 메소드
     */
    fun getNgsToken(applicationContext: Context, listener: NXPGetNgsmTokenListener)
}
