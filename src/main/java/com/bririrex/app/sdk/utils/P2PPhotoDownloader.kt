/*
 * Runs standalone photo downloads for one P2P session through a single event loop: public calls,
 * receiver callbacks and timers only post events into an unbounded channel, and one coroutine
 * handles them in order, so the loop makes all changes to task and channel state. A download posts
 * Start, negotiates keep-alive once per channel, requests the file and waits for the device's
 * response. That response either names a new channel (type 0), which builds and starts a receiver,
 * or reuses the live one (type 1). The receiver reports back with Ready and Closed events. A total
 * timeout, a one-second watchdog and an idle timer feed the same loop, and late events are dropped
 * by comparing task identity, generation and response tokens.
 */
package com.bririrex.app.sdk.utils

import android.os.SystemClock
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

/**
 * Serializes standalone photo downloads for one P2P session. The device processes one photo
 * channel at a time; this class intentionally allows only one pending request or receiver.
 *
 * With a reusable channel the receiver stays open after a photo completes and is closed, with a
 * close request to the device, after 10 s without a new download.
 *
 * Without reuse the receiver is stopped as soon as the photo completes.
 */
class P2PPhotoDownloader(
        private val scope: CoroutineScope,
        private val session: () -> Session,
        private val directory: () -> File,
        private val setKeepAlive: suspend (Boolean) -> Boolean,
        private val requestFile: (String) -> Unit,
        private val log: (String) -> Unit,
        private val transport: () -> P2PPhotoReceiver.Transport? = { null }
) {
    // matches ignores the password, so a session with the same uid and id but a new password keeps
    // the current channel.
    class Session(val uid: String, val id: Int, val password: String) {
        fun matches(other: Session) = uid == other.uid && id == other.id
    }

    // Holds one download call's state; generation is captured at creation so a later reset() makes
    // the task stale even while it is still queued.
    private class Task(val fileName: String, val timeoutMs: Long, val generation: Long) {
        /**
         * Only the first completion counts; download() awaits it and gets an absolute path or
         * null.
         */
        val result = CompletableDeferred<String?>()
        var timeout: Job? = null
        var watchdog: Job? = null
        var attempt = 0
        var deadlineMs = 0L
        /**
         * -1 means no request is outstanding; a Response is accepted only when its token equals
         * this value and the current responseSequence.
         */
        var responseToken = -1L
        var responseReceived = false
        /**
         * A Ready that arrived before the device's response was processed; a REUSE response
         * replays it, and retry or finish deletes its file.
         */
        var pendingFile: Event.Ready? = null
        /**
         * Progress snapshot the watchdog compares against to decide whether the transfer has
         * stalled.
         */
        var lastProgress: P2PPhotoReceiver.Progress? = null
        var lastProgressAtMs = 0L
        var receivedBytes = 0L
        var totalBytes = 0L
    }

    // Every state change arrives as one of these and is handled in send order on the loop.
    private sealed interface Event {
        class Start(val task: Task) : Event
        class Cancel(val task: Task) : Event
        class Timeout(val task: Task) : Event
        /**
         * token is the responseSequence value at arrival, used to reject responses that predate a
         * newer request, finish or close.
         */
        class Response(val uid: String?, val data: ByteArray?, val token: Long) : Event
        /**
         * completedAtMs anchors the idle timer of a reusable channel.
         */
        class Ready(
                val source: P2PPhotoReceiver,
                val name: String,
                val file: File,
                val size: Long,
                val completedAtMs: Long
        ) : Event
        /**
         * attempt lets ticks from an earlier attempt's watchdog be ignored after a retry.
         */
        class Watchdog(val task: Task, val attempt: Int) : Event
        /**
         * token must still equal idleToken; any cancelIdle call bumps it and invalidates pending
         * expiries.
         */
        class IdleExpired(val source: P2PPhotoReceiver, val token: Long) : Event
        class Closed(val source: P2PPhotoReceiver, val error: Throwable?) : Event
        /**
         * source is the receiver at call time, so a close notice for an older receiver cannot tear
         * down a newer one.
         */
        class CloseChannel(val uid: String?, val source: P2PPhotoReceiver?) : Event
        /**
         * done is completed in the loop's finally block, even when handling the reset throws.
         */
        class Reset(val done: CompletableDeferred<Unit>) : Event
        data object CancelActive : Event
    }

    // Unbounded so the non-suspending trySend calls from callbacks never drop an event for lack of
    // space.
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val generation = AtomicLong()
    // Bumped when a request is sent and by finish, closeChannel and reset. Example: a request sets
    // the token to 5; if finish then bumps the sequence to 6, a response arriving later carries 6
    // and is rejected.
    private val responseSequence = AtomicLong()
    // Pairs reset's generation bump and shutdown with installing a new receiver, so either reset
    // shuts down the new receiver or the install sees the new generation and throws.
    private val receiverLock = Any()

    // Volatile because onChannelClosed and reset read it outside the loop.
    @Volatile private var receiver: P2PPhotoReceiver? = null
    private var active: Task? = null
    private var currentSession: Session? = null
    private var reusable = false
    private var negotiated = false

    /** Set once the receiver is stopped; a REUSE response is refused until a new channel starts. */
    private var newChannelRequired = true
    private var idleJob: Job? = null
    // 0 means no idle period is running; start uses it to spot a channel idle for CHANNEL_IDLE_MS
    // whose timer has not fired yet.
    private var idleSinceMs = 0L

    /** A close request to the device is still owed or not yet confirmed. */
    private var closePending = false
    private var idleToken = 0L

    // A failing event completes a starting task with null, ends the active task and closes the
    // channel with a device notice; a failure during that cleanup is only logged, so the loop
    // keeps running.
    init {
        scope.launch {
            for (event in events) {
                try {
                    handle(event)
                } catch (t: Exception) {
                    log("photo download error: ${t.message}")
                    if (event is Event.Start) event.task.result.complete(null)
                    finish(null)
                    runCatching { closeChannel(true) }.onFailure {
                        log("photo channel cleanup failed: ${it.message}")
                    }
                } finally {
                    if (event is Event.Reset) event.done.complete(Unit)
                }
            }
        }
    }

    // Blank names and non-positive timeouts return null without posting anything. If the caller is
    // cancelled while waiting, the finally block cancels the result and posts Cancel so the loop
    // ends the task if it is still active.
    suspend fun download(fileName: String, timeoutMs: Long): String? {
        if (fileName.isBlank() || timeoutMs <= 0L) return null
        val task = Task(fileName, timeoutMs, generation.get())
        events.send(Event.Start(task))
        try {
            return task.result.await()
        } finally {
            if (!task.result.isCompleted) {
                task.result.cancel()
                events.trySend(Event.Cancel(task))
            }
        }
    }

    // Fire and forget; let {} discards the send result so the function returns Unit.
    fun cancelActive() = events.trySend(Event.CancelActive).let {}

    fun onChannelClosed(uid: String?) {
        events.trySend(Event.CloseChannel(uid, receiver))
    }

    // The copy keeps later changes to the caller's buffer out of the queued event, and the token
    // records which request the response can belong to.
    fun onResponse(uid: String?, data: ByteArray?) {
        val token = responseSequence.get()
        val copy = data?.copyOf()
        events.trySend(Event.Response(uid, copy, token))
    }

    // Runs off the loop: under the lock it bumps both counters and shuts down the receiver, waits
    // up to 5 s outside the lock, then queues Reset. The returned Deferred completes once the loop
    // has handled it.
    fun reset(): Deferred<Unit> {
        val source = synchronized(receiverLock) {
            generation.incrementAndGet()
            responseSequence.incrementAndGet()
            receiver?.also { it.shutdown() }
        }
        source?.join(5_000L)
        return CompletableDeferred<Unit>().also { events.trySend(Event.Reset(it)) }
    }

    private suspend fun handle(event: Event) {
        when (event) {
            is Event.Start -> start(event.task)
            is Event.Cancel -> if (active === event.task) {
                log("photo download cancelled: file=${event.task.fileName}")
                finish(null)
                closeChannel(true)
            }
            is Event.Timeout -> if (active === event.task) {
                log("photo download total timeout: file=${event.task.fileName} attempt=${event.task.attempt + 1}")
                finish(null)
                closeChannel(true)
            }
            is Event.Response -> response(event)
            is Event.Ready -> if (receiver !== event.source || active?.let { isCurrent(it) } != true
                    || File(active!!.fileName).name != event.name) {
                log("ignoring stale photo: channel=${event.source.channel} file=${event.name}")
                event.file.delete()
            } else if (!active!!.responseReceived) {
                active!!.pendingFile?.file?.delete()
                active!!.pendingFile = event
            } else {
                val size = event.size
                // size is the receiver's progress total at callback time, or 0 without progress,
                // which counts as incomplete.
                if (size <= 0L || !event.file.isFile || event.file.length() != size) {
                    event.file.delete()
                    throw IllegalStateException("Completed photo is missing or incomplete")
                }
                // Without reuse the receiver stops before the task finishes; with reuse the
                // channel stays open and the idle countdown starts from the completion time.
                if (!reusable) stopReceiver()
                log("photo app completion confirmed: file=${event.name} bytes=$size percent=100 attempt=${active!!.attempt + 1}")
                finish(event.file.absolutePath)
                if (reusable) scheduleIdle(event.source, event.completedAtMs)
            }
            is Event.Watchdog -> {
                val task = active
                if (task === event.task && event.attempt == event.task.attempt) checkProgress(event.task)
            }
            is Event.IdleExpired -> {
                val task = active
                // Closes only if no download has started since, the receiver is unchanged and no
                // cancelIdle has run.
                if (task == null && receiver === event.source && event.token == idleToken) {
                    log("photo channel idle expired: channel=${event.source.channel} idleMs=${monotonicMs() - idleSinceMs}")
                    closeChannel(true)
                }
            }
            is Event.Closed -> if (receiver === event.source) {
                receiver = null
                log("photo channel ended: channel=${event.source.channel} error=${event.error?.message}")
                val task = active
                // A receiver error is retried only if canRetry allows it; a clean close or a
                // failed retry ends the task with null.
                if (task != null && event.error != null && canRetry(task)) {
                    retry(task, "receiver error: ${event.error.message}")
                } else {
                    finish(null)
                    closeChannel(true)
                }
            }
            is Event.CloseChannel -> if (event.uid == currentSession?.uid && receiver === event.source) {
                finish(null)
                closeChannel(false)
            }
            is Event.Reset -> {
                finish(null)
                closeChannel(false)
                // Clearing the session makes the next start close without notice and adopt the
                // session afresh.
                currentSession = null
            }
            Event.CancelActive -> if (active != null) {
                finish(null)
                closeChannel(true)
            }
        }
    }

    // Stale, cancelled or busy requests and sessions with a negative id or empty uid complete with
    // null at once. A changed session closes the old channel without notifying the device.
    private suspend fun start(task: Task) {
        if (task.result.isCancelled || task.generation != generation.get()) {
            task.result.complete(null)
            return
        }
        if (active != null) {
            log("photo download busy: file=${task.fileName}")
            task.result.complete(null)
            return
        }
        val next = session()
        if (next.id < 0 || next.uid.isEmpty()) {
            task.result.complete(null)
            return
        }
        if (currentSession?.matches(next) != true) {
            closeChannel(false)
            currentSession = next
        }
        active = task
        task.deadlineMs = monotonicMs() + task.timeoutMs
        task.timeout = scope.launch {
            delay(task.timeoutMs)
            events.send(Event.Timeout(task))
        }
        // Example: a photo completed at 100000 ms and a new start at 111000 ms gives idleMs 11000
        // ≥ 10000, so the old channel is closed with a device notice first; with idleSinceMs 0 the
        // idle test is skipped.
        val idleMs = (monotonicMs() - idleSinceMs)
        cancelIdle()
        val old = receiver
        if (old != null && (!old.isReceiving || idleSinceMs > 0L && idleMs >= CHANNEL_IDLE_MS)) {
            log("photo channel stale before download: idleMs=$idleMs file=${task.fileName}")
            check(closeChannel(true)) {
                "Device did not confirm closing the old photo channel"
            }
        }
        prepareAndRequest(task)
    }

    // isCurrent is checked again after each suspending call, because the session, generation or
    // deadline may change while it waits.
    private suspend fun prepareAndRequest(task: Task) {
        if (!isCurrent(task)) {
            finish(null)
            closeChannel(true)
            return
        }
        // A close still owed from an earlier channel must be acknowledged before a new request,
        // otherwise the task fails through the loop's catch.
        if (closePending && !closeChannel(true)) {
            throw IllegalStateException("Photo channel close acknowledgement is still missing")
        }
        if (!isCurrent(task)) {
            finish(null)
            closeChannel(true)
            return
        }
        // Keep-alive is negotiated once per channel; closeChannel clears negotiated so the next
        // channel negotiates again.
        if (!negotiated) {
            reusable = setKeepAlive(true)
            negotiated = true
            log("photo channel negotiation: sid=${currentSession?.id} reusable=$reusable")
        }
        if (!isCurrent(task)) {
            finish(null)
            closeChannel(true)
            return
        }
        task.responseToken = responseSequence.incrementAndGet()
        // Baseline progress from the current receiver, so the watchdog counts only newer progress
        // objects.
        task.lastProgress = receiver?.progress
        task.lastProgressAtMs = monotonicMs()
        task.receivedBytes = 0L
        task.totalBytes = 0L
        val attempt = task.attempt
        // Ticks every second until retry, finish or checkProgress cancels it.
        task.watchdog = scope.launch {
            while (true) {
                delay(WATCHDOG_MS)
                events.send(Event.Watchdog(task, attempt))
            }
        }
        log("photo request: file=${task.fileName} attempt=${task.attempt + 1} newChannelRequired=$newChannelRequired")
        requestFile(task.fileName)
    }

    // Responses for another uid, a stale task or an old token are dropped silently; malformed ones
    // throw, and the loop's catch ends the task and closes the channel.
    private suspend fun response(event: Event.Response) {
        val task = active ?: return
        val session = currentSession ?: return
        if (event.uid != session.uid || !isCurrent(task) || task.responseReceived
                || event.token != task.responseToken || event.token != responseSequence.get()) return
        val data = event.data ?: throw IllegalArgumentException("Empty download response")
        if (data.size < 8) throw IllegalArgumentException("Short download response")
        // Layout is a little-endian int type, an int count from 0 to 10, then count int channel
        // ids. Example: count 2 needs at least 16 bytes.
        val payload = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val type = payload.getInt()
        val count = payload.getInt()
        if (count !in 0..10 || data.size < 8 + count * 4) {
            throw IllegalArgumentException("Invalid download channel count")
        }
        val channels = List(count) { payload.getInt() }
        log("photo response: sid=${session.id} type=$type channels=$channels file=${task.fileName}")
        when (type) {
            // A new channel must be exactly one positive id, and any old receiver is stopped
            // before the new one starts.
            0 -> {
                val channel = channels.singleOrNull()?.takeIf { it > 0 }
                        ?: throw IllegalArgumentException("Invalid new photo channel")
                stopReceiver()
                val onReady: (P2PPhotoReceiver, String, File) -> Unit = { source, name, file ->
                    val size = source.progress?.total ?: 0L
                    events.trySend(Event.Ready(source, name, file, size, monotonicMs()))
                }
                val onClosed: (P2PPhotoReceiver, Throwable?) -> Unit = { source, error ->
                    events.trySend(Event.Closed(source, error))
                }
                val link = transport()
                // Without a custom transport the receiver falls back to its default one.
                val receiver = if (link == null) {
                    P2PPhotoReceiver(
                            session.id,
                            channel,
                            session.password,
                            directory(),
                            reusable,
                            onFile = onReady,
                            onClosed = onClosed,
                            log = log
                    )
                } else {
                    P2PPhotoReceiver(
                            session.id,
                            channel,
                            session.password,
                            directory(),
                            reusable,
                            link,
                            onReady,
                            onClosed,
                            log
                    )
                }
                // Marked before the lock, so a reset caught inside it still ends the task through
                // the loop's catch.
                task.responseReceived = true
                synchronized(receiverLock) {
                    if (task.generation != generation.get()) {
                        throw IllegalStateException("Photo session was reset")
                    }
                    this.receiver = receiver
                    receiver.start()
                    newChannelRequired = false
                }
            }
            1 -> {
                val source = receiver
                // Set before the check, so a refused REUSE makes the catch's closeChannel(true)
                // send the device a close request.
                if (!reusable || newChannelRequired) closePending = true
                require(reusable && !newChannelRequired && source != null && source.isReceiving
                        && source.sessionId == session.id
                        && (channels.isEmpty() || channels == listOf(source.channel))) {
                    "REUSE received without a live matching photo channel"
                }
                task.responseReceived = true
                // The parked Ready goes back through handle and now takes the completion branch.
                task.pendingFile?.let { handle(it) }
            }
            else -> throw IllegalArgumentException("Download rejected: type=$type")
        }
    }

    // Only reusable channels with a received response and no parked file are checked. Example:
    // last progress at 20000 ms and now 30500 ms gives 10500 ≥ 10000, so the transfer counts as
    // stalled.
    private suspend fun checkProgress(task: Task) {
        if (!isCurrent(task) || !task.responseReceived || !reusable
                || task.pendingFile != null) return
        val source = receiver
        val next = source?.progress
        if (next != null && next !== task.lastProgress && next.name == File(task.fileName).name) {
            task.lastProgress = next
            task.lastProgressAtMs = next.updatedAtMs
            task.receivedBytes = next.received
            task.totalBytes = next.total
        }
        val idleMs = monotonicMs() - task.lastProgressAtMs
        if (idleMs < TRANSFER_STALL_MS) return
        log("photo download stalled: file=${task.fileName} idleMs=$idleMs bytes=${task.receivedBytes}/${task.totalBytes} attempt=${task.attempt + 1}")
        if (canRetry(task)) retry(task, "no complete data block for $idleMs ms")
        else {
            // With no retry left the watchdog stops and the total timeout ends the task.
            task.watchdog?.cancel()
            log("photo retry unavailable; awaiting total deadline: file=${task.fileName} remainingMs=${task.deadlineMs - monotonicMs()}")
        }
    }

    // Clears the response state and parked file, requires an acknowledged close, then requests
    // again. attempt becomes 1, so canRetry refuses a second retry.
    private suspend fun retry(task: Task, reason: String) {
        task.watchdog?.cancel()
        task.responseReceived = false
        task.responseToken = -1L
        task.pendingFile?.file?.delete()
        task.pendingFile = null
        task.attempt += 1
        log("photo download rebuilding for retry: file=${task.fileName} reason=$reason")
        check(closeChannel(true)) {
            "Cannot retry before device confirms photo channel closure"
        }
        prepareAndRequest(task)
    }

    // Returns true when no close acknowledgement is owed. It clears reusable and negotiated and
    // bumps the sequence to invalidate in-flight responses. If setKeepAlive(false) returns false,
    // closePending stays set and the next prepareAndRequest tries the close again first.
    private suspend fun closeChannel(notifyDevice: Boolean): Boolean {
        val hadReusable = reusable
        reusable = false
        negotiated = false
        responseSequence.incrementAndGet()
        // Tell the device only while it may still hold a channel for the same session.
        closePending = notifyDevice && (hadReusable || closePending) && currentSession?.matches(session()) == true
        stopReceiver()
        if (closePending) {
            val confirmed = setKeepAlive(false)
            closePending = !confirmed
            log("photo channel close acknowledgement: sid=${currentSession?.id} confirmed=$confirmed")
        }
        return !closePending
    }

    // The delay subtracts time already passed since completion. Example: completed at 50000 ms and
    // scheduled at 50300 ms gives a 9700 ms delay.
    private fun scheduleIdle(source: P2PPhotoReceiver, completedAtMs: Long) {
        cancelIdle()
        idleSinceMs = completedAtMs
        // Read after cancelIdle bumped it, so only this job's expiry can match.
        val token = idleToken
        idleJob = scope.launch {
            delay((CHANNEL_IDLE_MS - (monotonicMs() - completedAtMs)).coerceAtLeast(0L))
            events.send(Event.IdleExpired(source, token))
        }
    }

    private fun cancelIdle() {
        idleJob?.cancel()
        idleJob = null
        idleToken += 1
    }

    // Marks that a new channel is required even when no receiver exists. The field is cleared only
    // after the receiver has stopped within 5 s.
    private fun stopReceiver() {
        cancelIdle()
        idleSinceMs = 0L
        newChannelRequired = true
        val source = receiver ?: return
        source.shutdown()
        source.join(5_000L)
        check(!source.isAlive) { "Photo receiver did not stop" }
        receiver = null
    }

    // The parked file is deleted unless it is the path being returned. The sequence bump makes
    // late responses for this task fail the token check.
    private fun finish(path: String?) {
        val task = active ?: return
        active = null
        task.timeout?.cancel()
        task.watchdog?.cancel()
        responseSequence.incrementAndGet()
        task.pendingFile?.file?.takeIf { it.absolutePath != path }?.delete()
        task.result.complete(path)
    }

    // A task past its deadline is no longer current even before its Timeout event is handled.
    private fun isCurrent(task: Task): Boolean {
        if (active !== task || task.result.isCancelled || task.generation != generation.get()) {
            return false
        }
        val photoSession = currentSession ?: return false
        return photoSession.matches(session())
                && monotonicMs() < task.deadlineMs
    }

    // Example: deadline 60000 ms and now 56000 ms leaves 4000 < 5000, so no retry.
    private fun canRetry(task: Task) = isCurrent(task) && reusable
            && task.responseReceived && task.attempt == 0
            && task.deadlineMs - monotonicMs() >= MIN_RETRY_BUDGET_MS
    private fun monotonicMs() = SystemClock.elapsedRealtime()

    private companion object {
        const val CHANNEL_IDLE_MS = 10_000L
        const val TRANSFER_STALL_MS = 10_000L
        const val MIN_RETRY_BUDGET_MS = 5_000L
        private const val WATCHDOG_MS = 1_000L
    }
}
