/*
 * Wraps a list of RobotRunningErrorDialogInfo entries as a single value.
 */
package cn.galritra.weld.models

import cn.galritra.connect.bean.RobotRunningErrorDialogInfo

data class RobotRunningErrorList(val errorList: List<RobotRunningErrorDialogInfo>)
