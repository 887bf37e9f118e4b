/*
 * Forwards every send, post and remove call to a private Handler bound to the main looper. That
 * inner handler reaches this wrapper only through a weak reference, so messages still queued do
 * not keep the wrapper or its callback alive. When a message is delivered, it goes to the callback
 * only if the wrapper still exists and a callback was given; otherwise it is dropped. Posted
 * runnables skip the callback path entirely.
 */
package com.lantelio.pet.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner's callback only as long as the owner holds this
 * handler, so a pending message doesn't keep a closed screen alive.
 */
public class WeakHandler {
    /**
     * Null when the no-argument constructor is used, and then every message is dropped on
     * delivery.
     */
    private final Handler.Callback mCallback;
    private final Handler mHandler;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        // The inner handler gets only a weak reference to this wrapper. The wrapper holds the
        // handler strongly, so the wrapper's own lifetime decides when delivery stops.
        mHandler = new ExecHandler(new WeakReference<>(this));
    }

    /**
     * Static, so it has no hidden reference to the outer instance. An inner class would let queued
     * messages pin the wrapper.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<WeakHandler> mOwner;

        ExecHandler(WeakReference<WeakHandler> owner) {
            // Messages are always handled on the main thread, whatever thread builds or sends
            // through this wrapper.
            super(Looper.getMainLooper());
            mOwner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the wrapper has been collected. Messages still in the queue then
            // fall through silently.
            WeakHandler owner = mOwner.get();
            if (owner != null && owner.mCallback != null) {
                owner.mCallback.handleMessage(msg);
            }
        }
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * The runnable is run by the inner Handler itself, not through the callback, so it still runs
     * after the wrapper is gone.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * A null token clears every pending message and runnable, which is how callers empty the queue
     * when a screen closes.
     */
    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
