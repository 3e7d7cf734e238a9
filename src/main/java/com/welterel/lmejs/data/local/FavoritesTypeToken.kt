/*
 * Gson type token that keeps the Set<String> element type when decoding favorites.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

private class FavoritesTypeToken : TypeToken<Set<String>>()
