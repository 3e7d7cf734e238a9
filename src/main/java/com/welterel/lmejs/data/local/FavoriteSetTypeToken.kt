/*
 * Carries the generic type MutableSet<String> to Gson, which a plain class object cannot express.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

class FavoriteSetTypeToken : TypeToken<MutableSet<String>>()
