/*
 * Detects at runtime whether a Unity or Unreal engine is present by looking up their classes by
 * name, and classifies a given Activity. The class lookups are lazy and cached, and isEngine
 * forces the Unreal and Unity lookups when the object initializes. A Unity activity is a subclass
 * of UnityPlayerActivity or, when that class exists, any activity whose hierarchy declares a
 * UnityPlayer field. That reflective answer is memoized per class name.
 */
package com.callalin.core_ktx.core.android

import android.app.Activity

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory

object NXPEngine {
    private const val UNITY_MAIN_ACTIVITY_CLASS_NAME = "com.unity3d.player.UnityPlayerActivity"
    private const val UNITY_PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer"
    private const val UE_GAME_ACTIVITY_CLASS_NAME = "com.epicgames.unreal.GameActivity"
    private const val UE4_GAME_ACTIVITY_CLASS_NAME = "com.epicgames.ue4.GameActivity"

    private val unityActivityCheckedMap: MutableMap<String, Boolean> = mutableMapOf()

    val unrealClass: Class<*>? by lazy {
        loadClassOrNull(UE_GAME_ACTIVITY_CLASS_NAME) ?: loadClassOrNull(UE4_GAME_ACTIVITY_CLASS_NAME)
    }
    val unityClass: Class<*>? by lazy {
        loadClassOrNull(UNITY_MAIN_ACTIVITY_CLASS_NAME)
    }
    // UnityPlayerActivity를 상속하지 않는 Unity 액티비티 판별용
    val unityPlayerClass: Class<*>? by lazy {
        loadClassOrNull(UNITY_PLAYER_CLASS_NAME)
    }
    /**
     * The non-short-circuit `or` evaluates both lazy lookups.
     */
    val isEngine: Boolean = (unrealClass != null) or (unityClass != null)

    fun isUnityActivity(activity: Activity): Boolean {
        val cls = activity::class.java
        unityClass?.let {
            if (it.isAssignableFrom(cls)) {
                return true
            }
            val clsName = cls.name
            // getOrPut on a plain mutable map runs the field scan once per activity class name.
            return unityActivityCheckedMap.getOrPut(clsName) { cls.hasMember(UNITY_PLAYER_CLASS_NAME) }
        }
        return false
    }

    fun isUnrealActivity(activity: Activity): Boolean {
        unrealClass?.let {
            return it.isAssignableFrom(activity::class.java)
        }
        return false
    }

    /**
     * Passing false for initialize loads the class without running its static initializers. Any
     * failure, such as ClassNotFoundException, gives null.
     */
    private fun loadClassOrNull(className: String) = runCatching {
        Class.forName(className, false, this::class.java.classLoader)
    }.getOrNull()

    private fun Class<out Activity>?.hasMember(memberTypeName: String): Boolean {
        // Recursion stops at android.app.Activity itself, or below at a superclass that is not an
        // Activity.
        if (this == null || Activity::class.java.name == name) {
            return false
        }
        return runCatching {
            for (field in declaredFields) {
                if (memberTypeName == field.type.name) {
                    return true
                }
            }
            superclass?.let {
                if (Activity::class.java.isAssignableFrom(it)) {
                    return it.asSubclass(Activity::class.java).hasMember(memberTypeName)
                }
            }
            return false
        }.onFailure {
            ToyLog.e(DefaultCategory.COMMON, "isUnityClass exception: $it")
        }.getOrElse {
            return false
        }
    }
}
