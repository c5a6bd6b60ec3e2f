/*
 * Holds one Observer in a mutable static field shared across the process.
 */
package app.document.capture;

public class ServiceHolder3 {
    public static Observer service;
}
