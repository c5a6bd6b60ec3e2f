/*
 * Tells apart the first and second PIN where two are used.
 */
package app.card.operation;

public enum PinNumber {
    PIN1,
    PIN2,
}
