/*
 * Adapter that runs the stored LazyListScope extension lambda against the scope it is given and
 * builds that lambda's items there.
 */
package cn.galritra.ui

import androidx.compose.foundation.lazy.LazyListScope

private class LazyColumnContent(private val currentContent: LazyListScope.() -> Unit) :
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        this.currentContent(lazyColumn)
    }
}
