// Stand-in for cactus (com.gyf.cactus, not served by a registry): the DSL entry the app calls.
package com.gyf.cactus.ext

import android.content.Context
import com.gyf.cactus.Cactus

fun Context.cactus(block: Cactus.() -> Unit) = Cactus.instance.apply(block).register(this)
