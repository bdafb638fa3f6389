/*
 * Wraps the hidden android.os.SystemProperties class through reflection, resolving the class once
 * at initialisation and looking up the needed method on each call. Each getter turns any failure,
 * including a missing class, into null or the caller's default.
 */
package com.dalrera.androidtv.rcuagent.utils

object SystemProperties {

    /*
     Reflective access to the hidden android.os.SystemProperties class
     */

    private val SP: Class<*>? = getSystemPropertiesClass()

    operator fun get(key: String?): String? {
        return try {
            // If the class is absent, null reaches the cast to String and throws, so the catch
            // returns null in that case as well.
            val get = SP?.getMethod("get", String::class.java)
            (if (get != null) get.invoke(null, key) else null) as String
        } catch (ignored: Exception) {
            null
        }
    }

    fun get(key: String?, def: String): String {
        return try {
            // With a default supplied, a missing class returns def directly instead of going
            // through the exception path.
            val get = SP?.getMethod("get", String::class.java, String::class.java)
            (if (get != null) get.invoke(null, key, def) else def) as String
        } catch (ignored: Exception) {
            def
        }
    }

    fun getBoolean(key: String?, def: Boolean): Boolean {
        return try {
            // The primitive type is needed so the lookup matches a primitive boolean parameter
            // rather than java.lang.Boolean; getInt and getLong do the same.
            val get = SP?.getMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
            (if (get != null) get.invoke(null, key, def) else def) as Boolean
        } catch (ignored: Exception) {
            def
        }
    }

    fun getInt(key: String?, def: Int): Int {
        return try {
            val get = SP?.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            (if (get != null) get.invoke(null, key, def) else def) as Int
        } catch (ignored: Exception) {
            def
        }
    }

    fun getLong(key: String?, def: Long): Long {
        return try {
            val get = SP?.getMethod("getLong", String::class.java, Long::class.javaPrimitiveType)
            (if (get != null) get.invoke(null, key, def) else def) as Long
        } catch (ignored: Exception) {
            def
        }
    }

    private fun getSystemPropertiesClass(): Class<*>? {
        try {
            return Class.forName("android.os.SystemProperties")
        } catch (ignore: ClassNotFoundException) {
        }
        return null
    }
}
