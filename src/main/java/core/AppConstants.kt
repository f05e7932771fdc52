package core

/**
 * The app's shared values. The base URLs are settings: the system properties cms.baseUrl and
 * admin.baseUrl (or an assignment before the first call) point them at a server.
 */
object AppConstants {
    @JvmField var BASE_URL: String = System.getProperty("cms.baseUrl", "http://localhost:8080/")
    @JvmField var adminBaseUrl: String = System.getProperty("admin.baseUrl", "http://localhost:8080/admin/")
    @JvmField var MASTER_TOKEN: String = "0"
    @JvmField var adminToken: String = ""
    @JvmField var languageName: String = ""
    @JvmField var udid: String = ""
    @JvmField var clientId: String = "0"
    @JvmField var clientSecret: String = "0"
    @JvmField var demoMode: Boolean = false
    const val defaultClientId = "default-app"
    const val defaultClientSecret = "default-app-secret"
    const val GETTING_STARTED_KEY = "getting_started"
    const val GETTING_STARTED_VALUE = "seen"
    const val screenEvent = "splash_screen"
}
