/*
 * Gson type token that keeps the List<String> element type when decoding the feedback log.
 */
package com.welterel.lmejs.data.local

import com.google.gson.reflect.TypeToken

private class FeedbackLogTypeToken : TypeToken<List<String>>()
