/*
 * Infix helpers widen a Byte or Short to Int, then mask or shift it.
 */
package cn.galritra.common.utils

inline infix fun Byte.and(i: Int): Int {
    // toInt sign-extends, so byte -1 and 0xFF gives 255.
    return (this.toInt() and i)
}

inline infix fun Byte.shl(i: Int): Int {
    return (this.toInt() shl i)
}

private inline infix fun Byte.ushr(i: Int): Int {
    return (this.toInt() ushr i)
}

private inline infix fun Short.ushr(i: Int): Int {
    return (this.toInt() ushr i)
}
