/*
 * Fetches one page by its pageid, sending default headers with the master token added under
 * AmsMasterToken.
 */
package app.splash

class PagesFetch(
    private val repository: SplashRepository,
    private val MasterToken: String,
    private val pageid: String
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getPages(it,pageid) }
}
