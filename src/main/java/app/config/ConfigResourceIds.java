/*
 * Holds fixed integer identifiers as named constants, so other code can look resources up by name.
 */
package app.config;

public final class ConfigResourceIds {
    public static final int aws_bucket_name = 0x7f11004a;
    public static final int aws_identity_pool = 0x7f11004b;

    public static final int datautils_version = 0x7f1100b6;

    public static final int status_bar_notification_info_overflow = 0x7f110378;
}
