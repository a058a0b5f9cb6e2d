/*
 * Sets the override to replace httpBaseUrl and bugly.appId, then runs Ydk.setup without a context.
 * It checks that those two keys take the override's values while apiVersion and bugly.env keep the
 * values from BuildConfig.YDK_CONFIG. So a nested object is merged key by key, not replaced whole.
 */
package ydk.core

import com.lorsavan.BuildConfig
import com.lorsavan.bugly.BuglyConfig
import com.valdaren.network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The app's config nodes are filled from BuildConfig.YDK_CONFIG with the "ydk.config" property merged over it. */
class YdkConfigManagerTest {

    @After
    fun clearOverride() {
        System.clearProperty(YdkConfigManager.OVERRIDE_PROPERTY)
    }

    @Test
    fun overrideReplacesOnlyTheKeysItNames() {
        System.setProperty(YdkConfigManager.OVERRIDE_PROPERTY,
                """{"httpBaseUrl":"http://127.0.0.1:8090/gateway","bugly":{"appId":"local-bugly"}}""")
        Ydk.setup(null, BuildConfig.YDK_CONFIG)

        val network = YdkConfigManager.getConfig(NetworkConfig::class.java)
        val bugly = YdkConfigManager.getConfig(BuglyConfig::class.java)

        assertEquals("http://127.0.0.1:8090/gateway", network.httpBaseUrl)
        assertEquals("v1.0", network.apiVersion)
        assertEquals("local-bugly", bugly.appId)
        assertEquals("prod", bugly.env)
    }
}
