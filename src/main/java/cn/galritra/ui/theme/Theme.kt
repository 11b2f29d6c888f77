/*
 * Wraps content in a MaterialTheme and syncs the status bar to the chosen colour scheme. The
 * scheme comes from wallpaper-based dynamic colours where allowed, and otherwise from the fixed
 * light and dark schemes. The shared typography from Type.kt is applied too.
 */
package cn.galritra.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Both fixed schemes set primary, secondary and tertiary to white, so without dynamic colour the
 * status bar is white in light and dark mode.
 */
private val DarkColorScheme = darkColorScheme(
    primary = white,
    secondary = white,
    tertiary = white,
)

private val LightColorScheme = lightColorScheme(
    primary = white,
    secondary = white,
    tertiary = white,
)

@Composable
fun 遨博STUDIOTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes need Android 12 (API 31, S). On older devices the when falls through to
        // the fixed schemes even if dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the window is updated again
        // whenever colorScheme or darkTheme changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content
    )
}
