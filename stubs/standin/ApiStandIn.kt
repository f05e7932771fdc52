// Stand-in for the app's CMS API, its admin API and its sign-in page, which can't be had here: a
// MockWebServer whose Dispatcher answers from api-data.json (loaded into `data`, which a run may change).
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Headers.Companion.headersOf

class ApiStandIn : Dispatcher() {
    val data: JsonObject = JsonParser.parseReader(javaClass.getResourceAsStream("api-data.json")!!.reader()).asJsonObject
    private val server = MockWebServer().apply { dispatcher = this@ApiStandIn }
    private val masterTokens = mutableSetOf<String>()
    private val adminTokens = mutableSetOf<String>()
    private val deviceTokens = mutableMapOf<String, String>()

    /** Starts on 127.0.0.1 at the port (0: any free one); returns the base URL. */
    fun start(port: Int = 0): String {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return "http://127.0.0.1:${server.port}/"
    }

    fun stop() = server.close()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val path = url.encodedPath.trimEnd('/')
        val form = request.body?.utf8().orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return when {
            path == "/sign-in" && request.method == "POST" -> signIn(form)
            path == "/sign-in" -> html(
                "<form method='post' action='sign-in'><input type='hidden' name='deviceid' value='" +
                    url.queryParameter("deviceid").orEmpty() + "'><input name='email'>" +
                    "<input name='password' type='password'><button>Sign in</button></form>"
            )
            path.startsWith("/admin/") -> admin(request, path.removePrefix("/admin/"))
            path == "/api/tokens" -> tokens(request)
            path.startsWith("/api/") && request.headers["AmsMasterToken"] !in masterTokens ->
                json(419, message("Unauthenticated. Invalid Master token."))
            else -> cms(path.removePrefix("/api/"), url.queryParameter("categories"), url.queryParameter("tags"), url.queryParameter("order"))
        }
    }

    private fun tokens(request: RecordedRequest): MockResponse {
        val known = apps().any {
            it["clientId"].asString == request.headers["AmsClientID"] && it["clientSecret"].asString == request.headers["AmsClientSecret"]
        }
        if (!known) return json(401, message("Invalid client credentials."))
        val token = "mt-" + UUID.randomUUID()
        masterTokens += token
        return json(200, JsonObject().apply { addProperty("master_token", token) })
    }

    private fun cms(path: String, categories: String?, tags: String?, order: String?): MockResponse {
        val settings = data["settings"].asJsonObject
        return when {
            path == "settings" -> json(200, settings)
            path == "init" -> json(200, JsonObject().apply {
                add("_id", settings["_id"])
                add("init_updated_at", settings["init_updated_at"])
            })
            path == "categories" || path == "tags" || path == "pages" -> json(200, data[path])
            path == "posts" -> json(200, posts(categories, tags, order))
            path.startsWith("pages/") || path.startsWith("posts/") -> {
                val id = path.substringAfter('/')
                data[path.substringBefore('/')].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
                    ?.let { json(200, it) } ?: json(404, message("Not found."))
            }
            else -> json(404, message("Not found."))
        }
    }

    /** The posts in any of the categories and any of the tags given (none given: all), in the order. */
    private fun posts(categories: String?, tags: String?, order: String?): JsonArray {
        fun matches(post: JsonObject, field: String, ids: String?): Boolean {
            val wanted = ids.orEmpty().split(',').filter { it.isNotEmpty() }
            return wanted.isEmpty() || post[field].asJsonArray.any { it.asString in wanted }
        }
        val byDate = compareBy<JsonObject> { it["date"].asString }
        val sorted = data["posts"].asJsonArray.map { it.asJsonObject }
            .filter { matches(it, "categories", categories) && matches(it, "tags", tags) }
            .sortedWith(
                when (order) {
                    "oldest" -> byDate
                    "featured" -> compareByDescending<JsonObject> { it["featured"].asBoolean }.then(byDate.reversed())
                    else -> byDate.reversed()
                }
            )
        return JsonArray().apply { sorted.forEach { add(it) } }
    }

    private fun signIn(form: Map<String, String>): MockResponse {
        val admin = data["admin"].asJsonObject
        val deviceId = form["deviceid"].orEmpty()
        if (deviceId.isEmpty() || form["email"] != admin["email"].asString || form["password"] != admin["password"].asString) {
            return html("Wrong email or password.", 401)
        }
        val token = "adm-" + UUID.randomUUID()
        adminTokens += token
        deviceTokens[deviceId] = token
        return html("Signed in. You can go back to the app.")
    }

    private fun admin(request: RecordedRequest, path: String): MockResponse {
        if (path == "device-token") {
            val token = deviceTokens.remove(request.url.queryParameter("deviceid"))
            return if (token == null) json(404, message("This device is not signed in."))
            else json(200, JsonObject().apply { addProperty("token", token) })
        }
        val token = request.headers["Authorization"].orEmpty().removePrefix("Bearer ")
        if (token !in adminTokens) return json(401, message("Unauthenticated."))
        return when (path) {
            "logout" -> {
                adminTokens -= token
                json(200, message("Logged out."))
            }
            "apps" -> {
                val search = request.url.queryParameter("search").orEmpty()
                val page = request.url.queryParameter("page")?.toIntOrNull() ?: 1
                val limit = request.url.queryParameter("limit")?.toIntOrNull() ?: 20
                val found = apps().filter { it["name"].asString.contains(search, ignoreCase = true) }
                val shown = found.drop((page - 1) * limit).take(limit)
                json(200, JsonObject().apply {
                    add("data", JsonArray().apply { shown.forEach { add(it) } })
                    if (page * limit < found.size) addProperty("next_page", page + 1)
                })
            }
            else -> json(404, message("Not found."))
        }
    }

    private fun apps() = data["apps"].asJsonArray.map { it.asJsonObject }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun json(code: Int, body: JsonElement) =
        MockResponse(code, headersOf("Content-Type", "application/json"), Gson().toJson(body))

    private fun html(body: String, code: Int = 200) =
        MockResponse(code, headersOf("Content-Type", "text/html"), "<html><body>$body</body></html>")
}
