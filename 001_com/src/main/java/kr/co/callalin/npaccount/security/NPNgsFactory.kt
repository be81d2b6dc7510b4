/*
 * Chooses which game security engine to use from the current options, and keeps that choice in
 * step with option changes. The two flags are first loaded in a callback registered on the
 * application lifecycle manager. That callback also registers an option change listener, runs
 * migration() and forwards process pause and resume to the engine. createNexonGameSecurity() gives
 * NPNgsx when the NGS-X flag is set, even if NGSM is also set. It gives NXPNgsm when only NGSM is
 * set, and null when neither is.
 */
package kr.co.callalin.npaccount.security

import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.settings.NXPOptionManager
import com.callalin.platform.settings.NXPOptions

@ExcludeFromDocs
object NPNgsFactory {
    /**
     * Both flags stay false until the lifecycle callback runs, so createNexonGameSecurity()
     * returns null before then.
     */
    private var isNgsmEnabled = false
    private var isNgsxEnabled = false

    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks {
            val nxpOptionManager = NXPOptionManager.getInstance()
            isNgsmEnabled = nxpOptionManager.getOptions().isNgsmEnabled
            isNgsxEnabled = nxpOptionManager.getOptions().isNgsxEnabled

            // Later option changes overwrite both flags, so the next call to
            // createNexonGameSecurity() follows the new settings.
            nxpOptionManager.addOptionChangeListener { option ->
                isNgsmEnabled = option.isNgsmEnabled
                isNgsxEnabled = option.isNgsxEnabled
            }

            // Runs after the flags are loaded, because its checks read them.
            migration()
            NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(object : NXPProcessLifecycleObserver() {
                override fun onPause() {
                    // Each pause or resume builds a new engine object instead of reusing one.
                    // Nothing happens when both flags are false.
                    createNexonGameSecurity()?.onPause()
                }

                override fun onResume() {
                    createNexonGameSecurity()?.onResume()
                }
            })
        }
    }

    private fun isLoadClass(className: String): Boolean {
        return try {
            // Passing false loads the class without running its static initializer. Any Throwable
            // counts as the class being absent, not only ClassNotFoundException.
            Class.forName(className, false, NPNgsFactory::class.java.classLoader)
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun migration() {
        // NGSM, NGSX 모드 처리를 위한 마이그레이션.
        // NGSX로 변경되었지만, 앱에서는 NGSM를 활성화했다면 NGSM를 비활성화함.
        if (isNgsmEnabled && !isLoadClass("com.callalin.ngsm.Ngsm") && isLoadClass("com.callalin.ngsx.NgsX")) {
            NXPOptionManager.getInstance()
                .setOptions(NXPOptions(_ngsmOption = NXPOptions.OptionValue.Disabled))
        }

        // NGSM으로 변경되었지만, 앱에서는 NGSX를 활성화했다면 NGSX를 비활성화함.
        if (isNgsxEnabled && !isLoadClass("com.callalin.ngsx.NgsX") && isLoadClass("com.callalin.ngsm.Ngsm")) {
            NXPOptionManager.getInstance()
                .setOptions(NXPOptions(_ngsxOption = NXPOptions.OptionValue.Disabled))
        }
    }

    fun createNexonGameSecurity(): NPNexonGameSecurity? {
        return when {
            isNgsxEnabled -> NPNgsx()
            isNgsmEnabled -> NXPNgsm()
            else -> null
        }
    }
}
