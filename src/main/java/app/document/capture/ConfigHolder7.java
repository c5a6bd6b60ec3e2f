/*
 * A single mutable static Object slot shared across the process; readers must cast it.
 */
package app.document.capture;

public class ConfigHolder7 {
    public static Object config;
}
