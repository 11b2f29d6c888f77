/*
 * Returns the fixed value "nothing" for every index it receives.
 */
package cn.galritra.weld.weldingprocess

private object NothingLabel: (Int) -> Any {
    override fun invoke(p1: Int): Any = "nothing"
}
