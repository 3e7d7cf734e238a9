/*
 * Orders pairs by their Int second value in ascending order, so the lowest values sort first.
 */
package com.welterel.lmejs.ui.viewmodel

class WeakSubjectComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int = a.second.compareTo(b.second)
}
