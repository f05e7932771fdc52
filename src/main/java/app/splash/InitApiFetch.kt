/*
 * Calls getInitApi with a fresh default header map extended by an AmsMasterToken entry holding the
 * constructor's token.
 */
package app.splash

class InitApiFetch(
    private val repository: SplashRepository,
    private val MasterToken: String
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getInitApi(it) }
}
