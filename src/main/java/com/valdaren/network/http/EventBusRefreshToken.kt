package com.valdaren.network.http

import com.valdaren.network.http.model.RefreshTokenVo

/**
 * Posted after the token was renewed, so that the new one can be stored.
 */
class EventBusRefreshToken(val refreshTokenVo: RefreshTokenVo)
