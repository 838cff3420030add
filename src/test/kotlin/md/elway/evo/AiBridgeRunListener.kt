package md.elway.evo

import aibridge.AiBridge
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the AI bridge stand-in before any test runs and makes this JVM trust its certificate: TLS reads the
 * trust store once, at the first https connection, and the app's Firebase makes one as soon as it starts.
 * Robolectric loads test classes anew, so the bridge's address travels in a system property.
 */
class AiBridgeRunListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        val bridge = AiBridge.start(0)
        System.setProperty("javax.net.ssl.trustStore", bridge.trustStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", bridge.trustStorePassword())
        System.setProperty(BRIDGE_URL, bridge.url())
    }

    companion object {
        const val BRIDGE_URL = "evo.ai-bridge.url"
    }
}
