/*
 * Composable lambda that remembers a Boolean state starting at true and passes it, with fixed text
 * and four nulls, to BackupAndRecoveryProcessDialog.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Lambda-1 for [BackupAndRecoveryProcessDialog]
 */
internal val lambda1 =  @Composable {
        // remember keeps this state across recompositions, so changes to it are not reset.
        val mShowDialog = remember {
            mutableStateOf(true)
        }
        BackupAndRecoveryProcessDialog("取消", null, null, null, null, mShowDialog)
    }
