/*
 * Builds the default request headers, adds the master token under AmsMasterToken, then fetches all
 * categories.
 */
package app.splash

class AllCategoriesFetch(
    private val repository: SplashRepository,
    private val MasterToken: String
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getAllCategories(it) }
}
