/*
 * Wraps one SimpleExoPlayer that plays a single audio URI for a list adapter and sends time and
 * play-state updates to an AudioControlListener, each tagged with the adapter position last given
 * to onStart. playSource sets the listener, prepares a progressive source and starts playback,
 * while onPause, stop, release and seekToTimeBarPosition drive the player afterwards.
 * loadStatusRunnable is posted to the handler when loading starts or a seek is not dispatched. It
 * computes current, buffered and total times and reposts itself at a rate-dependent delay while
 * the player is neither idle nor ended. window, period and formatter are scratch objects reused on
 * every run.
 */
package com.talrovo.ds4000pro.utils

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.util.Arrays
import java.util.Formatter
import java.util.Locale
import kotlin.math.roundToInt

class ExoPlayerHelperForAdapter(  context: Context) {
    private val window: Timeline.Window
    private val period: Timeline.Period
    private val formatBuilder = StringBuilder()
    private val formatter: Formatter
    var listener: AudioControlListener? = null
    private val simpleExoPlayer: SimpleExoPlayer
    private val defaultDataSourceFactory: DefaultDataSourceFactory
    private val controlDispatcher = DefaultControlDispatcher()
    /**
     * Both arrays start with one slot and grow by doubling in loadStatusRunnable, e.g. sizes 1, 2,
     * 4 as the second and third ad group are recorded.
     */
    private var adGroupTimesMs: LongArray = longArrayOf(0)
    private var playedAdGroups: BooleanArray = booleanArrayOf(false)
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * created on a Looper thread, and the runnable runs there.
     */
    private val handler = Handler()
    /**
     * The adapter position passed to every listener callback; only onStart changes it.
     */
    var position = 0
        private set

    private var curUri = ""
    private val loadStatusRunnable = object : Runnable {
        override fun run() {
            val timeline = simpleExoPlayer.currentTimeline
            val currentWindowIndex = simpleExoPlayer.currentWindowIndex

            // The loop visits only the current window, so startPositionMs is read before any
            // duration is added and stays 0; the times below are positions within the current
            // window.
            var startPositionMs = 0L
            var startPositionUs = 0L
            var adGroupCount = 0
            var adGroupTimesUs: Long
            if (!timeline.isEmpty && currentWindowIndex <= currentWindowIndex) {
                for (i in currentWindowIndex..currentWindowIndex) {
                    if (i == currentWindowIndex) {
                        startPositionMs = C.usToMs(startPositionUs)
                    }

                    timeline.getWindow(i, window)
                    // A window of unknown duration ends the scan before any ad group is read.
                    if (window.durationUs == C.TIME_UNSET) {
                        break
                    }

                    for (j in window.firstPeriodIndex..window.lastPeriodIndex) {
                        timeline.getPeriod(j, period)
                        val periodAdGroupCount = period.adGroupCount

                        for (adGroupIndex in 0 until periodAdGroupCount) {
                            adGroupTimesUs = period.getAdGroupTimeUs(adGroupIndex)
                            // An end-of-source marker is replaced by the period's duration, or
                            // skipped if that is unknown too.
                            if (adGroupTimesUs == C.TIME_END_OF_SOURCE) {
                                if (period.durationUs == C.TIME_UNSET) {
                                    continue
                                }
                                adGroupTimesUs = period.durationUs
                            }

                            val periodAdGroupTimeInWindowUs = adGroupTimesUs + period.positionInWindowUs
                            // Only ad groups inside the window are kept: with positionInWindowUs 0
                            // and a 60 s window, a group at 30 000 000 µs is kept and one at 90
                            // 000 000 µs is dropped.
                            if (periodAdGroupTimeInWindowUs >= 0L && periodAdGroupTimeInWindowUs <= window.durationUs) {
                                if (adGroupCount == adGroupTimesMs.size) {
                                    val newLength = if (adGroupTimesMs.isEmpty()) 1 else adGroupTimesMs.size * 2
                                    adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, newLength)
                                    playedAdGroups = Arrays.copyOf(playedAdGroups, newLength)
                                }

                                // Stored in milliseconds, e.g. 30 000 000 µs becomes 30000.
                                adGroupTimesMs[adGroupCount] = C.usToMs(startPositionUs + periodAdGroupTimeInWindowUs)
                                playedAdGroups[adGroupCount] = period.hasPlayedAdGroup(adGroupIndex)
                                adGroupCount++
                            }
                        }
                        if (j == window.lastPeriodIndex) {
                            break
                        }
                    }
                    startPositionUs += window.durationUs
                    if (i == currentWindowIndex) {
                        break
                    }
                }


            }
            // The duration comes from whichever window getWindow last filled, so with an empty
            // timeline the value from the previous fill is reported again.
            val durationMs = C.usToMs(window.durationUs)
            val curPositionTime = simpleExoPlayer.contentPosition + startPositionMs
            val bufferedPositionTime =
                startPositionMs + simpleExoPlayer.contentBufferedPosition
            // getStringForTime formats milliseconds through the shared builder, e.g. 75000 becomes
            // "01:15".
            listener?.setCurTimeString(position,"" + Util.getStringForTime(
                formatBuilder,
                formatter,
                curPositionTime
            ))
            listener?.setDurationTimeString(position,"" + Util.getStringForTime(
                formatBuilder,
                formatter,
                durationMs
            ))
            listener?.setBufferedPositionTime(position,bufferedPositionTime)
            listener?.setCurPositionTime(position,curPositionTime)
            listener?.setDurationTime(position,durationMs)
            val runnable: Runnable = this
            // Removing pending copies first keeps at most one queued run, even when load changes
            // and seeks also post it.
            handler.removeCallbacks(runnable)
            var delayMs: Long
            // Once idle or ended, nothing is reposted, so updates stop until the next load start
            // or seek post.
            if (simpleExoPlayer.playbackState != Player.STATE_IDLE && simpleExoPlayer.playbackState != Player.STATE_ENDED) {
                if (simpleExoPlayer.playbackState == Player.STATE_IDLE || simpleExoPlayer.playbackState == Player.STATE_ENDED) {
                    listener?.isPlay(position, false)
                } else {
                    if (simpleExoPlayer.playWhenReady && simpleExoPlayer.playbackState == Player.STATE_READY) {
                        val playbackRate = simpleExoPlayer.playbackParameters.speed
                        // Speeds at or below 0.1 poll once a second, speeds above 5 every 200 ms,
                        // and paused or buffering playback also waits 1000 ms.
                        if (playbackRate <= 0.1F) {
                            delayMs = 1000L
                        } else if (playbackRate <= 5.0F) {
                            val mediaTimeUpdatePeriodMs =
                                (1000L / Math.max(1f, 1.0f / playbackRate).roundToInt())
                            // At speed 1 the period is 1000 ms, and a position of 12300 gives a
                            // 700 ms delay, so the next tick lands on the next whole second; at
                            // 12900 the 100 ms remainder is under a fifth of the period, so 1100
                            // ms is used.
                            val mediaTimeDelayMs = mediaTimeUpdatePeriodMs - curPositionTime % mediaTimeUpdatePeriodMs
                            delayMs = if (mediaTimeDelayMs < mediaTimeUpdatePeriodMs / 5L) {
                                mediaTimeDelayMs + mediaTimeUpdatePeriodMs
                            } else {
                                mediaTimeDelayMs
                            }
                            if (playbackRate != 1.0f) {
                                // The delay is in media time, so dividing by the speed turns it
                                // into real time: at speed 2, 700 becomes 350.
                                delayMs = (delayMs / playbackRate).toLong()
                            }
                        } else {
                            delayMs = 200L
                        }
                    } else {
                        delayMs = 1000L
                    }
                    handler.postDelayed(runnable, delayMs)
                }
            }

        }
    }

    /**
     * Reflects the player's own playing state rather than the last value sent through isPlay.
     */
    val isPlay: Boolean
        get() = simpleExoPlayer.isPlaying

    /**
     * Replaces the current source and prepares it; playback does not start here because init set
     * playWhenReady to false.
     */
    fun onPrepare(uri: String) {
        curUri = uri

        //创建音频资源
        val audioSource = ProgressiveMediaSource.Factory(
            defaultDataSourceFactory
        ).createMediaSource(MediaItem.Builder().setUri(curUri).build())

        simpleExoPlayer.setMediaSource(audioSource)
        simpleExoPlayer.prepare()
    }

    /**
     * The listener is set before onStart so that onStart's isPlay callback reaches the new
     * listener.
     */
    fun playSource(uri: String, position: Int, listener: AudioControlListener?) {
        this.listener = listener
        onPrepare(uri)
        onStart(position)
    }

    fun setRepeatMode(repeatMode: Int) {
        simpleExoPlayer.repeatMode = repeatMode
    }


    fun stop() {
        simpleExoPlayer.stop()
    }

    fun onStart(position: Int) {
        this.position = position
        // An ended player is first sought to the default start of its current window, so play
        // restarts from the beginning.
        if (simpleExoPlayer.playbackState == Player.STATE_ENDED) {
            controlDispatcher.dispatchSeekTo(simpleExoPlayer, simpleExoPlayer.currentWindowIndex, C.TIME_UNSET)
        }

        controlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, true)
        // This reports playing at once, before the player is ready; onIsPlayingChanged later
        // reports the actual state.
        listener?.isPlay(position, true)

    }

    fun onPause() {
        controlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, false)
        listener?.isPlay(position, false)
    }

    fun release() {
        simpleExoPlayer.release()
    }

    /**
     * Maps a time-bar position across windows: with windows of 60000 and 40000 ms, 70000 becomes
     * 10000 in window 1, and 120000 is clamped to 40000, the end of the last window.
     */
    fun seekToTimeBarPosition(positionMs: Long) {
        val timeline = simpleExoPlayer.currentTimeline
        var windowIndex: Int
        var positionMs = positionMs
        if (!timeline.isEmpty) {
            val windowCount = timeline.windowCount
            windowIndex = 0

            while (true) {
                val windowDurationMs = timeline.getWindow(windowIndex, window).durationMs
                if (positionMs < windowDurationMs) {
                    break
                }

                if (windowIndex == windowCount - 1) {
                    positionMs = windowDurationMs
                    break
                }

                positionMs -= windowDurationMs
                ++windowIndex
            }
        } else {
            // With an empty timeline, the seek targets the current window with the position
            // unchanged.
            windowIndex = simpleExoPlayer.currentWindowIndex
        }
        val dispatched = controlDispatcher.dispatchSeekTo(simpleExoPlayer, windowIndex, positionMs)
        // When the dispatcher reports the seek as not done, the runnable is posted so the listener
        // still gets fresh times.
        if (!dispatched) {
            handler.post(loadStatusRunnable)
        }
    }

    /**
     * 播放器监听
     */
    interface AudioControlListener {

        /**
         * Every callback except this one gets the adapter position first; this one receives the
         * player's error from onPlayerError.
         */
        fun onPlayError(e: ExoPlaybackException?)

        fun setCurTimeString(position: Int, curTimeString: String)

        fun setDurationTimeString(position: Int, durationTimeString: String)

        fun setBufferedPositionTime(position: Int, bufferedPosition: Long)

        fun setCurPositionTime(position: Int, curPositionTime: Long)

        fun setDurationTime(position: Int, durationTime: Long)

        fun isPlay(position: Int, isPlay: Boolean)
    }

    init {
        simpleExoPlayer = SimpleExoPlayer.Builder(context).build()
        // The second argument is the user-agent string sent with HTTP requests.
        defaultDataSourceFactory =  DefaultDataSourceFactory(
            context,
            "audio/mpeg")
        val listAdd = ConcatenatingMediaSource()
        val listMediaSrc = ArrayList<MediaSource>()
        listAdd.addMediaSources(listMediaSrc)
//准备播放
        simpleExoPlayer.playWhenReady = false
        simpleExoPlayer.addListener(object : Player.EventListener {
            override fun onIsLoadingChanged(isLoading: Boolean) {
                super.onIsLoadingChanged(isLoading)

                // Polling starts only when loading turns on; the runnable then keeps itself going.
                if (isLoading) {
                    handler.post(loadStatusRunnable)
                }

            }


            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)

                listener?.onPlayError(error)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                listener?.isPlay(position,isPlaying)
            }
        })
        // These are filled in place by getWindow and getPeriod. They are assigned after the
        // listener is added, but a posted runnable only runs after the constructor returns.
        window = Timeline.Window()
        period = Timeline.Period()
        formatter = Formatter(formatBuilder, Locale.getDefault())
    }


}
