/*
 * Defines the app's navigation destinations as a sealed hierarchy, each carrying a route pattern
 * whose braced placeholders are filled by its createRoute. Some arguments are escaped before
 * insertion (Uri.encode, URLEncoder or Base64) and read back by a matching decode helper, so each
 * screen's builder and decoder must be used as a pair.
 */
package com.welterel.lmejs.ui.navigation

import android.net.Uri
import android.util.Base64
import java.net.URLDecoder
import java.net.URLEncoder

sealed class Screen(val route: String) {
    /** Question screen for a subject; `index` selects the starting question. */
    data object Question : Screen("question/{subjectId}/{index}") {
        /**
         * The subject id is inserted as is, and index defaults to 0.
         */
        fun createRoute(subjectId: String, index: Int = 0): String = "question/$subjectId/$index"
    }

    /** 学习会话。sourceId 统一 URL encode，
     *  避免含 '/'、空格、中文等字符导致 NavHost 拆错段或崩溃。 */
    data object Session : Screen("session/{source}/{sourceId}/{index}") {
        fun createRoute(source: String, sourceId: String, index: Int = 0): String {
            // Uri.encode escapes '/', spaces and non-ASCII text, so the id stays in one path
            // segment.
            val encodedSourceId = encodeSourceId(sourceId)
            return "session/$source/$encodedSourceId/$index"
        }

        /**
         * If decoding throws, for example on a malformed percent sequence, the raw segment is
         * returned unchanged.
         */
        fun decodeSourceId(raw: String): String =
            runCatching { URLDecoder.decode(raw, Charsets.UTF_8.name()) }.getOrElse { raw }

        private fun encodeSourceId(sourceId: String): String =
            Uri.encode(sourceId)
    }

    data object Outline : Screen("outline")
    data object Onboarding : Screen("onboarding")
    data object Main : Screen("main")
    /**
     * 今日打卡页。
     */
    data object Checkin : Screen("checkin")
    data object Material : Screen("material/{packId}") {
        fun createRoute(packId: String): String = "material/$packId"
    }

    data object CourseDetail : Screen("course/{courseId}") {
        /**
         * URLEncoder writes spaces as '+', which URLDecoder in decodeCourseId turns back into
         * spaces.
         */
        fun createRoute(courseId: String): String =
            "course/${URLEncoder.encode(courseId, Charsets.UTF_8.name())}"

        fun decodeCourseId(raw: String): String =
            runCatching { URLDecoder.decode(raw, Charsets.UTF_8.name()) }.getOrElse { raw }
    }

    /**
     * 学习资源页面。标题和 url 以 Base64 URL_SAFE NO_WRAP 编码后放入 route，避免 url 含
     * `?` `&` `#` 等字符破坏 nav route 解析。
     */
    data object CourseWeb : Screen("course_web/{title}/{url}") {
        fun createRoute(title: String, url: String): String {
            // A blank title is replaced by a default label before encoding.
            val safeTitle = title.ifBlank { "学习资源" }
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line
            // breaks, so the encoded text cannot split the route.
            val encTitle = Base64.encodeToString(safeTitle.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
            val encUrl = Base64.encodeToString(url.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
            return "course_web/$encTitle/$encUrl"
        }
        /**
         * Invalid Base64 gives an empty string instead of an exception.
         */
        fun decode(raw: String): String =
            runCatching { String(Base64.decode(raw, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8) }.getOrDefault("")
    }

    /** 预备课题详情页 */
    data object PrepPathDetail : Screen("prep_path/{pathId}") {
        fun createRoute(pathId: String): String = "prep_path/$pathId"
    }

    /** 历史资讯详情页。 */
    data object NewsDetail : Screen("news/{newsId}") {
        fun createRoute(newsId: String): String = "news/$newsId"
    }

    /** 练习记录页。 */
    data object PracticeHistory : Screen("practice_history")

    /** 勋章墙页 */
    data object Medals : Screen("medals")

    data object MockExam : Screen("mock_exam")
    /**
     * The five integers are positional, so createRoute must keep the same order as the pattern.
     */
    data object MockResult : Screen("mock_result/{correct}/{wrong}/{total}/{used}/{duration}") {
        fun createRoute(correct: Int, wrong: Int, total: Int, used: Int, duration: Int): String =
            "mock_result/$correct/$wrong/$total/$used/$duration"
    }
}
