/*
 * Mutable holder for a single ChipInfo reference, null until assigned.
 */
package app.document.capture;

public class Holder {

    public ChipInfo handle;

}
