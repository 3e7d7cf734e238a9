/*
 * Holds exam settings, user profile values and home-screen content, filled by Gson from snake_case
 * JSON keys named in SerializedName; list items use BottomTabConfig and other model types.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Gson
 * uses; keys absent from the JSON keep these defaults, e.g. JSON with only pass_score 70 gives
 * passScore 70 and every other field unchanged.
 */
data class AppConfig(
    @SerializedName("product_name") val productName: String = "计算机二级考题",
    @SerializedName("exam_subject") val examSubject: String = "MS Office高级应用与设计",
    @SerializedName("exam_subject_code") val examSubjectCode: String = "201",
    @SerializedName("exam_date") val examDate: String = "2026-09-20",
    @SerializedName("exam_duration_minutes") val examDurationMinutes: Int = 120,
    @SerializedName("pass_score") val passScore: Int = 60,
    @SerializedName("total_score") val totalScore: Int = 100,
    @SerializedName("checkin_goal_minutes") val checkinGoalMinutes: Int = 11,
    @SerializedName("checkin_goal_questions") val checkinGoalQuestions: Int = 11,
    @SerializedName("user_nickname") val userNickname: String = "示例用户",
    @SerializedName("user_id") val userId: String = "12345678",
    @SerializedName("feedback_email") val feedbackEmail: String = "feedback@mail.example",
    @SerializedName("default_exam_track") val defaultExamTrack: String = "ms_office",
    @SerializedName("bottom_tabs") val bottomTabs: List<BottomTabConfig> = defaultTabs(),
    @SerializedName("home_quick_actions") val homeQuickActions: List<QuickAction> = emptyList(),
    @SerializedName("home_prep_paths") val homePrepPaths: List<PrepPath> = emptyList(),
    @SerializedName("home_materials") val homeMaterials: List<MaterialItem> = emptyList(),
    @SerializedName("exam_score_distribution") val examScoreDistribution: List<ScoreItem> = emptyList()
) {
    companion object {
        /**
         * Default for bottomTabs: four tabs in fixed order, a new list per call.
         */
        fun defaultTabs(): List<BottomTabConfig> = listOf(
            BottomTabConfig("home", "首页"),
            BottomTabConfig("practice", "备考"),
            BottomTabConfig("qa", "问答"),
            BottomTabConfig("profile", "我的")
        )
    }
}
