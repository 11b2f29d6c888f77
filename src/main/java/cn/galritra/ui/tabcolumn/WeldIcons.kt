/*
 * Gathers Material icon vectors into one object, so screens refer to named properties instead of
 * importing icon sets directly. The properties mix rounded, outlined and filled styles, and
 * several names share one vector.
 */
package cn.galritra.ui.tabcolumn

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.rounded.AccountBox
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.ui.graphics.vector.ImageVector

object WeldIcons {
    val arrowBack = Icons.Rounded.ArrowBack
    val settings = Icons.Rounded.Settings


    /**
     * Icons.Default is the Filled set, so this icon differs in style from the rounded ones around
     * it.
     */
    val moreVert = Icons.Default.MoreVert

    // ----------系统社区-----------------
    val person = Icons.Rounded.Person


    // ---------------焊接----------------------
    val bookmarks = Icons.Rounded.Add
    /**
     * bookmarksBorder and upcomingBorder hold the same outlined vector, just as bookmarks and add
     * both hold the rounded Add icon.
     */
    val bookmarksBorder = Icons.Outlined.AccountCircle
    val search = Icons.Rounded.Search
    val upcoming = Icons.Rounded.AccountBox
    val upcomingBorder = Icons.Outlined.AccountCircle

    val add = Icons.Rounded.Add
    val close = Icons.Rounded.Close
    val check = Icons.Rounded.Check
    val grid3x3 = Icons.Default.ArrowForward

}
