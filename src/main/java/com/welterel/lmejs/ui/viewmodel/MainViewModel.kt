/*
 * Holds the app's main screen state: it turns stored preferences from the repository into
 * StateFlows and answers content lookups for the exam track currently selected. Progress, wrong
 * answers and totals are stored per track and narrowed to the selected track by combining each
 * store with selectedExamTrackId. Many methods read `.value` synchronously; flows started with
 * whileUi hold their initial default until something collects them, so those reads can see empty
 * or zero values. Writes go through coroutines in viewModelScope to repository.prefs. Mock exam
 * results and in-progress mocks are stored as Gson JSON strings and rebuilt into QuestionSession
 * objects from their question ids.
 */
package com.welterel.lmejs.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welterel.lmejs.data.model.AppConfig
import com.welterel.lmejs.data.model.ExamTrack
import com.welterel.lmejs.data.model.Medal
import com.welterel.lmejs.data.model.NewsItem
import com.welterel.lmejs.data.model.OutlineChapter
import com.welterel.lmejs.data.model.PastPaper
import com.welterel.lmejs.data.model.QaConfig
import com.welterel.lmejs.data.model.QuestionBank
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.data.model.Subject
import com.welterel.lmejs.data.model.TrackCourses
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.util.StudyReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

/**
 * When app is null, reminder scheduling through StudyReminder is skipped everywhere, while every
 * preference write still happens.
 */
class MainViewModel(
    internal val repository: AppRepository,
    internal val app: Application? = null,
) : ViewModel() {

    /**
     * Read once at construction; its defaultExamTrack seeds both the track migration below and the
     * initial value of selectedExamTrackId.
     */
    val config: AppConfig = repository.getConfig()

    init {
        // The three steps run one after another in a single coroutine, so the track migration only
        // starts after the demo seed check has finished, and the day rollover comes last.
        viewModelScope.launch {
            repository.prefs.clearDemoSeedIfNeeded()
            repository.prefs.migrateTrackIsolationIfNeeded(config.defaultExamTrack)
            repository.prefs.ensureTodayRollover()
        }
        // 复习提醒：跟随偏好（开关 / 时间）变化自动排程或取消
        viewModelScope.launch {
            // distinctUntilChanged keeps StudyReminder.apply from running again for an unchanged
            // pair. The setters below also call apply directly, so a single change can apply the
            // same pair twice: once from the setter and once from this collector.
            combine(
                repository.prefs.reminderEnabled,
                repository.prefs.reminderTime,
            ) { enabled, time -> enabled to time }
                .distinctUntilChanged()
                .collect { (enabled, time) ->
                    app?.let { StudyReminder.apply(it, enabled, time) }
                }
        }
        // 在 IO 调度器上预热赛道、问答配置、资讯与勋章数据
        viewModelScope.launch(Dispatchers.IO) {
            // The return values are discarded and runCatching swallows any exception, so a failing
            // load here goes unreported.
            runCatching {
                repository.getExamTracks()
                repository.getQaConfig()
                repository.getNews()
                repository.getMedals()
            }
        }
    }

    /**
     * The first call sets this flag and later calls return at once, so normally one collector runs
     * per ViewModel.
     */
    @Volatile
    private var bankPreloadStarted = false

    /** 随所选赛道变化静默预热该赛道题库。 */
    fun startBankPreload() {
        if (bankPreloadStarted) return
        bankPreloadStarted = true
        viewModelScope.launch(Dispatchers.IO) {
            // The block re-runs on every track change, so the banks of the newly selected track
            // are loaded, off the main thread. A failed load is swallowed, as in the warm-up above.
            selectedExamTrackId.collect { trackId ->
                runCatching {
                    // Example: with subjects a…g where only g is "common", the ids are a–e plus g.
                    // distinct drops the repeat when a common subject is already among the first
                    // five.
                    val subs = repository.getSubjectsForTrack(trackId)
                    val preloadIds = subs.take(5).map { it.id } +
                        subs.filter { it.examTrack == "common" }.map { it.id }
                    preloadIds.distinct().forEach { repository.getQuestionBank(it) }
                }
            }
        }
    }

    // 最后一个订阅者离开 5 秒后停止收集。
    private val whileUi = SharingStarted.WhileSubscribed(5_000)

    // 启动期关键项即刻生效。
    val privacyAccepted = repository.prefs.privacyAccepted
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * Eager like privacyAccepted, so startup code can read it without a subscriber; it is false
     * until the first stored value arrives.
     */
    val onboardingCompleted = repository.prefs.onboardingCompleted
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * This and the other whileUi flows keep their last value after collection stops, but before
     * the first collection they report the default given here.
     */
    val personalizedPush = repository.prefs.personalizedPush
        .stateIn(viewModelScope, whileUi, true)
    val checkinStreak = repository.prefs.checkinStreak
        .stateIn(viewModelScope, whileUi, 0)
    val todayMinutes = repository.prefs.todayMinutes
        .stateIn(viewModelScope, whileUi, 0)
    val todayQuestions = repository.prefs.todayQuestions
        .stateIn(viewModelScope, whileUi, 0)
    val lastSubjectId = repository.prefs.lastSubjectId
        .stateIn(viewModelScope, whileUi, "")
    val studiedDays = repository.prefs.studiedDays
        .stateIn(viewModelScope, whileUi, 0)
    val studyDates = repository.prefs.studyDates
        .stateIn(viewModelScope, whileUi, emptySet())
    val userExamDate = repository.prefs.userExamDate
        .stateIn(viewModelScope, whileUi, "")
    /**
     * Eager because most methods below read `.value` with no subscriber of their own. Until prefs
     * emits, it reports config.defaultExamTrack.
     */
    val selectedExamTrackId = repository.prefs.selectedExamTrack
        .stateIn(viewModelScope, SharingStarted.Eagerly, config.defaultExamTrack)
    val pastPaperProgress = repository.prefs.pastPaperProgress
        .stateIn(viewModelScope, whileUi, emptyMap())
    val favorites = repository.prefs.favorites.stateIn(viewModelScope, whileUi, emptySet())
    val reminderEnabled = repository.prefs.reminderEnabled
        .stateIn(viewModelScope, whileUi, false)
    /**
     * Until collected this reports "20:00" even if another time is stored, and setReminderEnabled
     * passes this value on to StudyReminder.
     */
    val reminderTime = repository.prefs.reminderTime
        .stateIn(viewModelScope, whileUi, "20:00")
    val lastMockResultJson = repository.prefs.lastMockResultJson
        .stateIn(viewModelScope, whileUi, "")
    val mockInProgressJson = repository.prefs.mockInProgressJson
        .stateIn(viewModelScope, whileUi, "")

    /** 按当前赛道取进度，conflate 丢弃过时的中间值。 */
    val subjectProgress = combine(
        repository.prefs.progressByTrack,
        selectedExamTrackId,
    ) { byTrack, trackId -> byTrack[trackId] ?: emptyMap() }
        .conflate()
        .stateIn(viewModelScope, whileUi, emptyMap())

    /**
     * Supplies the wrong-question set passed into buildSession, so wrong-answer sessions follow
     * the selected track.
     */
    val wrongQuestionIds = combine(
        repository.prefs.wrongByTrack,
        selectedExamTrackId,
    ) { byTrack, trackId -> byTrack[trackId] ?: emptySet() }
        .conflate()
        .stateIn(viewModelScope, whileUi, emptySet())

    /**
     * A track with no totals entry yields 0, which accuracyPercent receives as the answered count.
     */
    val totalAnswered = combine(
        repository.prefs.totalsByTrack,
        selectedExamTrackId,
    ) { byTrack, trackId -> byTrack[trackId]?.answered ?: 0 }
        .conflate()
        .stateIn(viewModelScope, whileUi, 0)

    val totalCorrect = combine(
        repository.prefs.totalsByTrack,
        selectedExamTrackId,
    ) { byTrack, trackId -> byTrack[trackId]?.correct ?: 0 }
        .conflate()
        .stateIn(viewModelScope, whileUi, 0)

    /**
     * These getters call the repository on every access; nothing is cached in this class.
     */
    val examTracks: List<ExamTrack> get() = repository.getExamTracks()
    val qaConfig: QaConfig get() = repository.getQaConfig()
    val news: List<NewsItem> get() = repository.getNews()
    val medals: List<Medal> get() = repository.getMedals()
    fun trackCourses(): TrackCourses = repository.getTrackCourses(selectedExamTrackId.value)

    internal val gson = Gson()

    fun getCourse(courseId: String) =
        repository.getCourse(selectedExamTrackId.value, courseId)

    /**
     * Falls back to the first track when the id is unknown; an empty track list makes first()
     * throw NoSuchElementException.
     */
    fun getCurrentExamTrack(): ExamTrack =
        repository.getExamTrack(selectedExamTrackId.value) ?: examTracks.first()

    fun getSubjectsForCurrentTrack(): List<Subject> =
        repository.getSubjectsForTrack(selectedExamTrackId.value)

    fun pastPapersForCurrentTrack(): List<PastPaper> =
        repository.getPastPapers(selectedExamTrackId.value)

    fun outlinesForCurrentTrack(): List<OutlineChapter> =
        repository.getOutlines(selectedExamTrackId.value)

    fun getMaterialPack(packId: String) =
        repository.getMaterialPack(selectedExamTrackId.value, packId)

    fun getPrepPathArticle(pathId: String) =
        repository.getPrepPathArticle(selectedExamTrackId.value, pathId)

    /**
     * A non-blank user date wins over the track's default exam date.
     */
    fun effectiveExamDate(): String =
        userExamDate.value.ifBlank { getCurrentExamTrack().examDate }

    fun daysUntilExam(): Long =
        repository.daysUntilExam(selectedExamTrackId.value, userExamDate.value)

    /** 按考期平均推算每日目标题数（上次练习科目优先），限定在 1–99。 */
    fun dailyGoalQuestions(): Int {
        val subjects = getSubjectsForCurrentTrack()
        val subjectId = lastSubjectId.value.ifBlank {
            subjects.firstOrNull { it.examTrack != "common" }?.id
                ?: subjects.firstOrNull()?.id
                ?: ""
        }
        // With no subject at all, the configured check-in goal is used, raised to at least 1.
        if (subjectId.isBlank()) return config.checkinGoalQuestions.coerceAtLeast(1)
        val total = subjects.firstOrNull { it.id == subjectId }?.totalQuestions ?: 0
        val answered = subjectProgress.value[subjectId]?.answeredCount ?: 0
        val remaining = (total - answered).coerceAtLeast(0)
        val daysLeft = daysUntilExam().coerceAtLeast(1)
        if (remaining <= 0) return config.checkinGoalQuestions.coerceAtLeast(1)
        return ((remaining + daysLeft - 1) / daysLeft).toInt().coerceIn(1, 99)
    }

    /**
     * Returning the Job lets a caller join or cancel the write.
     */
    fun ensureTodayRollover(): Job =
        viewModelScope.launch { repository.prefs.ensureTodayRollover() }

    fun acceptPrivacy(): Job =
        viewModelScope.launch { repository.prefs.setPrivacyAccepted(true) }

    fun setPersonalizedPush(enabled: Boolean): Job =
        viewModelScope.launch { repository.prefs.setPersonalizedPush(enabled) }

    /**
     * The write completes before StudyReminder.apply runs. The time used is whatever reminderTime
     * currently holds.
     */
    fun setReminderEnabled(enabled: Boolean): Job =
        viewModelScope.launch {
            repository.prefs.setReminderEnabled(enabled)
            app?.let { StudyReminder.apply(it, enabled, reminderTime.value) }
        }

    fun setReminderTime(time: String): Job =
        viewModelScope.launch {
            repository.prefs.setReminderTime(time)
            app?.let { StudyReminder.apply(it, reminderEnabled.value, time) }
        }

    fun setUserExamDate(dateIso: String): Job =
        viewModelScope.launch { repository.prefs.setUserExamDate(dateIso) }

    /**
     * onDone runs only after the onboarding write and the last-subject write have finished. It
     * runs inside viewModelScope, which uses the main dispatcher.
     */
    fun completeOnboarding(trackId: String, examDateIso: String, onDone: () -> Unit = {}): Job =
        viewModelScope.launch {
            repository.prefs.completeOnboarding(trackId, examDateIso)
            // 优先选该赛道的非通用科目作为"上次练习"科目
            val subjects = repository.getSubjectsForTrack(trackId)
            val defaultSubject = subjects.firstOrNull { it.examTrack != "common" }
                ?: subjects.firstOrNull()
            defaultSubject?.let { repository.prefs.setLastSubjectId(it.id) }
            onDone()
        }

    fun selectExamTrack(trackId: String): Job =
        viewModelScope.launch {
            repository.prefs.setSelectedExamTrack(trackId)
            val subjects = repository.getSubjectsForTrack(trackId)
            // The last subject is replaced when it is blank or absent from the new track. An
            // uncollected lastSubjectId reads "", so in that case the fallback is always written.
            if (lastSubjectId.value.isBlank() || subjects.none { it.id == lastSubjectId.value }) {
                val fallback = subjects.firstOrNull { it.examTrack != "common" } ?: subjects.firstOrNull()
                fallback?.let { repository.prefs.setLastSubjectId(it.id) }
            }
        }

    /**
     * Blocking twin of buildSessionAsync; it builds on the calling thread.
     */
    fun buildSession(source: SessionSource, sourceId: String): QuestionSession? =
        repository.buildSession(source, sourceId, selectedExamTrackId.value, wrongQuestionIds.value)

    /** 在 IO 调度器上构建会话，避免阻塞主线程。 */
    suspend fun buildSessionAsync(source: SessionSource, sourceId: String): QuestionSession? =
        withContext(Dispatchers.IO) {
            repository.buildSession(source, sourceId, selectedExamTrackId.value, wrongQuestionIds.value)
        }

    suspend fun favoritesSessionAsync(): QuestionSession? =
        withContext(Dispatchers.IO) {
            sessionFromQuestionIds("我的收藏", favorites.value.toList(), sourceId = "_favorites")
        }

    suspend fun getQuestionBankAsync(subjectId: String): QuestionBank? =
        withContext(Dispatchers.IO) { repository.getQuestionBank(subjectId) }

    /**
     * An empty lookup gives null rather than an empty session. The session is typed PAST without
     * exam mode; the default sourceId "_mock_review" makes recordSessionAnswer skip its answers.
     */
    fun sessionFromQuestionIds(title: String, ids: List<String>, sourceId: String = "_mock_review"): QuestionSession? {
        val questions = repository.questionsByIdsPublic(ids)
        if (questions.isEmpty()) return null
        return QuestionSession(SessionSource.PAST, sourceId, title, questions, examMode = false)
    }

    fun favoritesSession(): QuestionSession? =
        sessionFromQuestionIds("我的收藏", favorites.value.toList(), sourceId = "_favorites")

    /** 科目续练：返回上次作答位置的下一题索引。 */
    fun resumeIndex(subjectId: String): Int {
        val progress = subjectProgress.value[subjectId] ?: return 0
        val subject = getSubjectsForCurrentTrack().find { it.id == subjectId } ?: return 0
        val total = subject.totalQuestions
        if (total <= 0) return 0
        val last = progress.lastQuestionIndex.coerceIn(0, total - 1)
        val candidate = if (progress.answeredCount > 0) (last + 1).coerceAtMost(total - 1) else 0
        // 全部答完后从第一题重新开始
        return if (progress.answeredCount >= total) 0 else candidate
    }

    /** 真题续练：从上次作答的下一题继续，全部答完则回到第一题。 */
    fun resumePastIndex(paperId: String): Int {
        val progress = pastPaperProgress.value[paperId] ?: return 0
        val paper = pastPapersForCurrentTrack().find { it.id == paperId } ?: return 0
        // The length of the paper's id list is preferred; questionCount is used only when that
        // list is null or empty.
        val total = paper.questionIds?.size?.takeIf { it > 0 } ?: paper.questionCount
        if (total <= 0) return 0
        if (progress.answeredCount >= total) return 0
        // Example: last index 4 of a 20-question paper gives 5; the result never exceeds total −
        // 1.
        return (progress.lastQuestionIndex + 1).coerceIn(0, total - 1)
    }

    fun getQuestionBank(subjectId: String): QuestionBank? = repository.getQuestionBank(subjectId)

    /**
     * The track id and the daily goal are read when the IO coroutine runs, not when this method is
     * called. The goal comes from dailyGoalQuestions at that moment.
     */
    fun recordAnswer(subjectId: String, questionId: String, index: Int, correct: Boolean, pastPaperId: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.prefs.recordAnswer(
                examTrackId = selectedExamTrackId.value,
                subjectId = subjectId,
                questionId = questionId,
                questionIndex = index,
                correct = correct,
                goalQuestions = dailyGoalQuestions(),
                goalMinutes = config.checkinGoalMinutes,
                progressBucketId = pastPaperId,
            )
        }
    }

    fun recordSessionAnswer(session: QuestionSession, index: Int, correct: Boolean) {
        val q = session.questions.getOrNull(index) ?: return
        // When the question maps to no subject, the session's sourceId stands in as the subject
        // id.
        val subjectId = repository.findSubjectIdForQuestion(q.id) ?: session.sourceId
        // Only a real past paper gets its own progress bucket; favorites and mock-review sessions,
        // though typed PAST, do not.
        val paperId = session.sourceId.takeIf {
            session.source == SessionSource.PAST &&
                it != "_mock_review" &&
                it != "_favorites"
        }
        // Mock exam sessions and mock reviews record nothing, so they never change progress, wrong
        // answers or daily counts.
        if (session.sourceId == "_mock_review" || session.source == SessionSource.MOCK) return
        recordAnswer(subjectId, q.id, index, correct, paperId)
    }

    fun saveMockResult(
        correct: Int,
        wrong: Int,
        unanswered: Int,
        total: Int,
        usedSeconds: Int,
        durationMinutes: Int,
        questionIds: List<String>,
    ) {
        viewModelScope.launch {
            val examTrackId = selectedExamTrackId.value
            val examTrack = getCurrentExamTrack()
            // Integer arithmetic floors the product: passScore 60 with 45 questions gives 2700 /
            // 100 = 27. With 1 question it gives 0, which is raised to 1, so a pass always needs
            // at least one correct answer.
            val passLine = (examTrack.passScore * total / 100).coerceAtLeast(1)
            val passed = correct >= passLine
            // The stored "question_ids" array is what restoreReviewFromLastResult reads later; the
            // other keys are not read by this class.
            val result = com.google.gson.JsonObject().apply {
                addProperty("exam", examTrackId)
                addProperty("examTitle", "${examTrack.shortTitle}模拟")
                addProperty("correct", correct)
                addProperty("wrong", wrong)
                addProperty("unanswered", unanswered)
                addProperty("total", total)
                addProperty("passScore", examTrack.passScore)
                addProperty("passLine", passLine)
                addProperty("passed", passed)
                addProperty("usedSeconds", usedSeconds)
                addProperty("targetDurationMinutes", durationMinutes)
                addProperty("completedAt", System.currentTimeMillis())
                add("question_ids", gson.toJsonTree(questionIds))
            }
            repository.prefs.saveLastMockResult(result.toString())
        }
    }

    fun saveMockInProgress(session: QuestionSession) {
        viewModelScope.launch {
            // Only the title, the sourceId and the question ids are stored; answers and elapsed
            // time are not part of this JSON.
            val inProgress = com.google.gson.JsonObject().apply {
                addProperty("title", session.title)
                addProperty("sourceId", session.sourceId)
                add("question_ids", gson.toJsonTree(session.questions.map { it.id }))
            }
            repository.prefs.saveMockInProgress(inProgress.toString())
        }
    }

    fun clearMockInProgress(): Job =
        viewModelScope.launch { repository.prefs.clearMockInProgress() }

    /**
     * Any parse failure, including a missing "question_ids" array, ends in null through
     * runCatching. Missing "title" or "sourceId" fall back to the defaults shown. The session
     * comes back as MOCK in exam mode, so its answers are not recorded.
     */
    fun restoreMockSessionFromJson(json: String): QuestionSession? {
        return runCatching {
            val inProgress = JsonParser.parseString(json).asJsonObject
            val ids = inProgress.getAsJsonArray("question_ids").map { it.asString }
            val title = inProgress.get("title")?.asString ?: "模拟考试"
            val sourceId = inProgress.get("sourceId")?.asString ?: "mock_restore"
            val questions = repository.questionsByIdsPublic(ids)
            if (questions.isEmpty()) null else QuestionSession(SessionSource.MOCK, sourceId, title, questions, examMode = true)
        }.getOrNull()
    }

    fun restoreReviewFromLastResult(): QuestionSession? {
        val json = lastMockResultJson.value
        // Blank JSON gives null before any parsing is attempted.
        if (json.isNullOrBlank()) return null
        return runCatching {
            val result = JsonParser.parseString(json).asJsonObject
            // The inline lambda lets this `return null` leave the whole method when the array is
            // absent.
            val ids = result.getAsJsonArray("question_ids")?.map { it.asString } ?: return null
            sessionFromQuestionIds("模考回顾", ids, sourceId = "_mock_review")
        }.getOrNull()
    }

    /** 解析上次模考记录并读取题目，放到 IO 调度器执行。 */
    suspend fun restoreReviewFromLastResultAsync(): QuestionSession? =
        withContext(Dispatchers.IO) { restoreReviewFromLastResult() }

    fun toggleFavorite(questionId: String) {
        viewModelScope.launch {
            repository.prefs.toggleFavorite(questionId)
        }
    }

    /**
     * Uses the totals of the selected track only.
     */
    fun accuracyPercent(): Int =
        repository.accuracyPercent(totalAnswered.value, totalCorrect.value)

    /** 正确率最低的科目（至少作答 3 题），按正确率升序取前 limit 个。 */
    fun weakSubjects(limit: Int = 3): List<Pair<Subject, Int>> {
        val subjects = getSubjectsForCurrentTrack()
        return subjects.mapNotNull { subject ->
            val p = subjectProgress.value[subject.id] ?: return@mapNotNull null
            if (p.answeredCount < 3) return@mapNotNull null
            subject to (p.correctCount * 100 / p.answeredCount)
        }.sortedBy { it.second }.take(limit)
    }

    /**
     * Ignores modelClass and always builds a MainViewModel, so requesting any other class fails
     * when the cast result is used.
     */
    class Factory(
        private val repository: AppRepository,
        private val app: Application? = null,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MainViewModel(repository, app) as T
    }
}
