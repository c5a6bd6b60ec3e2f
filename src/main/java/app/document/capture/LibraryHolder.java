/*
 * A process-wide static slot for one StatusHandler; it stays null until assigned.
 */
package app.document.capture;

public class LibraryHolder {
    public static StatusHandler instance;
}
