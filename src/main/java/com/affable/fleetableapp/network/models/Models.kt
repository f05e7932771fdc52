package com.affable.fleetableapp.network.models

import java.io.Serializable

/** A language that the app offers: its name, its title in that language and its code, such as en-US. */
class CustomerLanguageModel(var name: String? = null, var title: String? = null, var code: String? = null)

/** What a screen hands the filter: categories of its own, and which rows it hides. */
class ValueListFilter : Serializable {
    var categoriesList: List<FilterValue> = emptyList()
    var isFormCategory: Boolean? = false
    var isFormTags: Boolean? = false
}

class FilterValue(var id: String? = null, var name: String? = null) : Serializable
