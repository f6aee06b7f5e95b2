/*
 * Shows or hides a welcome panel view and fills a LinearLayout with numbered suggestion cards
 * taken from one of four fixed groups of string resources. currentGroupIndex is the one piece of
 * state that rendering and switching share. setEntrySource only sets that index, so it must run
 * before setup for the chosen group to appear on the first render. setup renders the group, wires
 * the switch label to move to the next group and loads the animated logo. Tapping a card passes
 * the question's string resource id to onSuggestionClick.
 */
package com.bririrex.app.ui.agent

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bririrex.vcameraclient.R

/**
 * 欢迎面板管理。
 *
 * 负责欢迎面板的显示/隐藏、入口联想语的渲染以及联想语切换。
 */
class WelcomePanelController(
    private val rootView: View,
    private val onSuggestionClick: (Int) -> Unit,
) {

    // ── 数据模型 ──

    /** 建议问题分组：标题 + 问题列表（strings.xml 资源 ID） */
    data class SuggestionGroup(val titleRes: Int, val suggestionRes: List<Int>)

    // ── 视图引用 ──

    private val llSuggestions: LinearLayout = rootView.findViewById(R.id.ll_suggestions)
    private val tvSwitch: TextView = rootView.findViewById(R.id.tv_switch_suggestions)
    /**
     * Nullable because the layout may lack this view, in which case the group title is simply not
     * shown.
     */
    private val tvTitle: TextView? = rootView.findViewById(R.id.tv_suggestion_title)
    private val ivLogo: ImageView = rootView.findViewById(R.id.iv_logo)

    // ── 数据 ──

    private var currentGroupIndex = 0

    /** 全部分组定义（按 AgentEntrySource ordinal 索引） */
    private val suggestionGroups: List<SuggestionGroup> = listOf(
        // 0: 连接引导
        SuggestionGroup(
            R.string.agent_suggest_title_connect,
            listOf(
                R.string.agent_suggest_q_help,
                R.string.agent_suggest_q_bluetooth,
                R.string.agent_suggest_q_wifi,
                R.string.agent_suggest_q_wifi_pwd,
            ),
        ),
        // 1: 功能指引
        SuggestionGroup(
            R.string.agent_suggest_title_tips,
            listOf(
                R.string.agent_suggest_q_help,
                R.string.agent_suggest_q_recording_off,
                R.string.agent_suggest_q_remote_online,
                R.string.agent_suggest_q_remote_fail,
            ),
        ),
        // 2: 设置建议
        SuggestionGroup(
            R.string.agent_suggest_title_settings,
            listOf(
                R.string.agent_suggest_q_help,
                R.string.agent_suggest_q_resolution,
                R.string.agent_suggest_q_recording_off,
                R.string.agent_suggest_q_recommend,
            ),
        ),
        // 3: 默认
        SuggestionGroup(
            R.string.agent_suggest_title_default,
            listOf(
                R.string.agent_suggest_q_help,
                R.string.agent_suggest_q_floating_ball,
                R.string.agent_suggest_q_recommend,
            ),
        ),
    )

    // ── 公开 API ──

    /** 显示欢迎面板 */
    fun show() {
        rootView.visibility = View.VISIBLE
    }

    /** 隐藏欢迎面板 */
    fun hide() {
        rootView.visibility = View.GONE
    }

    /** 欢迎面板是否正在显示 */
    val isShowing: Boolean get() = rootView.visibility == View.VISIBLE

    /**
     * Calling this again re-renders the current group and replaces the switch listener rather than
     * adding another.
     */
    fun setup() {
        renderSuggestions()
        tvSwitch.setOnClickListener { switchSuggestions() }
        loadAgentLogo()
    }

    fun setEntrySource(source: AgentEntrySource) {
        // The ordinal is clamped into 0..3, so any entry source with an ordinal of 3 or more falls
        // back to the last, default group; for example ordinal 5 becomes 3.
        currentGroupIndex = source.ordinal.coerceIn(0, suggestionGroups.lastIndex)
    }

    // ── 内部方法 ──

    /** 以 GIF 方式加载 Agent Logo */
    private fun loadAgentLogo() {
        // Glide is tied to the panel's context and caches the decoded GIF on disk, so reopening
        // the panel does not decode the resource again.
        Glide.with(rootView.context)
            .asGif()
            .load(R.drawable.ic_agent_logo)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(ivLogo)
    }

    /** 渲染当前组的联想语到 UI */
    private fun renderSuggestions() {
        // Old cards are cleared first, so each render replaces the list instead of appending to
        // it.
        llSuggestions.removeAllViews()
        val inflater = LayoutInflater.from(rootView.context)
        val ctx = rootView.context
        val group = suggestionGroups[currentGroupIndex]
        tvTitle?.text = ctx.getString(group.titleRes)
        group.suggestionRes.forEachIndexed { index, qRes ->
            val view = inflater.inflate(
                R.layout.item_suggestion_card, llSuggestions, false
            )
            // The shown text is the formatted 1-based index prefix followed by the question, so
            // the second entry is formatted with 2.
            view.findViewById<TextView>(R.id.tv_suggestion_text).text =
                ctx.getString(R.string.agent_suggest_index_prefix, index + 1) + ctx.getString(qRes)
            view.setOnClickListener {
                // The raw resource id is passed, not the displayed text, so the callback never
                // receives the number prefix.
                onSuggestionClick(qRes)
            }
            llSuggestions.addView(view)
        }
    }

    /** 切换到下一组联想语 */
    fun switchSuggestions() {
        // Wraps around the list: from the last group, (3 + 1) % 4 gives 0.
        currentGroupIndex = (currentGroupIndex + 1) % suggestionGroups.size
        renderSuggestions()
    }
}
