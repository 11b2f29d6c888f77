/*
 * Checks one resource of each kind through the app's R constants: drawable, mipmap, style, xml,
 * raw, string, and a dimension from the common module. Most checks compare the id with the entry
 * name the resources report for it.
 */
package cn.galritra.weld

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The committed R classes keep their ids: each resolves to the resource of that name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun committedIdsResolveToTheirResources() {
        val res = context.resources
        assertEquals("add_icon", res.getResourceEntryName(R.drawable.add_icon))
        // For the mipmap only loadability is checked, not its entry name.
        assertNotNull(ContextCompat.getDrawable(context, R.mipmap.icon_guide_wifi_0))
        assertEquals("Theme_WeldRobot", res.getResourceEntryName(R.style.Theme_WeldRobot))
        assertEquals("file_paths", res.getResourceEntryName(R.xml.file_paths))
        assertEquals("lottie_wifi_error_level_1", res.getResourceEntryName(R.raw.lottie_wifi_error_level_1))
        assertEquals(context.getString(R.string.app_name), res.getText(R.string.app_name).toString())
        // At density 1.0, the default without a density qualifier, 26dp is 26 px and 26 / 1 = 26.
        // density.toInt() truncates, so at 1.5 the result would be 39 / 1 = 39.
        assertEquals(26, res.getDimensionPixelSize(cn.galritra.common.R.dimen.size_26dp) / res.displayMetrics.density.toInt())
    }
}
