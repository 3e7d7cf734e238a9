/*
 * Suspends while the view model builds a favourites session, then either passes the session to the
 * caller and navigates to the session screen, or shows a short toast.
 */
package com.welterel.lmejs.ui.navigation

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavHostController
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.ui.viewmodel.MainViewModel

// Opens the favourited questions as a review session, or tells the user there are none.
internal suspend fun navigateToFavorites(
    model: MainViewModel,
    context: Context,
    onPendingReviewSession: (QuestionSession) -> Unit,
    navController: NavHostController
) {
    val session = model.favoritesSessionAsync()
    // A null result and an empty question list both end in the toast, so an empty session is never
    // opened.
    if (session != null && session.questions.isNotEmpty()) {
        onPendingReviewSession(session)
        navController.navigate(
            Screen.Session.createRoute(
                SessionSource.PAST.routeKey,
                "_favorites",
                0
            )
        )
    } else {
        Toast.makeText(context, "暂无收藏题目", Toast.LENGTH_SHORT).show()
    }
}
