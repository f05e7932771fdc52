/*
 * Fetches one post by its postid, sending default headers with the master token added under
 * AmsMasterToken.
 */
package app.splash

class PostFetch(
    private val repository: SplashRepository,
    private val MasterToken: String,
    private val postid: String
) {
    suspend operator fun invoke() =
        SplashRepository.defaultHeaders().apply { put("AmsMasterToken", MasterToken) }
            .let { repository.api.getPost(it,postid) }
}
