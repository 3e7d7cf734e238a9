/*
 * Reads the app's bundled JSON assets (config, exam tracks, subjects, past papers, outlines,
 * question banks and catalogs) with Gson and hands them to callers, keeping most results in memory
 * fields after the first read. Track lookups filter data by the exam track; "wps_office" borrows
 * "ms_office" data, and some catalogs fall back to "ms_office" when a track is absent.
 * buildSession gathers questions from the cached banks into a QuestionSession according to its
 * source. Only questionCache is guarded by locks, because preloadTrackBanks fills it on the IO
 * dispatcher; the other caches are plain fields set on first use.
 */
package com.welterel.lmejs.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.local.UserPreferences
import com.welterel.lmejs.data.model.AppConfig
import com.welterel.lmejs.data.model.CourseItem
import com.welterel.lmejs.data.model.CourseSection
import com.welterel.lmejs.data.model.CoursesCatalog
import com.welterel.lmejs.data.model.ExamTrack
import com.welterel.lmejs.data.model.MaterialPack
import com.welterel.lmejs.data.model.MaterialsCatalog
import com.welterel.lmejs.data.model.Medal
import com.welterel.lmejs.data.model.NewsItem
import com.welterel.lmejs.data.model.OutlineChapter
import com.welterel.lmejs.data.model.PastPaper
import com.welterel.lmejs.data.model.PrepPathArticle
import com.welterel.lmejs.data.model.PrepPathsCatalog
import com.welterel.lmejs.data.model.QaConfig
import com.welterel.lmejs.data.model.Question
import com.welterel.lmejs.data.model.QuestionBank
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.data.model.Subject
import com.welterel.lmejs.data.model.TrackCourses
import com.welterel.lmejs.data.model.TrackMaterialPacks
import com.welterel.lmejs.data.model.TrackPrepPaths
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppRepository(context: Context) {
    private val appContext = context.applicationContext
    private val gson = Gson()
    /**
     * Keyed by subject id and holding only banks with at least one question; every read and write
     * goes through synchronized(questionCache).
     */
    private val questionCache = mutableMapOf<String, QuestionBank>()
    private var cachedConfig: AppConfig? = null
    private var cachedSubjects: List<Subject>? = null
    private var cachedPapers: List<PastPaper>? = null
    private var cachedOutlines: List<OutlineChapter>? = null
    private var cachedTracks: List<ExamTrack>? = null
    private var cachedMaterials: MaterialsCatalog? = null
    private var cachedPrepPaths: PrepPathsCatalog? = null
    private var cachedCourses: CoursesCatalog? = null
    /**
     * Built once from every subject's bank, whatever the track, and then reused for id lookups.
     */
    private var allQuestionsCache: List<Question>? = null

    val prefs = UserPreferences(appContext)

    /**
     * Lazy check-then-set with no lock, so two concurrent first calls may each parse the file; the
     * later assignment is the one kept.
     */
    fun getConfig(): AppConfig {
        cachedConfig?.let { return it }
        val loaded = loadJson<AppConfig>("config/app_config.json")
        cachedConfig = loaded
        return loaded
    }

    fun getExamTracks(): List<ExamTrack> {
        cachedTracks?.let { return it }
        val loaded = loadJson<List<ExamTrack>>("config/exam_tracks.json", object : TypeToken<List<ExamTrack>>() {}.type)
        cachedTracks = loaded
        return loaded
    }

    /**
     * Falls back to the first track in the list when no id matches, so this is null only when the
     * track list is empty.
     */
    fun getExamTrack(trackId: String): ExamTrack? =
        getExamTracks().firstOrNull { it.id == trackId } ?: getExamTracks().firstOrNull()

    fun getSubjects(): List<Subject> {
        cachedSubjects?.let { return it }
        val loaded = loadJson<List<Subject>>("config/subjects.json", object : TypeToken<List<Subject>>() {}.type)
        cachedSubjects = loaded
        return loaded
    }

    fun getSubjectsForTrack(trackId: String): List<Subject> {
        // "wps_office" has no subjects of its own: it reuses the common and ms_office subjects and
        // renames the ms_office titles, e.g. "Excel函数" becomes "WPS表格函数".
        if (trackId == "wps_office") {
            return getSubjects()
                .filter { it.examTrack == "common" || it.examTrack == "ms_office" }
                .sortedBy { it.order }
                .map { subject ->
                    if (subject.examTrack == "ms_office") {
                        subject.copy(title = subject.title
                            .replace("Word", "WPS文字")
                            .replace("Excel", "WPS表格")
                            .replace("PPT", "WPS演示")
                            .replace("Office", "WPS"))
                    } else subject
                }
        }
        // For any other track the list is the common subjects plus that track's own, ordered by
        // their order field.
        return getSubjects()
            .filter { it.examTrack == "common" || it.examTrack == trackId }
            .sortedBy { it.order }
    }

    fun getPastPapers(trackId: String): List<PastPaper> {
        if (cachedPapers == null) {
            cachedPapers = loadJson<List<PastPaper>>("config/past_papers.json", object : TypeToken<List<PastPaper>>() {}.type)
        }
        // Papers tagged with the exact track win; the fallbacks below apply only when none exist.
        val matched = cachedPapers!!.filter { it.examTrack == trackId }
        if (matched.isNotEmpty()) return matched
        return if (trackId == "wps_office") {
            // WPS gets the ms_office papers retitled, e.g. "一级真题" becomes "一级WPS真题".
            cachedPapers!!.filter { it.examTrack == "ms_office" }.map { it.copy(title = it.title.replace("真题", "WPS真题").replace("Office", "WPS")) }
        } else {
            // Reached only when no paper matches trackId, so in practice this yields the common
            // papers.
            cachedPapers!!.filter { it.examTrack == trackId || it.examTrack == "common" }
        }
    }

    fun getOutlines(trackId: String): List<OutlineChapter> {
        if (cachedOutlines == null) {
            cachedOutlines = loadJson<List<OutlineChapter>>("config/outlines.json", object : TypeToken<List<OutlineChapter>>() {}.type)
        }
        // WPS shares the ms_office outline chapters.
        val outlineTrack = if (trackId == "wps_office") "ms_office" else trackId
        // The selector maps track chapters to 0 and common ones to 1, so track chapters come
        // first; each group is then ordered by id.
        return cachedOutlines!!
            .filter { it.examTrack == "common" || it.examTrack == outlineTrack }
            .sortedWith(compareBy<OutlineChapter> { if (it.examTrack == "common") 1 else 0 }.thenBy { it.id })
    }

    fun getQuestionBank(subjectId: String): QuestionBank? {
        // The lock covers only the lookup; loading runs outside it, so two threads can parse the
        // same bank and the later write replaces the earlier one.
        synchronized(questionCache) { questionCache[subjectId]?.let { return it } }
        val subject = getSubjects().firstOrNull { it.id == subjectId }
        // A subject's questionFile names its file under questions/; unknown subjects, or ones
        // without that field, fall back to questions/<subjectId>.json.
        val path = subject?.questionFile?.let { "questions/$it" } ?: "questions/$subjectId.json"
        return try {
            val bank = loadJson<QuestionBank>(path)
            // Null or empty banks, and any exception from a missing asset or bad JSON, give null
            // and are not cached, so the next call tries the file again.
            if (bank != null && !bank.questions.isNullOrEmpty()) {
                synchronized(questionCache) { questionCache[subjectId] = bank }
                bank
            } else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Warms questionCache on the IO dispatcher for every subject of the track; the loaded banks
     * are discarded here.
     */
    suspend fun preloadTrackBanks(trackId: String) = withContext(Dispatchers.IO) {
        getSubjectsForTrack(trackId).forEach { subject -> getQuestionBank(subject.id) }
    }

    private fun allQuestions(): List<Question> {
        allQuestionsCache?.let { return it }
        val all = getSubjects().flatMap { subject -> getQuestionBank(subject.id)?.questions.orEmpty() }
        allQuestionsCache = all
        return all
    }

    private fun questionsByIds(ids: Collection<String>): List<Question> {
        if (ids.isEmpty()) return emptyList()
        // Unknown ids are dropped, and the result follows the iteration order of ids.
        val byId = allQuestions().associateBy { it.id }
        return ids.mapNotNull { byId[it] }
    }

    private fun questionsFromSubjects(subjectIds: List<String>, count: Int, seed: Long? = null): List<Question> {
        // With a seed the shuffle is repeatable, so the same subjects give the same selection on
        // every call.
        val rnd = seed?.let { Random(it) }
        val pools = subjectIds.mapNotNull { id ->
            getQuestionBank(id)?.questions?.takeIf { it.isNotEmpty() }?.let {
                if (rnd != null) it.shuffled(rnd) else it.shuffled()
            }
        }
        if (pools.isEmpty() || count <= 0) return emptyList()
        // Take questions round-robin across the shuffled subject pools
        val result = mutableListOf<Question>()
        var i = 0
        // Round i takes the i-th question of each pool. With pools A of size 3, B of size 1 and
        // count 4: round 0 adds A0 and B0, round 1 adds A1, round 2 adds A2, round 3 adds nothing
        // and stops, so 3 questions return, fewer than count.
        while (result.size < count) {
            var added = false
            for (pool in pools) {
                if (i < pool.size) {
                    result += pool[i]
                    added = true
                    if (result.size >= count) break
                }
            }
            if (!added) break
            i++
        }
        return result
    }

    fun questionsByIdsPublic(ids: Collection<String>): List<Question> = questionsByIds(ids)

    /** 生成可刷的会话 */
    fun buildSession(
        source: SessionSource,
        sourceId: String,
        trackId: String,
        wrongIds: Set<String> = emptySet(),
    ): QuestionSession? {
        return when (source) {
            SessionSource.SUBJECT -> {
                val bank = getQuestionBank(sourceId) ?: return null
                // The title comes from the track's subject list, so WPS sessions show the renamed
                // title; the bank's own subjectTitle is used only when the subject is not in that
                // list.
                QuestionSession(
                    source = source,
                    sourceId = sourceId,
                    title = getSubjectsForTrack(trackId).firstOrNull { it.id == sourceId }?.title ?: bank.subjectTitle,
                    questions = bank.questions,
                )
            }
            SessionSource.ORDER -> {
                // All questions of the track's subjects, in subject order and unshuffled.
                val all = getSubjectsForTrack(trackId).flatMap { getQuestionBank(it.id)?.questions.orEmpty() }
                if (all.isEmpty()) null else QuestionSession(source, sourceId, "顺序刷题", all)
            }
            SessionSource.WRONG -> {
                // Unlike the other sources, this returns a session even when no wrong id resolves
                // to a question.
                val list = questionsByIds(wrongIds)
                QuestionSession(source, sourceId, "错题复习", list)
            }
            SessionSource.PAST -> {
                if (cachedPapers == null) getPastPapers(trackId) // init cache
                // The paper is looked up in the track's list, then in the ms_office list, then in
                // every cached paper.
                val paper = getPastPapers(trackId).firstOrNull { it.id == sourceId }
                    ?: getPastPapers("ms_office").firstOrNull { it.id == sourceId }
                    ?: cachedPapers?.firstOrNull { it.id == sourceId }
                    ?: return null
                val ids = paper.questionIds.orEmpty()
                val sids = paper.subjectIds.orEmpty()
                // A missing or non-positive questionCount means 20.
                val n = paper.questionCount?.takeIf { it > 0 } ?: 20
                // Explicit question ids win; otherwise questions are drawn from the paper's
                // subjects, seeded with the paper id's hash so a given paper yields the same draw
                // each time.
                var list = if (ids.isNotEmpty()) questionsByIds(ids) else questionsFromSubjects(sids, n, paper.id.hashCode().toLong())
                if (list.isEmpty()) {
                    // When the paper yields nothing, the track's subjects are used, or every
                    // subject if the track has none, with at least 20 questions asked for.
                    val fallbackIds = getSubjectsForTrack(trackId).map { it.id }.ifEmpty { getSubjects().map { it.id } }
                    list = questionsFromSubjects(fallbackIds, n.coerceAtLeast(20), paper.id.hashCode().toLong())
                }
                if (list.isEmpty()) null else QuestionSession(source, sourceId, paper.title, list)
            }
            SessionSource.MOCK -> {
                val ids = getSubjectsForTrack(trackId).map { it.id }
                // Unseeded, so each mock exam draws a fresh set of 20 questions.
                val list = questionsFromSubjects(ids, 20)
                if (list.isEmpty()) null else QuestionSession(source, sourceId, "模拟考试", list, examMode = true)
            }
        }
    }

    /** 定位题目所属科目 */
    fun findSubjectIdForQuestion(questionId: String): String? =
        getSubjects().firstOrNull { subject ->
            getQuestionBank(subject.id)?.questions?.any { it.id == questionId } == true
        }?.id

    /**
     * Read from the asset and normalized on every call; nothing is cached.
     */
    fun getQaConfig(): QaConfig = loadJson<QaConfig>("config/qa.json").normalized()

    fun getCoursesCatalog(): CoursesCatalog {
        cachedCourses?.let { return it }
        val loaded = loadJson<CoursesCatalog>("config/courses.json")
        cachedCourses = loaded
        return loaded
    }

    fun getTrackCourses(trackId: String): TrackCourses {
        val catalog = getCoursesCatalog()
        // An unknown track uses the ms_office courses, and when that is absent too, an empty
        // TrackCourses.
        val raw = catalog.tracks[trackId]
            ?: catalog.tracks["ms_office"]
            ?: TrackCourses()
        return raw.normalized()
    }

    fun getCourse(trackId: String, courseId: String): CourseItem? {
        // Searches the requested track first, then every track in the catalog, returning the first
        // course with that id.
        val fromTrack = getTrackCourses(trackId).sections.orEmpty()
            .flatMap { it.courses.orEmpty() }
            .firstOrNull { it.id == courseId }
        fromTrack?.let { return it.normalized() }
        return getCoursesCatalog().tracks.values
            .asSequence()
            .flatMap { it.normalized().sections.orEmpty().asSequence().flatMap { s -> s.courses.orEmpty().asSequence() } }
            .firstOrNull { it.id == courseId }
            ?.normalized()
    }

    /**
     * Both lists are re-read from their assets on every call.
     */
    fun getNews(): List<NewsItem> = loadJson<List<NewsItem>>("config/news.json", object : TypeToken<List<NewsItem>>() {}.type)

    fun getMedals(): List<Medal> = loadJson<List<Medal>>("config/medals.json", object : TypeToken<List<Medal>>() {}.type)

    fun getMaterialsCatalog(): MaterialsCatalog {
        cachedMaterials?.let { return it }
        val loaded = loadJson<MaterialsCatalog>("config/materials.json")
        cachedMaterials = loaded
        return loaded
    }

    fun getMaterialPack(trackId: String, packId: String): MaterialPack? {
        val tracks = getMaterialsCatalog().tracks
        // An unknown track falls back to ms_office; an unknown pack id gives null.
        val track = tracks[trackId] ?: tracks["ms_office"] ?: return null
        val pack = when (packId) {
            "public" -> track.publicKnowledge
            "formula" -> track.formula
            "secret" -> track.secret
            "shortcut" -> track.shortcut
            else -> null
        }
        return pack?.normalized()
    }

    fun getPrepPathsCatalog(): PrepPathsCatalog {
        cachedPrepPaths?.let { return it }
        val loaded = loadJson<PrepPathsCatalog>("config/prep_paths.json")
        cachedPrepPaths = loaded
        return loaded
    }

    fun getPrepPathArticle(trackId: String, pathId: String): PrepPathArticle? {
        val tracks = getPrepPathsCatalog().tracks
        // Same fallback as getMaterialPack: ms_office for an unknown track, null for an unknown
        // path id.
        val track = tracks[trackId] ?: tracks["ms_office"] ?: return null
        val article = when (pathId) {
            "basic" -> track.basic
            "sprint" -> track.sprint
            "highfreq" -> track.highfreq
            "special" -> track.special
            else -> null
        }
        return article?.normalized()
    }

    fun daysUntilExam(trackId: String? = null, userExamDate: String? = null): Long {
        // A non-blank user date comes first, then the track's exam date, then the app config's
        // date.
        val dateStr = userExamDate?.takeIf { it.isNotBlank() }
            ?: trackId?.let { getExamTrack(it)?.examDate }
            ?: getConfig().examDate
        return try {
            // LocalDate.parse expects ISO yyyy-MM-dd text; any parse failure, null text included,
            // is caught and gives 0.
            val exam = LocalDate.parse(dateStr)
            val today = LocalDate.now()
            // A date already past is clamped to 0 rather than going negative.
            ChronoUnit.DAYS.between(today, exam).coerceAtLeast(0)
        } catch (_: Exception) {
            0
        }
    }

    fun accuracyPercent(answered: Int, correct: Int): Int {
        if (answered == 0) return 0
        // Integer division truncates: 2 correct of 3 answered gives 66.
        return (correct * 100 / answered)
    }

    /**
     * Uses the reified class, which suits only non-generic types; list assets pass a TypeToken
     * Type to the overload below because generic type arguments are erased at runtime.
     */
    private inline fun <reified T> loadJson(path: String): T = loadJson(path, T::class.java)

    private fun <T> loadJson(path: String, clazz: Class<T>): T {
        // use closes the asset stream once the whole text has been read, even when Gson throws.
        appContext.assets.open(path).bufferedReader().use { reader ->
            return gson.fromJson(reader.readText(), clazz)
        }
    }

    private fun <T> loadJson(path: String, type: Type): T {
        appContext.assets.open(path).bufferedReader().use { reader ->
            return gson.fromJson(reader.readText(), type)
        }
    }
}
