/*
 * Runs a countdown pendant that counts viewing seconds toward a goal, draws the progress on a ring
 * with a remaining-seconds label, and hands out the reward through a result callback when the
 * countdown ends. bindModel must run first: it copies the goal and task count from the model and
 * inflates the views. start then builds the main countdown and, for pendant style 1, a repeating
 * gift-animation timer, which pause, resume and window detach then drive. An event listener
 * registered while attached refreshes the goal and task count, re-arms reward claiming and marks
 * the reward ad as ready. Near the end of the countdown an ad preload is issued once, and show and
 * click logs report the state as done, receive or ongoing.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.TimerPendantControl;
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.event.EventCenter;
import com.alralin.nounsdk.proguard.event.ModelEvent;
import com.alralin.nounsdk.proguard.event.ModelListener;
import com.alralin.nounsdk.proguard.adevent.AdPreloadEvent;
import com.alralin.nounsdk.proguard.ad.DramaTabFragmentConfig;
import com.alralin.nounsdk.proguard.log.PendantLogger;
import com.alralin.nounsdk.proguard.io.LayoutReporter;
import com.alralin.nounsdk.proguard.io.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ShortPlayTimerPendantView extends RelativeLayout implements ITimerPendantView, TimerPendantControl, PendantLogger {

    private static final String TAG = "ShortPlayTimerPendantView";

    private static final Handler MAIN_HANDLER = new Handler(
            Looper.getMainLooper());
    /**
     * Shared event source; modelEventListener is registered with it on attach and removed on
     * detach.
     */
    private static final EventCenter eventCenter = EventCenter.getInstance();

    /**
     * Invoked with (null, 0, null) when the reward is claimed; while null, finishing only changes
     * the display.
     */
    private ResultCallback<?> timerCallback = null;
    @Nullable
    private IDoneOnceCallback doneOnceCallback = null;

    private PendantModel model;
    /**
     * True only while the main countdown is ticking; start, pause, resume, onFinish and detach set
     * it, and start uses it to refuse a second run.
     */
    private volatile boolean timerRunning = false;
    /**
     * Seconds watched in the current round, derived from the timer's remaining milliseconds;
     * onFinish sets it to exactly videoViewingDuration.
     */
    private long continuousViewingDuration = 0;
    private int residualTaskCount = 0;
    /**
     * Goal in seconds; multiplied by 1000 to build or reset the millisecond countdown.
     */
    private int videoViewingDuration = 0;
    /**
     * Set when the countdown ends; it blocks a repeated onFinish and stops pause and resume from
     * touching the main timer, and a model refresh clears it.
     */
    private boolean timerFinished = false;
    /**
     * Keeps the callback to one call per round until a ResetEvent with a reset flag of true clears
     * it.
     */
    private boolean rewardClaimed = false;

    private CountdownTimer mainTimer = null;
    private CountdownTimer giftTimer = null;

    /**
     * 20 000 ms between plays of the gift animation.
     */
    private long giftAnimationInterval = 20 * 1000;

    private LottieAnimationView giftAnimationView;
    private CircleProgress progressView;
    private TextView durationText;
    private FrameLayout textContainer;
    private RedReflectView reflectView;
    private ValueAnimator reflectAnimator;

    private TimerPendantConfig pendantConfig;
    /**
     * Set once and never cleared here, so the ads are preloaded at most once per view instance.
     */
    private boolean preloadAdRequested = false;

    /**
     * Becomes true only when an AdPreloadEvent reports ready; it is one of the preload conditions.
     */
    private boolean rewardVideoReady = false;

    public ShortPlayTimerPendantView(@NonNull Context context) {
        this(context, null);
    }

    public ShortPlayTimerPendantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortPlayTimerPendantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean start() {
        Logger.d(TAG, "start invoked. mModel = " + model + ", mResidualTaskCount = " + residualTaskCount +
                ", mTimerRunning = " + timerRunning);
        // Returns false without a bound model, with no tasks left, or when already running; true
        // means a fresh countdown was started.
        if (model == null) {
            Logger.d(TAG, "model is null, just return false.");
            return false;
        }
        Logger.d(TAG, "start invoked, mResidualTaskCount = " + residualTaskCount);
        if (residualTaskCount <= 0) {
            Logger.d(TAG, "residualTaskCount <= 0, just return false");
            return false;
        }
        if (timerRunning) {
            Logger.d(TAG, "had started timer, just return false");
            return false;
        }

        // Each start discards earlier progress and builds a new timer for the full goal, e.g. a 30
        // s goal gives 30000 ms.
        continuousViewingDuration = 0;
        mainTimer = new CountdownTimer(videoViewingDuration * 1000L, 10,
                new TimerListener() {
                    @Override
                    public void onFinish() {
                        if (timerFinished) {
                            return;
                        }
                        // Snaps to the exact goal so getPendantStatus reports receive and the
                        // equality check in playReflectAnimation can pass even if the last tick
                        // left it short.
                        continuousViewingDuration = videoViewingDuration;
                        timerFinished = true;
                        durationText.setText(R.string.red_packet_view_duration_hint_2);
                        durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_available));
                        durationText.setTextColor(Color.parseColor("#EE342A"));
                        timerRunning = false;
                        // After finishing, a click claims the reward only if a callback is set,
                        // it has not been claimed yet and tasks remain.
                        ShortPlayTimerPendantView.this.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (timerCallback != null && !rewardClaimed && residualTaskCount > 0) {
                                    rewardClaimed = true;
                                    preloadAdIfNeeded();

                                    timerCallback.onResult(null, 0, null);
                                    logStatus();
                                }

                            }
                        });
                        // Claims automatically at finish when a callback is already set; the click
                        // listener above lets a later click claim if this one did not.
                        if (timerCallback != null && !rewardClaimed) {
                            rewardClaimed = true;
                            preloadAdIfNeeded();
                            timerCallback.onResult(null, 0, null);
                            Logger.d(TAG, "timer done, callback.");
                        }
                    }

                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // Integer division floors the elapsed seconds while the ring gets a
                        // fraction, e.g. goal 30 and 12500 ms left give 18 watched, progress 17.5
                        // and a label of 12.
                        continuousViewingDuration = videoViewingDuration - millisUntilFinished / 1000;
                        progressView.setProgress(videoViewingDuration - millisUntilFinished / 1000f);
                        durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint,
                                String.valueOf(Math.max(videoViewingDuration - continuousViewingDuration, 0))));
                        Logger.d(TAG, "timer runnable running, mContinuousViewingDuration "
                                + continuousViewingDuration);
                        // While ticking, a click only wiggles the text for style 1; this replaces
                        // the claim listener, so claiming by click works only after onFinish
                        // installs its own.
                        ShortPlayTimerPendantView.this.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (model.getPendantStyle() == 1) {
                                    createRotateAnimator().start();
                                }
                            }
                        });
                        // Checked on every tick so the preload fires on the first tick with 10 or
                        // fewer seconds left.
                        preloadAdIfNeeded();
                    }
                });

        mainTimer.start();
        timerRunning = true;
        // The gift timer exists only for style 1, which is why pause and resume test it for null.
        if (model.getPendantStyle() == 1) {
            initGiftAnimation();
            giftTimer.start();
        }
        return true;
    }

    // Plays the reflect shine once the viewing goal has been reached.
    @Override
    public void playReflectAnimation() {
        // Exact equality holds after onFinish or when the elapsed count reaches the goal on a
        // tick.
        if (continuousViewingDuration == videoViewingDuration) {
            if (reflectAnimator != null) {
                reflectAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        Logger.d(TAG, "resume invoked. mTimerRunning = " + timerRunning +
                ", mResidualTaskCount = " + residualTaskCount);
        // The gift timer follows pause and resume only once the main countdown has finished;
        // before that these calls leave it alone.
        if (giftTimer != null && timerFinished) {
            giftTimer.resume();
        }
        if (timerRunning) {
            Logger.d(TAG, "already started, just return.");
            return;
        }
        if (residualTaskCount <= 0) {
            Logger.d(TAG, "resume, residualTaskCount <= 0, just return false");
            return;
        }

        // A finished timer is not resumed; after a detach mainTimer is null, so nothing resumes
        // until start builds a new one.
        if (mainTimer != null && !timerFinished) {
            mainTimer.resume();
            timerRunning = true;
        }
    }

    @Override
    public void pause() {
        Logger.d(TAG, "pause invoked. mTimerRunning = " + timerRunning);
        if (giftTimer != null && timerFinished) {
            giftTimer.pause();
        }
        if (!timerRunning) {
            Logger.d(TAG, "Not started yet, just return.");
            return;
        }

        if (mainTimer != null && !timerFinished) {
            mainTimer.pause();
            timerRunning = false;
        }
    }

    @Override
    public void setDoneOnceCallback(IDoneOnceCallback doneOnceCallback) {
        this.doneOnceCallback = doneOnceCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifetime; onDetachedFromWindow removes the same
        // listener.
        eventCenter.register(modelEventListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "ShortPlayTimerPendantView onDetachedFromWindow");
        // Clearing the flag and dropping both timers lets a later start build new ones from
        // scratch.
        timerRunning = false;
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        mainTimer = null;

        if (giftTimer != null) {
            giftTimer.cancel();
        }
        giftTimer = null;

        eventCenter.unregister(modelEventListener);
    }

    /**
     * The type parameter is not used; the callback always receives null, 0 and null.
     */
    public <T> void setTimerCompletionCallback(ResultCallback<T> timerDoneCallback) {
        this.timerCallback = timerDoneCallback;
    }

    /**
     * Must precede start, which returns false while model is null, and the timer listeners use the
     * views found in initViews.
     */
    public void bindModel(PendantModel model, TimerPendantConfig pendantConfig) {
        this.model = model;
        this.pendantConfig = pendantConfig;
        residualTaskCount = this.model.getResidualTaskCount();
        videoViewingDuration = this.model.getVideoViewingDuration();
        Logger.d(TAG, "init, model = " + model + ", mResidualTaskCount = " + residualTaskCount);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_short_play_pendant, this, true);
        progressView = findViewById(R.id.circle_progress);
        durationText = findViewById(R.id.textview_view_duration);
        textContainer = findViewById(R.id.textview_container);
        reflectView = findViewById(R.id.reflect);

        if (model != null) {
            // With no tasks left, the label shows the end text on an empty ring; otherwise the
            // ring's maximum is the goal and the label shows the full goal in seconds.
            if (model.getResidualTaskCount() <= 0) {
                progressView.setProgress(0);
                durationText.setText(R.string.red_packet_view_duration_hint_1);
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
                durationText.setTextColor(Color.WHITE);
                timerFinished = false;
            } else {
                continuousViewingDuration = 0;
                timerFinished = false;
                progressView.setMaxProgress(model.getVideoViewingDuration());
                durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint,
                        String.valueOf(model.getVideoViewingDuration())));
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
                durationText.setTextColor(Color.parseColor("#C35C21"));
            }
        }

        // Logs a show event with the current status through the layout observer.
        reportStatusOnLayout(this);
        reflectView.setRoundRadius(UIUtils.dip2Px(getContext(), 6));
        // Runs 0 to 1 over 1200 ms to sweep the shine across reflectView; it is built here and
        // started only by playReflectAnimation.
        reflectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1200);
        reflectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                reflectView.setProgres((float) animator.getAnimatedValue());
                reflectView.invalidate();
            }
        });
    }

    /**
     * Works from the fields the update event just set, not from the model object; with tasks left
     * it zeroes progress and resets any existing timer to the new goal.
     */
    private void refreshFromModel() {
        if (residualTaskCount <= 0) {
            progressView.setProgress(0);
            durationText.setText(R.string.red_packet_view_duration_hint_1);
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
            durationText.setTextColor(Color.WHITE);
            timerFinished = false;
        } else {
            durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint,
                    String.valueOf(videoViewingDuration)));
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
            durationText.setTextColor(Color.parseColor("#C35C21"));
            progressView.setMaxProgress(videoViewingDuration);
            continuousViewingDuration = 0;
            if (mainTimer != null) {
                mainTimer.reset(videoViewingDuration * 1000L);
            }
            timerFinished = false;
            progressView.setProgress(continuousViewingDuration);
        }
    }

    private final ModelListener modelEventListener =
            new ModelListener() {
                @Override
                public void onEvent(ModelEvent e) {
                    // Handles three event kinds: new goal and task count, claim re-arming, and
                    // reward-ad readiness.
                    if (e instanceof ModelUpdatedEvent) {
                        videoViewingDuration = ((ModelUpdatedEvent) e).getVideoViewingDuration();
                        residualTaskCount = ((ModelUpdatedEvent) e).getResidualTaskCount();
                        refreshFromModel();
                        Logger.d(TAG, "update model data, mVideoViewingDuration = " + videoViewingDuration
                                + ", mResidualTaskCount = " + residualTaskCount);
                    } else if (e instanceof ResetEvent) {
                        // Only a reset flag of true re-arms claiming; false leaves an earlier
                        // claim in place.
                        if (((ResetEvent) e).isReset()) {
                            rewardClaimed = false;
                        }
                    } else if (e instanceof AdPreloadEvent) {
                        if (((AdPreloadEvent) e).isReady()) {
                            rewardVideoReady = true;
                            // Readiness can arrive after the countdown is already inside its last
                            // 10 seconds, so the preload is tried again here.
                            preloadAdIfNeeded();
                        }
                    }
                }
            };

    private void preloadAdIfNeeded() {
        // All five conditions must hold, e.g. goal 30 with 21 watched leaves 9 ≤ 10 and passes,
        // while 18 watched leaves 12 and waits.
        if (!preloadAdRequested && pendantConfig.getEnablePreloadAd() && rewardVideoReady && timerRunning && videoViewingDuration - continuousViewingDuration <= 10) {
            preloadAdRequested = true;
            Logger.i("timer pendant preload ad");
            // The callback bodies are empty, so the preload's outcome does not affect this view.
            DramaTabFragmentConfig.getInstance().preloadRewardVideoAd(getContext(), model.getRewardAdId(), new JSONObject(), new IRewardVideoAdCallback() {
                @Override
                public void onRewardSuccess(@NotNull RewardData data) {

                }

                @Override
                public void onRewardFail(int code, @Nullable String errMsg, int rewardStatus) {

                }
            });
            // The banner preload needs an Activity and is skipped otherwise; it passes the screen
            // width and 0 as the height.
            if (getContext() instanceof Activity) {
                DramaTabFragmentConfig.getInstance().preloadBannerAd(
                        (Activity) getContext(),
                        model.getBannerAdId(),
                        UIUtils.getScreenWidth(),
                        0
                );
            }
        }
    }

    //********************next for log*********************
    @Override
    @NotNull
    public String getPendantName() {
        return "time";
    }

    @Override
    @NotNull
    public LogHelper.WidgetStatus getPendantStatus() {
        // Order matters: no tasks left reports done even at the goal; e.g. goal 30 and 30 watched
        // reports receive, 18 watched reports ongoing.
        if (residualTaskCount <= 0) {
            return LogHelper.WidgetStatus.done;
        } else if (continuousViewingDuration >= videoViewingDuration) {
            return LogHelper.WidgetStatus.receive;
        } else {
            return LogHelper.WidgetStatus.ongoing;
        }
    }

    public void logStatus() {
        // Logs the click with the status at the moment of the claim.
        LogHelper.INSTANCE.logClick(getPendantName(), getPendantStatus(), null);
    }

    public void reportStatusOnLayout(@NotNull View view) {
        // The block runs whenever the reporter invokes it and logs a show event with the status at
        // that time.
        LayoutReporter.INSTANCE.observeLayout(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogHelper.INSTANCE.logShow(getPendantName(), getPendantStatus(), null);
                return Unit.INSTANCE;
            }
        });
    }

    @Nullable
    @Override
    public JSONObject getPendantLogExtra() {
        return null;
    }


    // for gift animation
    private void initGiftAnimation() {
        // Looked up only when a style 1 countdown starts.
        giftAnimationView = findViewById(R.id.iv_gift);
        giftAnimationView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rewinds after each play so the gift rests on its first frame until the next
                // play.
                giftAnimationView.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Its onTick is empty; onFinish plays the gift and restarts the same timer, so the
        // animation repeats every 20 000 ms until the timer is paused or cancelled.
        giftTimer = new CountdownTimer(giftAnimationInterval, 10000L, new TimerListener() {
            @Override
            public void onFinish() {
                giftAnimationView.playAnimation();
                giftTimer.restart();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
    }

    private Animator createRotateAnimator() {
        // Swings the text container between +10 and -10 degrees twice within 1000 ms and ends
        // level at 0.
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(textContainer, View.ROTATION, 0f, 10f, 0f, -10f, 0f, 10f, 0f, -10f, 0f).setDuration(1000);
        AnimatorSet rotateSet = new AnimatorSet();
        rotateSet.playTogether(rotateY);
        return rotateSet;
    }
}
