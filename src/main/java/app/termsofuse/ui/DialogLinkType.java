/*
 * Declares a link category enum with no constants, so only null fits it.
 */
package app.termsofuse.ui;

public enum DialogLinkType {
    ;


}
