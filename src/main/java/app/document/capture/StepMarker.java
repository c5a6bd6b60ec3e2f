/*
 * Empty interface with no members, implemented by ErrorStateReporter.
 */
package app.document.capture;

public interface StepMarker {}
