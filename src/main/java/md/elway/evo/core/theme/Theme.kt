package md.elway.evo.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The paywall draws white text on the theme background, so the scheme is dark; its primary is a
 * mid purple, dark enough for the subscribe button's white title and still seen on the background.
 */
@Composable
fun AskEvaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(primary = Color(0xFF6750A4)),
        typography = Typography,
        content = content
    )
}
