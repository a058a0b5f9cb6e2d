package com.valdaren.api.provider

import android.app.Application
import com.google.gson.Gson
import com.lorsavan.TestBackend
import com.lorsavan.http.AppHttpConfiguration
import com.valdaren.api.entity.BlindDateReservationDTO
import com.valdaren.api.entity.RegisterDTO
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.AuthToken
import com.valdaren.database.entity.UserInfo
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.network.http.model.BaseModel
import com.valdaren.network.http.token.HttpHeader
import com.valdaren.network.http.token.TokenCache
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The back-end stand-in through the app's API providers, for the steps that no screen test takes: logging in, liking a
 * guest, booking a meeting, a bad token. Listing guests is AdmireTest's; the invited member seeing a meeting is
 * MeetCallTest's (ReservationMeFragment), accepting it AdmireTest's (OtherPointmentPopupView).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProvideFateloveApiServerTest {

    @Before
    fun start() {
        TestBackend.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        TestBackend.stop()
    }

    /** The call's data as the screens get it (transformData, answered on the main thread), or its error. */
    private fun <T> answer(call: Observable<BaseModel<T>>): Result<T?> {
        var result: Result<T?>? = null
        call.compose(transformData()).subscribe({ result = Result.success(it.get()) }, { result = Result.failure(it) })
        TestBackend.runMainLooperUntil { result != null }
        return result!!
    }

    /** Logs in by phone and stores the login as LoginModule stores what the login page hands it. */
    private fun logIn(phone: String) {
        val login = answer(ProvideFateloveApiServer.provideUserAccountsServer()
            .loginByPhone(RegisterDTO(userPhone = phone, userPwd = "123456"))).getOrThrow()!!
        val gson = Gson()
        DAOManager.getInstance().loginServ.saveLoginInfo(gson.fromJson(gson.toJson(login.authInfo), AuthToken::class.java),
            gson.fromJson(gson.toJson(login.user), UserInfo::class.java))
    }

    @Test
    fun aMemberLogsInLikesAGuestAndBooksAMeetingThatTheGuestIsAskedFor() {
        logIn("13800001001")
        val likes = ProvideFateloveApiServer.provideMemberRelationLikesServer()
        assertEquals(true, answer(likes.like(mapOf("targetUserId" to "2001", "type" to 1))).getOrThrow())
        assertEquals(listOf("2001"), answer(likes.listPage(mapOf("pageNo" to 1, "pageSize" to 10, "gender" to 2)))
            .getOrThrow()!!.entities!!.map { it.userId })

        val reservations = ProvideFateloveApiServer.provideBlindDateReservationsServer()
        answer(reservations.createReservationOrder(BlindDateReservationDTO(beginTimeRangeStr = "2030-01-02 20:00:00",
            payMoney = "0", accountRoleType = 3, targetUserId = "2001"))).getOrThrow()
        logIn("13800002001")
        val asked = answer(reservations.reservationMeList(mapOf("pageNo" to 1, "pageSize" to 10))).getOrThrow()!!.entities!!.single()
        assertEquals(listOf("1001", 1), listOf(asked.userId, asked.bespeakStatus))
    }

    @Test
    fun aTokenTheBackEndDidNotIssueEndsTheSession() {
        TokenCache.refreshToken(HttpHeader("not-issued", "not-issued").apply { userId = "1001" })
        // the refusal has no data: its code is handed on
        assertEquals("1000", AppHttpConfiguration().renewToken()?.code)
        val error = answer(ProvideFateloveApiServer.provideMemberRelationLikesServer()
            .like(mapOf("targetUserId" to "2001", "type" to 1))).exceptionOrNull()!!
        assertEquals("1000", handleError(error).error_code)
    }
}
