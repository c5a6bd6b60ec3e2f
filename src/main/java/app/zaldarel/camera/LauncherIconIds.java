/*
 * Holds the launcher icon's resource identifier as a named constant.
 */
package app.zaldarel.camera;

public final class LauncherIconIds {
    // Launcher icons
    public static final int ic_launcher = 0x7f0e0000;
}
