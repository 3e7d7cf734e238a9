package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

// TypeTokens for Gson serialization
class StudyDatesTypeToken : TypeToken<Set<String>>()
