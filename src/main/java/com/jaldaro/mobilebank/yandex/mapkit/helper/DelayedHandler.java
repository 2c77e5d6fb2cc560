/*
 * Debounces callbacks: each new delayRequest cancels the pending one and posts a fresh runnable,
 * so only the last request within the delay runs.
 */
package com.jaldaro.mobilebank.yandex.mapkit.helper;

import android.os.Handler;

public class DelayedHandler extends Handler {

    public interface DelayedCallback {
        void delayedCall();
    }

    private StoppableRunnable mActiveRunnable;
    /**
     * Persists across calls: once delayRequest is given a delay, later calls without one reuse it;
     * the default is 1000 ms.
     */
    private int delayTime = 1000;

    public void deleteActiveRequest() {
        if (mActiveRunnable != null) {
            // Unposts the pending runnable so it never runs; a runnable that is already running is
            // not interrupted by this.
            removeCallbacks(mActiveRunnable);
            mActiveRunnable.stop();
        }
    }

    public void delayRequest(DelayedCallback delayedCallback, int delayTime) {
        this.delayTime = delayTime;
        delayRequest(delayedCallback);
    }

    public void delayRequest(final DelayedCallback delayedCallback) {
        deleteActiveRequest();
        mActiveRunnable = new StoppableRunnable() {
            @Override
            public void stoppableRun() {
                delayedCallback.delayedCall();
            }
        };
        postDelayed(mActiveRunnable, delayTime);
    }

    /**
     * Each run executes stoppableRun exactly once, because stop() inside the loop ends it after
     * the first pass.
     */
    public abstract class StoppableRunnable implements Runnable {

        private volatile boolean mIsStopped = false;

        @Override
        public void run() {
            setStopped(false);
            while (!mIsStopped) {
                stoppableRun();
                stop();
            }
        }

        public abstract void stoppableRun();

        public boolean isStopped() {
            return mIsStopped;
        }

        private void setStopped(boolean stopped) {
            this.mIsStopped = stopped;
        }

        public void stop() {
            setStopped(true);
        }
    }
}
