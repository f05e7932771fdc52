package com.affable.fleetableapp.network.response

import app.myapps.AMSItem

/** The API's answers, with the field names of its JSON. */
class Categories {
    var id: String? = null
    var name: String? = null
    var level: Int? = null
    var parent: String? = null
}

class Tags {
    var id: String? = null
    var name: String? = null
}

class Page {
    var id: String? = null
    var title: String? = null
    var content: String? = null
}

class GetAllPagesResponseList : ArrayList<Page>()

class Post {
    var id: String? = null
    var title: String? = null
    var date: String? = null
    var featured: Boolean? = null
    var categories: List<String>? = null
    var tags: List<String>? = null
}

class ErrorBody(val message: String? = null)

class InitApiResponse(val _id: String? = null, val init_updated_at: String? = null)

class TokenResponse(val master_token: String? = null)

class LogOutResponse(val message: String? = null)

class DeviceTokenResponse(val token: String? = null)

class AppsResponse(val data: List<AMSItem> = emptyList(), val next_page: Int? = null)
