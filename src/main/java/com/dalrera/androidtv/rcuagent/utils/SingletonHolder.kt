package com.dalrera.androidtv.rcuagent.utils

/**
 * Singleton implementation for Kotlin, using double-checked locking.
 * The creator is released once the instance exists.
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    /**
     * Cleared after the first successful creation so the lambda and anything it captures can be
     * collected.
     */
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        // One volatile read serves both the check and the return on the fast path.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            // Re-checked under the lock, so the creator runs at most once. A later arg is ignored.
            instance
                    ?: creator!!(arg).also {
                        instance = it
                        creator = null
                    }
        }
    }
}
