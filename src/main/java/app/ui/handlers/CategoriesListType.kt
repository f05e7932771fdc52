/*
 * Declares the generic type Collection<Categories> so Gson can rebuild a JSON array as that
 * collection.
 */
package app.ui.handlers

import com.affable.fleetableapp.network.response.Categories
import com.google.gson.reflect.TypeToken

class CategoriesListType : TypeToken<Collection<Categories>>()
