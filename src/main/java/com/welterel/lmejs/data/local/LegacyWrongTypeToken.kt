/*
 * Gson type token that keeps the Set<String> element type when decoding wrong entries.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

private class LegacyWrongTypeToken : TypeToken<Set<String>>()
