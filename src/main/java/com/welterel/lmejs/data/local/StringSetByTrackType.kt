package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

// Map<trackId, Set<String>>
class StringSetByTrackType : TypeToken<Map<String, Set<String>>>()
