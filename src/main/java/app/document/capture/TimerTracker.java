/*
 * Tracks elapsed time through the guide, pre, high and middle phases using
 * SystemClock.elapsedRealtime. The mark methods stamp a phase's start time into the shared
 * TimeMarks, and currentPhase picks the latest phase whose stamp is nonzero. elapsedInPhase then
 * measures time from that phase's stamp. This class never sets guideStart, so it must be set on
 * marks directly.
 */
package app.document.capture;

import android.os.SystemClock;

public class TimerTracker implements ProcessingStep {
    public final EmptyMarker clock;
    public TimeMarks marks;

    public TimerTracker(EmptyMarker clock, NetworkHelper config) {
        this.marks = new TimeMarks();
        this.clock = clock;
    }

    /**
     * Always measures from guideStart, whatever the current phase. If guideStart is still 0, the
     * result is the full time since boot.
     */
    public long elapsedSinceStart() {
        this.clock.getClass();
        return SystemClock.elapsedRealtime() - this.marks.guideStart;
    }

    /**
     * For example, with preStart at 1000, highStart at 4000 and the clock at 5000, the phase is
     * HIGH and this returns 1000. At least one mark must be nonzero, because a null phase makes
     * the switch throw NullPointerException.
     */
    public long elapsedInPhase() {
        switch (currentPhase()) {
            case GUIDE:
                this.clock.getClass();
                return SystemClock.elapsedRealtime() - this.marks.guideStart;
            case PRE:
                this.clock.getClass();
                return SystemClock.elapsedRealtime() - this.marks.preStart;
            case HIGH:
                this.clock.getClass();
                return SystemClock.elapsedRealtime() - this.marks.highStart;
            case MIDDLE:
                this.clock.getClass();
                return SystemClock.elapsedRealtime() - this.marks.middleStart;
            default:
                return 0L;
        }
    }

    /**
     * Checks from the latest phase backwards, so a later mark wins even when earlier ones are
     * zero; a stamp of 0 counts as unset.
     */
    public TimeMarks.Phase currentPhase() {
        TimeMarks marks = this.marks;
        return marks.middleStart != 0 ? TimeMarks.Phase.MIDDLE :
               marks.highStart != 0 ? TimeMarks.Phase.HIGH :
               marks.preStart != 0 ? TimeMarks.Phase.PRE :
               marks.guideStart != 0 ? TimeMarks.Phase.GUIDE : null;
    }

    /**
     * Overwrites any earlier high stamp, so calling it again restarts this phase's timing.
     */
    public void markHigh() {
        this.marks.highStart = this.clock.getClass() != null ? SystemClock.elapsedRealtime() : 0;
    }

    public void markMiddle() {
        this.marks.middleStart = this.clock.getClass() != null ? SystemClock.elapsedRealtime() : 0;
    }

    public void markPre() {
        this.marks.preStart = this.clock.getClass() != null ? SystemClock.elapsedRealtime() : 0;
    }
}
