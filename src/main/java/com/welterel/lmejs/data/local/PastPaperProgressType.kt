/*
 * Gson type token for a SubjectProgress map, same shape as PastMapType.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress

class PastPaperProgressType : TypeToken<Map<String, SubjectProgress>>()
