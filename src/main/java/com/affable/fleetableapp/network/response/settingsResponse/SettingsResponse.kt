package com.affable.fleetableapp.network.response.settingsResponse

import com.affable.fleetableapp.network.models.CustomerLanguageModel

class SettingsResponse(
    val _id: String? = null,
    val init_updated_at: String? = null,
    val general1: General1? = null,
    val languages: List<CustomerLanguageModel>? = null
)

class General1(val default_language: String? = null, val force_app_to_update_latest_version: Int? = null)
