/*
 * Retrofit service that posts an AuthTokenVO to a caller-supplied URL and returns a call yielding
 * a wrapped AuthTokenVO.
 */
package com.lorsavan.http

import com.valdaren.api.entity.AuthTokenVO
import com.valdaren.network.http.model.BaseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * @description：用户验证服务
 */
interface AuthServer {
    @POST
    fun refreshToken(@Url url: String, @Body authTokenVO: AuthTokenVO): Call<BaseModel<AuthTokenVO>>
}
