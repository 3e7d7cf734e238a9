/*
 * Groups four optional material packs; Gson maps the JSON key "public" to publicKnowledge.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class TrackMaterialPacks(
    val secret: MaterialPack? = null,
    @SerializedName("public") val publicKnowledge: MaterialPack? = null,
    val formula: MaterialPack? = null,
    val shortcut: MaterialPack? = null
)
