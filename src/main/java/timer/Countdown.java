/*
 * Contract for a restartable one-shot timer that reports elapsed and remaining time and notifies
 * listeners on timeout.
 */
package timer;

public interface Countdown {


    long getElapsedTime();
    interface Listener {
        void onTimeout(Countdown timer);
    }

    void removeListener(Listener listener);

    void schedule(long delay);

    void addListener(Listener listener);

    long getRemainingTime();

    void start();

    void stop();
}
