package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.local.UserPreferences.TrackTotals

// Map<trackId, TrackTotals>
class TotalsByTrackType : TypeToken<Map<String, TrackTotals>>()
