package md.elway.evo.screen.common

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier

import md.elway.evo.core.theme.AskEvaTheme

class PaywallActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Wrapping in AskEvaTheme makes MaterialTheme.colorScheme below resolve to that theme's
        // colors.
        setContent {
            AskEvaTheme {
                // The full-size Surface paints the theme background behind the paywall.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    PaywallView(modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}
