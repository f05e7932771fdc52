package app.myapps

/** One of the admin's apps, with the credentials that start-up authenticates with. */
class AMSItem(val name: String? = null, val clientId: String? = null, val clientSecret: String? = null)
