/*
 * Gson type token for reading a string-keyed map of SubjectProgress.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress

class PastMapType : TypeToken<Map<String, SubjectProgress>>()
