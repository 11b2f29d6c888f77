// Stand-in for cactus (com.gyf.cactus, the keep-alive library; not served by a registry): only the
// members the app calls. It keeps the options the app sets and, on register, runs the app's keep-alive
// work once; it starts no foreground service.
package com.gyf.cactus

import android.content.Context

class Cactus {
    var title: String = ""
    var content: String = ""
    private val callbacks = mutableListOf<Pair<(() -> Unit)?, (Int) -> Unit>>()

    fun addCallback(stop: (() -> Unit)? = null, doWork: (Int) -> Unit) {
        callbacks.add(stop to doWork)
    }

    fun register(context: Context) {
        callbacks.forEach { it.second(1) }
    }

    companion object {
        val instance = Cactus()
    }
}
