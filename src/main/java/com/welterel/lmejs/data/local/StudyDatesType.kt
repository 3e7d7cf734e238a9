/*
 * Gson type token for deserializing JSON into a mutable string set.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

class StudyDatesType : TypeToken<MutableSet<String>>()
