/*
 * Measures how long a touch has been down, in nanoseconds taken from System.nanoTime through the
 * Ticker. start records a tick, stop adds the span since that tick to accumulated, and reset
 * zeroes the total and marks the watch stopped. elapsed reads the total, including the live span
 * while the watch is running.
 */
package com.fenmezo.nurinori.pdm.model.onviewtouchhold;

import java.util.concurrent.TimeUnit;

class TouchHoldStopwatch {
    private Ticker ticker = new Ticker() {
        @Override
        long now() {
            return System.nanoTime();
        }
    };

    private boolean running = false;
    private long accumulated = 0;
    private long startTick = 0;

    private void checkState(boolean state, Object errorMessage) {
        if (!state) {
            throw new IllegalStateException(errorMessage.toString());
        }
    }

    private long elapsedNanos() {
        // While running, the live span is added to the total: with 500 accumulated and a start at
        // tick 100, a read at tick 400 gives 800.
        return running ? ticker.now() - startTick + accumulated : accumulated;
    }

    public long elapsedMillis() {
        // TimeUnit.convert truncates, so 1,999,999 ns reads as 1 ms.
        return elapsed(TimeUnit.MILLISECONDS);
    }

    public long elapsed(TimeUnit desiredUnit) {
        return desiredUnit.convert(elapsedNanos(), TimeUnit.NANOSECONDS);
    }

    public TouchHoldStopwatch reset() {
        accumulated = 0;
        running = false;
        return this;
    }

    public TouchHoldStopwatch start() {
        checkState(!running, "This stopwatch is already running.");
        running = true;
        startTick = ticker.now();
        return this;
    }

    public TouchHoldStopwatch stop() {
        // Stopping a watch that is already stopped returns it unchanged, which happens whenever
        // the listener's reset runs after a move outside the view.
        if (running == false) return this;
        long tick = ticker.now();
        checkState(running, "This stopwatch is already stopped.");
        running = false;
        accumulated += tick - startTick;
        return this;
    }

    abstract class Ticker {
        /**
         * Returns the number of nanoseconds elapsed since this ticker's fixed
         * point of reference.
         */
        abstract long now();
    }
}
