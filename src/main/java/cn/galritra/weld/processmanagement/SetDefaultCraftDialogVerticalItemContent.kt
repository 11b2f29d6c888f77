/*
 * A composable lambda object that draws one craft's label in a menu row, using the craft given at
 * construction.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import cn.galritra.weld.network.bean.CraftVertical

/**
 * Label of one vertical-weld craft in the default dialog's menu.
 */
internal class SetDefaultCraftDialogVerticalItemContent(
    private val vertical: CraftVertical
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = vertical.nickname)
    }
}
