package ydk.core

import com.lorsavan.BuildConfig
import com.lorsavan.bugly.BuglyConfig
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
        System.setProperty(YdkConfigManager.OVERRIDE_PROPERTY, """{"bugly":{"appId":"local-bugly"}}""")
        Ydk.setup(null, BuildConfig.YDK_CONFIG)

        val bugly = YdkConfigManager.getConfig(BuglyConfig::class.java)

        assertEquals("local-bugly", bugly.appId)
        assertEquals("prod", bugly.env)
    }
}
