/*
 * Checks LoginServ's SQLite-backed login store across simulated app starts. start resets
 * DAOManager's singleton by reflection and calls prepare again, so each call reads what earlier
 * calls stored rather than objects held in memory. Before each test a login for user 1001 is saved
 * and TokenCache is cleared, so the header values a test reads back can only come from what
 * prepare loads. The tests cover reading back after a new start, token renewal and logout,
 * tearDown followed by prepare, and the member completeness check.
 */
package com.valdaren.database

import android.app.Application
import com.google.gson.Gson
import com.valdaren.database.entity.AuthToken
import com.valdaren.database.entity.UserInfo
import com.valdaren.database.server.LoginServ
import com.valdaren.network.http.model.RefreshTokenVo
import com.valdaren.network.http.token.TokenCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The login store on SQLite, as the app starts it: DAOManager.prepare, then LoginServ. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginServTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A new start of the app: DAOManager is a singleton whose services keep their first session. */
    private fun start(): LoginServ {
        // Nulls the private static sInstance so the next getInstance builds a new DAOManager.
        DAOManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        DAOManager.getInstance().prepare(app)
        return DAOManager.getInstance().loginServ
    }

    @Before
    fun login() {
        // The token JSON gives userId as 1001.0; the header is later expected to read "1001".
        start().saveLoginInfo(
            Gson().fromJson("""{"token":"t1","refreshToken":"r1","userId":1001.0}""", AuthToken::class.java),
            Gson().fromJson("""{"userId":"1001","userNickName":"Ann"}""", UserInfo::class.java)
        )
        // Clearing here means TokenCache can only be filled again by the next prepare.
        TokenCache.clearToken()
    }

    @Test
    fun storedLoginIsReadBackAfterANewStart() {
        val loginServ = start()

        assertEquals(true, loginServ.isLogin)
        assertEquals("t1", loginServ.loginAuthInfo.token)
        assertEquals("Ann", loginServ.loginUserInfo.userNickName)
        // TokenCache was cleared in the @Before method, so these header values come from the
        // stored login that start loaded.
        assertEquals("r1", TokenCache.getHttpHeader().refreshToken)
        assertEquals("1001", TokenCache.getHttpHeader().userId)
    }

    @Test
    fun renewedTokenReplacesTheStoredOneAndLogoutClearsAll() {
        // The renewed token must survive the next new start.
        start().refreshToken(RefreshTokenVo().apply { token = "t2"; refreshToken = "r2" })
        assertEquals("t2", start().loginAuthInfo.token)

        start().clearUserData()
        val loginServ = start()
        assertFalse(loginServ.isLogin)
        // After clearUserData a new start finds no auth info at all, not an empty one.
        assertNull(loginServ.loginAuthInfo)
    }

    @Test
    fun prepareAfterTearDownReadsTheLoginAgainAndATokenWithoutUserIdTakesTheUsers() {
        // This token JSON has no userId, and the user is 1002.
        start().saveLoginInfo(Gson().fromJson("""{"token":"t3","refreshToken":"r3"}""", AuthToken::class.java),
            Gson().fromJson("""{"userId":"1002"}""", UserInfo::class.java))
        // tearDown then prepare on the same instance, without the reflection reset.
        DAOManager.getInstance().tearDown()
        TokenCache.clearToken()
        DAOManager.getInstance().prepare(app)

        assertEquals("t3", DAOManager.getInstance().loginServ.loginAuthInfo.token)
        // With no userId in the token, the header takes the user's id, 1002.
        assertEquals("1002", TokenCache.getHttpHeader().userId)
    }

    @Test
    fun memberWithoutGenderIsIncomplete() {
        val loginServ = start()
        // A member holding only a nickname is incomplete; after gender 2 is stored, completeMember
        // returns true.
        loginServ.updateMember("""{"nickName":"Ann"}""")
        assertFalse(loginServ.completeMember())
        loginServ.updateMember("""{"gender":2}""")
        assertTrue(loginServ.completeMember())
    }
}
