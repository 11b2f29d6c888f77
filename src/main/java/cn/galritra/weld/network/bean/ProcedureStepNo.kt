package cn.galritra.weld.network.bean

/**
 * One weld step of the current procedure and the program lines that belong to it.
 */
data class ProcedureStepNo(val no: Int = 0, val points: List<Int> = emptyList())
