/*
 * Shows a list of the user's agent chat sessions and routes the chosen one into the chat screen.
 * The activity observes the view model's sessions LiveData in loadData and hands each list to
 * SessionListAdapter. The adapter diffs lists by session id and binds the name, last activity time
 * and message count into each row. Tapping a row starts AgentChatActivity with the id under
 * EXTRA_SESSION_ID and closes this screen; the new-session button calls ensureSession and also
 * closes it.
 */
package com.bririrex.app.ui.agent

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.app.ui.agent.bean.UiChatSession
import com.bririrex.app.ui.agent.viewmodel.AgentChatViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAgentSessionListBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AgentSessionListActivity : BaseViewBindingAbsActivity<ActivityAgentSessionListBinding>() {

    private val viewModel: AgentChatViewModel by viewModels()
    /**
     * Finishing after startActivity takes this list off the back stack, so going back from the
     * chat does not land here again.
     */
    private val sessionAdapter = SessionListAdapter { session ->
        val intent = Intent(this, AgentChatActivity::class.java)
        intent.putExtra(EXTRA_SESSION_ID, session.sessionId)
        startActivity(intent)
        finish()
    }

    override fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        binding.btnNewSession.setOnClickListener {
            // viewModels() scopes this view model to this activity, so ensureSession runs on this
            // screen's instance before the activity closes.
            viewModel.ensureSession()
            finish()
        }

        binding.rvSessions.layoutManager = LinearLayoutManager(this)
        binding.rvSessions.adapter = sessionAdapter
    }

    override fun loadData() {
        // sessions is nullable; if it is null no observer is registered, nothing is submitted and
        // tvEmpty keeps the visibility set in its layout.
        viewModel.sessions?.observe(this) { list: List<UiChatSession?> ->
            sessionAdapter.submitList(list)
            // The empty hint is shown only when there are no sessions
            binding.tvEmpty.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    class SessionListAdapter(
        private val onClick: (UiChatSession) -> Unit
    ) : ListAdapter<UiChatSession, SessionListAdapter.ViewHolder>(SessionDiffCallback()) {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_agent_session, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvName: TextView = itemView.findViewById(R.id.tv_name)
            private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
            private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
            /**
             * Each holder builds its own formatter; the pattern shows month, day, hour and minute
             * with no year.
             */
            private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

            fun bind(session: UiChatSession) {
                tvName.text = session.name ?: itemView.context.getString(R.string.agent_session_unnamed)
                // Date reads lastActivity as milliseconds since the epoch.
                tvTime.text = dateFormat.format(Date(session.lastActivity))
                tvCount.text = itemView.context.getString(R.string.agent_session_msg_count, session.messageCount)

                // The listener is set again on every bind, so a recycled row always reports the
                // session it currently shows.
                itemView.setOnClickListener { onClick(session) }
            }
        }

        class SessionDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<UiChatSession>() {
            /**
             * Rows keep their identity through the session id, so a renamed session or one with a
             * new count is updated in place rather than removed and re-added.
             */
            override fun areItemsTheSame(old: UiChatSession, new: UiChatSession) = old.sessionId == new.sessionId
            /**
             * Contents are compared with equals, so any differing field triggers a rebind of that
             * row.
             */
            override fun areContentsTheSame(old: UiChatSession, new: UiChatSession) = old == new
        }
    }

    companion object {
        const val EXTRA_SESSION_ID = "session_id"
        fun start(context: Context) {
            context.startActivity(Intent(context, AgentSessionListActivity::class.java))
        }
    }
}
