package app.document.capture;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.Random;

/**
 * Reads the flash colours from the colour arrays in the resources (app.res.FlashColors).
 */
public class ResourceConfig {
    public final Resources resources;
    public final Random random = new Random();

    public ResourceConfig(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns one colour of the array: a random entry when random is set, otherwise the first.
     */
    public int pick(int arrayRes, boolean random) {
        TypedArray colors = resources.obtainTypedArray(arrayRes);
        try {
            int index = random ? this.random.nextInt(colors.length()) : 0;
            return colors.getColor(index, 0);
        } finally {
            colors.recycle();
        }
    }
}
