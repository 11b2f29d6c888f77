package cn.galritra.weld.network.bean

/**
 * The pages an operator may open, e.g. ["weld_procedure","craft_manager","settings"]; null means
 * no restriction is known.
 */
data class PermissonDefault(val view: List<String>? = null)
