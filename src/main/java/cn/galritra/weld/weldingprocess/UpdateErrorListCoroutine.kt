/*
 * Turns raw error-code strings into ErrCode meanings and stores them in singularityErrorList,
 * ordered by ErrCode declaration, each meaning at most once.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.connect.bean.ErrCode
import kotlin.math.abs

internal fun WeldProcessViewModel.applySingularityErrorList(errorList: List<String>) {
    val errorCodes = errorList.toHashSet()
    val errorList = ArrayList<String>(errorCodes.size)
    for (errorCode in ErrCode.values()) {
        for (code in errorCodes) {
            // abs lets "-3" match code 3, and a non-numeric string makes toInt throw.
            if (errorCode.code == abs(code.toInt())) {
                errorList.add(errorCode.meaning)
                break
            }
        }
    }
    singularityErrorList = singularityErrorList.copy(errorList = errorList)
}
