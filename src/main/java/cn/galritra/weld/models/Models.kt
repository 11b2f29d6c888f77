/*
 * A list of lists passes only with three or more entries and non-empty first and second entries.
 */
package cn.galritra.weld.models

fun List<List<Double>>.isValidPoint(): Boolean {
    if (isEmpty()) return false

    if (size < 3) return false

    if (this[0].isEmpty()) return false

    if (this[1].isEmpty()) return false

    return true
}
