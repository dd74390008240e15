/*
 * Checks the library's packaged resources under Robolectric: every layout inflates, every drawable
 * is a transparent ColorDrawable, the raw file is empty, and every int constant in the nested R
 * classes names a resource of that package, type and entry name. RTable supplies each R class's
 * constants by name, and those names double as assertion messages.
 */
package com.velnetor.normallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyLayoutInflates() {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        // Passing the parent with attachToRoot false gives the root its layout params without
        // adding the view to the parent. A layout that cannot inflate throws and fails the test.
        RTable.ids(R.layout.class).forEach((name, id) -> assertNotNull(name, inflater.inflate(id, parent, false)));
    }

    @Test
    public void everyDrawableLoadsAsABlankPlaceholder() {
        // The cast throws for anything that is not a ColorDrawable, so every drawable must be a
        // plain colour equal to Color.TRANSPARENT.
        RTable.ids(R.drawable.class).forEach((name, id) ->
                assertEquals(name, Color.TRANSPARENT, ((ColorDrawable) context.getDrawable(id)).getColor()));
    }

    @Test
    public void rawFileOpensBlank() throws IOException {
        try (InputStream in = res.openRawResource(R.raw.njrmf360)) {
            // read returning -1 on the first call means the stream is empty.
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void everyConstantIsAResourceOfItsTypeAndName() {
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // R.styleable's int fields are indexes into attr arrays, not resource ids, so they
            // would fail the lookups below.
            if (type == R.styleable.class) {
                continue;
            }
            for (Map.Entry<String, Integer> constant : RTable.ids(type).entrySet()) {
                int id = constant.getValue();
                assertEquals(constant.getKey(), "com.velnetor.normallib", res.getResourcePackageName(id));
                assertEquals(constant.getKey(), type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(constant.getKey(), res.getResourceEntryName(id));
                checked++;
            }
        }
        // This is the total across all checked classes, so adding or removing a resource means
        // updating it.
        assertEquals(752, checked);
    }
}
