/*
 * Tolerance equality for two nullable lists of doubles: a tight bound for pose values and a wider
 * radian bound for joint values, each applied to every index pair.
 */
package cn.galritra.weld.settings

/**
 * Both null counts as equal, and one null counts as unequal. Lists of different length are
 * unequal, so two empty lists are equal. Each element may differ by up to 5e-5 inclusive: 0.10000
 * and 0.10004 match, while 0.1 and 0.1001 do not.
 */
fun comparePoseLists(
    list1: List<Double>?,
    list2: List<Double>?
): Boolean {

    if (list1 == null && list2 == null) {
        return true
    }

    if (list1 == null || list2 == null) {
        return false
    }
    // Sizes are checked before the loop, so list2[i] never goes out of range.
    if (list1.size != list2.size) {
        return false
    }

    // Elements are paired by index, so equal values in a different order do not match.
    for (i in list1.indices) {
        if (Math.abs(list1[i] - list2[i]) > 5e-5) {
            return false
        }
    }
    return true
}

/**
 * Same null and size rules as comparePoseLists, with a wider per-element tolerance. For example,
 * 1.5708 and 1.5720 (a difference of 0.0012) match, while 1.5708 and 1.5730 (0.0022) do not. An
 * element that is NaN never exceeds the tolerance, so it compares as equal.
 */
fun compareJointLists(
    list1: List<Double>?,
    list2: List<Double>?
): Boolean {

    if (list1 == null && list2 == null) {
        return true
    }

    if (list1 == null || list2 == null) {
        return false
    }
    if (list1.size != list2.size) {
        return false
    }

    // The first index beyond tolerance returns false at once; the remaining elements are not
    // checked.
    for (i in list1.indices) {

        // 0.1 degree expressed in radians
        if (Math.abs(list1[i] - list2[i]) > 0.0017453) {
            return false
        }
    }
    return true
}
