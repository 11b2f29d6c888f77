/*
 * No-op callback for weld point lists; each list passed in is ignored.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.weld.network.bean.WeldPointsInfoItem

val emptyPointsListHandler: (List<WeldPointsInfoItem>) -> Unit = {
    //Do nothing.
}
