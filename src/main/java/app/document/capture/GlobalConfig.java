/*
 * Holds one static, mutable Object shared process-wide; it is null until assigned.
 */
package app.document.capture;

public class GlobalConfig {

    public static Object config;
}
