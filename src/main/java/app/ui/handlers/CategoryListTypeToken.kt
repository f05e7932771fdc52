/*
 * Gson type token describing a collection of nullable Categories.
 */
package app.ui.handlers

import com.affable.fleetableapp.network.response.Categories
import com.google.gson.reflect.TypeToken

class CategoryListTypeToken : TypeToken<Collection<Categories?>?>()
