/*
 * Gson type token for string-keyed maps whose values are SubjectProgress maps.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress

class ProgressByTrackType : TypeToken<Map<String, Map<String, SubjectProgress>>>()
