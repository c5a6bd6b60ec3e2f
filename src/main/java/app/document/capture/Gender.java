/*
 * Three gender values, with ordinals 0 MALE, 1 FEMALE and 2 OTHERS.
 */
package app.document.capture;

public enum Gender {
    MALE,
    FEMALE,
    OTHERS,
}
