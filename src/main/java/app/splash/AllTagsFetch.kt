/*
 * Fetches all tags through the repository's api, using default headers with the master token added
 * as AmsMasterToken.
 */
package app.splash

class AllTagsFetch(
    private val repository: SplashRepository,
    private val MasterToken: String
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getAllTags(it) }
}
