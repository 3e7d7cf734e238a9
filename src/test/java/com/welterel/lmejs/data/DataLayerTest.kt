package com.welterel.lmejs.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.resetDataStore
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repo by lazy { AppRepository(app) }

    @Before
    fun freshStore() = resetDataStore()

    /**
     * Reads on IO so that runBlocking does not wait on the test thread itself, which is the main
     * looper's thread.
     */
    private fun <T> read(flow: Flow<T>): T = runBlocking(Dispatchers.IO) { flow.first() }

    /** Lets the view model's coroutines (main looper, IO and DataStore) finish. */
    private fun settle(until: () -> Boolean) {
        // Up to 200 × 20 ms ≈ 4 s. It returns silently on timeout, and the assertions that follow
        // report the failure.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun subjectSessionRecordsProgressWrongSetTodayAndResume() {
        val vm = MainViewModel(repo, app)
        // Subjects of the common track are skipped, so the session belongs to a track of its own.
        val subject = vm.getSubjectsForCurrentTrack().first { it.examTrack != "common" }
        val session = vm.buildSession(SessionSource.SUBJECT, subject.id)!!
        assertEquals(subject.totalQuestions, session.questions.size)
        vm.recordSessionAnswer(session, 0, correct = true)
        // Answers are recorded asynchronously. Waiting after each one keeps them in order and
        // shows each counted once.
        settle { read(repo.prefs.todayQuestions) == 1 }
        vm.recordSessionAnswer(session, 1, correct = false)
        settle { read(repo.prefs.todayQuestions) == 2 }

        val track = vm.selectedExamTrackId.value
        val progress = read(repo.prefs.progressByTrack)[track]!![subject.id]!!
        assertEquals(2, progress.answeredCount)
        assertEquals(1, progress.correctCount)
        assertEquals(setOf(session.questions[1].id), read(repo.prefs.wrongByTrack)[track])
        // Two answers on the same day count as one studied day.
        assertEquals(1, read(repo.prefs.studiedDays))
        assertEquals(subject.id, read(repo.prefs.lastSubjectId))

        // A collector stays active so that subjectProgress gets a value before resumeIndex reads
        // it.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { vm.subjectProgress.collect {} }
        settle { vm.subjectProgress.value.isNotEmpty() }
        // With 2 questions answered, the session resumes at index 2, the first unanswered one.
        assertEquals(2, vm.resumeIndex(subject.id))
        collector.cancel()
    }

    @Test
    fun pastWrongAndMockSessions() {
        val byIds = repo.getPastPapers("ms_office").first { !it.questionIds.isNullOrEmpty() }
        val explicit = repo.buildSession(SessionSource.PAST, byIds.id, "ms_office")!!
        assertEquals(byIds.questionIds, explicit.questions.map { it.id })

        val sampled = repo.getPastPapers("python").first { it.questionIds.isNullOrEmpty() }
        val fromSubjects = repo.buildSession(SessionSource.PAST, sampled.id, "python")!!
        assertEquals(sampled.questionCount, fromSubjects.questions.size)
        // Sampling from subjects is repeatable: the same paper and track give an equal session.
        assertEquals(fromSubjects, repo.buildSession(SessionSource.PAST, sampled.id, "python"))

        val wrongId = explicit.questions[2].id
        // The wrong set limits a WRONG session to exactly the given ids.
        assertEquals(listOf(wrongId), repo.buildSession(SessionSource.WRONG, "all", "ms_office", setOf(wrongId))!!.questions.map { it.id })

        val mock = repo.buildSession(SessionSource.MOCK, "mock", "ms_office")!!
        assertEquals(20, mock.questions.size)
        assertTrue(mock.examMode)
        assertNull(repo.buildSession(SessionSource.PAST, "no_such_paper", "ms_office"))
    }

    @Test
    fun tracksAreIsolatedAndFallBack() {
        val ms = repo.getSubjectsForTrack("ms_office")
        val wps = repo.getSubjectsForTrack("wps_office")
        // The two office tracks share subject ids but not titles.
        assertEquals(ms.map { it.id }, wps.map { it.id })
        assertTrue(wps.none { it.title.contains("Word") || it.title.contains("Excel") })
        assertTrue(repo.getSubjectsForTrack("python").none { s -> ms.any { it.id == s.id && it.examTrack != "common" } })
        assertNotNull(repo.getTrackCourses("python"))
        assertEquals(repo.getExamTracks().first(), MainViewModel(repo, app).getCurrentExamTrack())
    }

}
