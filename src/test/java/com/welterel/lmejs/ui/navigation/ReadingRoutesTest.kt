package com.welterel.lmejs.ui.navigation

import com.welterel.lmejs.resetDataStore
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadingRoutesTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val vm by lazy { MainViewModel(AppRepository(app), app) }
    private lateinit var nav: NavHostController

    @Before
    fun freshStore() = resetDataStore()
    private val selectedTab = mutableStateOf(MainTab.HOME)
    private val practiceTab = mutableStateOf(PracticeTab.ORDER)
    private val preferMyLearning = mutableStateOf(false)

    private fun host() = rule.setContent {
        nav = rememberNavController()
        NavHost(nav, startDestination = Screen.Main.route) {
            composable(Screen.Main.route) { Text("main") }
            composable(Screen.Outline.route) { OutlineRoute(vm, nav) }
            composable(Screen.CourseDetail.route) { CourseDetailRoute(vm, nav, it) }
            composable(Screen.CourseWeb.route) { CourseWebRoute(rule.activity, nav, it) }
            composable(Screen.PrepPathDetail.route) {
                PrepPathDetailRoute(vm, nav, it, practiceTab, preferMyLearning, selectedTab)
            }
            composable(Screen.Material.route) { MaterialRoute(vm, nav, it) }
            composable(Screen.NewsDetail.route) { NewsDetailRoute(vm, nav, it) }
        }
    }

    private fun go(route: String) {
        rule.runOnIdle { nav.navigate(route) }
        rule.waitForIdle()
    }

    private fun route() = nav.currentBackStackEntry?.destination?.route

    private fun webViews(v: View = rule.activity.window.decorView): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun lessonOpensWebPageWithDecodedTitleAndUrl() {
        host()
        go(Screen.CourseDetail.createRoute("course_word_long"))
        rule.onNodeWithText("Word长文档排版精讲").assertExists()
        rule.onNodeWithText("暂无课时链接").assertExists()
        rule.onNodeWithText("第1课 样式与多级编号").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(Screen.CourseWeb.route, route())
        assertEquals("第1课 样式与多级编号", Screen.CourseWeb.decode(nav.currentBackStackEntry!!.arguments!!.getString("title")!!))
        assertEquals("https://example.com/ncre/word/styles", shadowOf(webViews().single()).lastLoadedUrl)

        val url = "https://example.com/课程/列表?id=1&t=视频#第2节"
        go(Screen.CourseWeb.createRoute("第2课 分节？&#", url))
        rule.onNodeWithText("第2课 分节？&#").assertExists()
        assertEquals(url, shadowOf(webViews().single()).lastLoadedUrl)
        rule.onNodeWithText("浏览器").performClick()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun pagesShowSelectedTrackContentAndUnknownIdsReturn() {
        vm.selectExamTrack("python")
        repeat(200) { if (vm.selectedExamTrackId.value != "python") { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        host()
        listOf(Screen.CourseDetail, Screen.PrepPathDetail, Screen.Material, Screen.NewsDetail).forEach {
            go(it.route.substringBefore('{') + "nope")
            assertEquals(Screen.Main.route, route())
        }

        go(Screen.Outline.route)
        rule.onNodeWithText("Python语言程序设计").assertExists()
        rule.onNodeWithText("函数与常用库").assertExists()
        rule.onNodeWithText("公共基础知识").assertExists()
        rule.onNodeWithText("MS Office操作").assertDoesNotExist()

        // Python has no packs or paths of its own: the repository falls back to ms_office.
        go(Screen.Material.createRoute("formula"))
        rule.onNodeWithText("Excel函数公式").assertExists()
        rule.onNodeWithText("计算机二级 · Python").assertExists()
        rule.onNodeWithText("引用方式").assertExists()
        rule.onNodeWithText("VLOOKUP").assertExists()
        rule.onNodeWithContentDescription("VLOOKUP参数示意").assertExists()

        go(Screen.NewsDetail.createRoute("news_2"))
        rule.onNodeWithText("二级MS Office与WPS Office有什么区别").assertExists()
        rule.onNodeWithText("备考指南").assertExists()

        go(Screen.PrepPathDetail.createRoute("special"))
        rule.onNodeWithText("专项突破").assertExists()
        rule.onNodeWithText("数据透视表").assertExists()
        rule.onNodeWithText("能用透视表按部门汇总", substring = true).assertExists()
        rule.onNodeWithText("去练习").performClick()
        rule.waitForIdle()
        assertEquals(Screen.Main.route, route())
        assertEquals(MainTab.PRACTICE, selectedTab.value)
        assertEquals(PracticeTab.SPECIAL, practiceTab.value)
        assertEquals(true, preferMyLearning.value)
    }
}
