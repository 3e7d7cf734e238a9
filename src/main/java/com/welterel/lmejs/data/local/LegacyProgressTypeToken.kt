/*
 * Gson type token for decoding a map from String keys to SubjectProgress values.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress

private class LegacyProgressTypeToken : TypeToken<Map<String, SubjectProgress>>()
