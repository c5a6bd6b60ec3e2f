/*
 * Defines four int constants as blank finals set in the static block, so other classes read them
 * here at run time rather than inlining them.
 */
package app.res;

public final class FlashColors
{
    public static final int flash_color_black;
    public static final int flash_color_cyan;
    public static final int flash_color_random;
    public static final int flash_color_transparent;

    static
    {
        flash_color_black = 2130903040;
        flash_color_cyan = 2130903041;
        flash_color_random = 2130903042;
        flash_color_transparent = 2130903043;
    }
}
