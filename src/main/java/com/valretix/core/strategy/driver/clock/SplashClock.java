package com.valretix.core.strategy.driver.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** One alarm at a time on the main looper; when it goes off the guard is told its event. */
public class SplashClock {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mStartTime = SystemClock.elapsedRealtime();
    private IClockGuard mGuard;
    private int mAlarmEvent;
    private volatile boolean mToAlarm;

    private final Runnable mAlarm = new Runnable() {
        @Override
        public void run() {
            mToAlarm = true;
            if (mGuard != null) {
                mGuard.onAlarm(mAlarmEvent);
            }
        }
    };

    public SplashClock(IClockGuard guard) {
        mGuard = guard;
    }

    public void setGuard(IClockGuard guard) {
        mGuard = guard;
    }

    public void alarmFor(int event, int seconds) {
        mHandler.removeCallbacks(mAlarm);
        mAlarmEvent = event;
        mToAlarm = false;
        mHandler.postDelayed(mAlarm, seconds * 1000L);
    }

    public void cancelAlarm() {
        mHandler.removeCallbacks(mAlarm);
        mAlarmEvent = 0;
    }

    /** True once the alarm went off. */
    public boolean isToAlarm() {
        return mToAlarm;
    }

    /** The pending (or fired) alarm's event, 0 when none. */
    public int getAlarmEvent() {
        return mAlarmEvent;
    }

    /** Milliseconds since the clock was made. */
    public long getConsumeTime() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }
}
