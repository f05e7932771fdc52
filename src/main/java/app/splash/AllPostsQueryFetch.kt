/*
 * Queries posts with the caller's fields map, sent alongside default headers that carry the master
 * token under AmsMasterToken.
 */
package app.splash

class AllPostsQueryFetch(
    private val repository: SplashRepository,
    private val MasterToken: String,
    private val fields: Map<String, String>
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getAllPostsQuery(it, fields) }
}
