/*
 * Gson type token for a string-keyed map of mutable string sets.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

class PastAnsweredMapType : TypeToken<Map<String, MutableSet<String>>>()
