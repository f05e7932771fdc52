/*
 * Gson type token describing a collection of nullable Tags.
 */
package app.ui.handlers

import com.affable.fleetableapp.network.response.Tags
import com.google.gson.reflect.TypeToken

class TagListTypeToken : TypeToken<Collection<Tags?>?>()
