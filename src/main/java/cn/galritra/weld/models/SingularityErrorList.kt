/*
 * Wraps a list of singularity error messages, each a string, in one value.
 */
package cn.galritra.weld.models

data class SingularityErrorList(
    val errorList: List<String>
)
