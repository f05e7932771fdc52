/*
 * Requests tokens using default headers plus AmsClientSecret from AppConstants, sending no master
 * token.
 */
package app.splash

import core.AppConstants

class TokensFetch(
    private val repository: SplashRepository
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders()
            .apply { put("AmsClientSecret", AppConstants.clientSecret) }
            .let { repository.api.getTokens(it) }
}
