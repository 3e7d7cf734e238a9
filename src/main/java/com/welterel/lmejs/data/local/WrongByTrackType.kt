package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

// Map<trackId, Set<questionId>>
class WrongByTrackType : TypeToken<Map<String, Set<String>>>()
