/*
 * Checks through reflection that every static int field in the listed holder classes is the id of
 * the resource whose entry name equals the field's name, using the resources of the Robolectric
 * application. It also counts the distinct field names across all holders against a fixed total.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code's id holders name resources by number: each number must be the resource of that name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyHolderIdIsTheResourceItNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Set<String> names = new HashSet<>();
        for (Class<?> holder : new Class<?>[] {StringIds.class, DrawableIds.class, ViewIds.class, FlashColors.class,
                app.resources.BoolResources.class, app.resources.DrawableResources.class,
                app.resources.IdResources.class, app.resources.StringResources.class,
                app.pin.resources.ResourceIds.class, app.config.ConfigResourceIds.class,
                app.zaldarel.camera.LauncherIconIds.class}) {
            for (Field field : holder.getDeclaredFields()) {
                // Only static int fields are read, since getInt(null) would throw on an instance
                // field; fields of other types are skipped.
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                    // The holder's simple name is the failure message, so a mismatch names the
                    // class it came from.
                    assertEquals(holder.getSimpleName(), field.getName(), resources.getResourceEntryName(field.getInt(null)));
                    names.add(field.getName());
                }
            }
        }
        // The set counts a name declared in two holders once. Adding or removing any such field
        // changes the total and fails here until the number is updated.
        assertEquals(1016, names.size());
    }
}
