package com.welterel.lmejs.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.ui.screens.course.CourseDetailScreen
import com.welterel.lmejs.ui.screens.course.CourseWebScreen
import com.welterel.lmejs.ui.screens.material.MaterialDetailScreen
import com.welterel.lmejs.ui.screens.news.NewsDetailScreen
import com.welterel.lmejs.ui.screens.outline.OutlineScreen
import com.welterel.lmejs.ui.screens.preppath.PrepPathDetailScreen
import com.welterel.lmejs.ui.viewmodel.MainViewModel

/** An id the data does not know leaves the page at once. */
@Composable
private fun ReturnBack(navController: NavHostController) {
    // Keyed on Unit, so it pops once and not on every recomposition.
    LaunchedEffect(Unit) { navController.popBackStack() }
}

@Composable
fun OutlineRoute(vm: MainViewModel, navController: NavHostController) {
    // Remembered without keys, so the outline is fixed for this entry even if the track changes.
    val chapters = remember { vm.outlinesForCurrentTrack() }
    OutlineScreen(chapters, onBack = { navController.popBackStack() })
}

@Composable
fun CourseDetailRoute(vm: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    val courseId = Screen.CourseDetail.decodeCourseId(entry.arguments?.getString("courseId").orEmpty())
    // Returning ReturnBack composes the pop and stops here. The lookup is cached per id.
    val course = remember(courseId) { vm.getCourse(courseId) } ?: return ReturnBack(navController)
    CourseDetailScreen(course, onBack = { navController.popBackStack() }) { lesson ->
        navController.navigate(Screen.CourseWeb.createRoute(lesson.title, lesson.url))
    }
}

@Composable
fun CourseWebRoute(context: Context, navController: NavHostController, entry: NavBackStackEntry) {
    val title = Screen.CourseWeb.decode(entry.arguments?.getString("title").orEmpty())
    val url = Screen.CourseWeb.decode(entry.arguments?.getString("url").orEmpty())
    CourseWebScreen(title, url, onBack = { navController.popBackStack() }) {
        // runCatching drops the failure when nothing can open the link. NEW_TASK lets a context
        // that is not an activity start it.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

@Composable
fun PrepPathDetailRoute(
    vm: MainViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
    practiceInitialTab: MutableState<PracticeTab>,
    practicePreferMyLearning: MutableState<Boolean>,
    selectedTab: MutableState<MainTab>,
) {
    val pathId = entry.arguments?.getString("pathId").orEmpty()
    val article = remember(pathId) { vm.getPrepPathArticle(pathId) } ?: return ReturnBack(navController)
    PrepPathDetailScreen(pathId, article, onBack = { navController.popBackStack() }) {
        // Set directly, not through TabSelectionHandler, which would reset the practice flags.
        practiceInitialTab.value = PracticeTab.SPECIAL
        practicePreferMyLearning.value = true
        selectedTab.value = MainTab.PRACTICE
        // Popping to Main keeps Main, so the practice tab set above is what shows.
        navController.popBackStack(Screen.Main.route, inclusive = false)
    }
}

@Composable
fun MaterialRoute(vm: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    val packId = entry.arguments?.getString("packId").orEmpty()
    val pack = remember(packId) { vm.getMaterialPack(packId) } ?: return ReturnBack(navController)
    MaterialDetailScreen(vm.getCurrentExamTrack().shortTitle, pack, onBack = { navController.popBackStack() })
}

@Composable
fun NewsDetailRoute(vm: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    val newsId = entry.arguments?.getString("newsId").orEmpty()
    // News is matched by id in the list held by vm.
    val item = remember(newsId) { vm.news.firstOrNull { it.id == newsId } } ?: return ReturnBack(navController)
    NewsDetailScreen(item, onBack = { navController.popBackStack() })
}
