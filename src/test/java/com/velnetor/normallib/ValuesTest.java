/*
 * Checks value resources against their names. Strings must be plain, non-blank text, colours whose
 * names end in a hex code or a colour word must hold that colour, and every dimen must be a
 * dimension, with jrmf_dimen_N meaning N dp.
 */
package com.velnetor.normallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyStringIsPlainText() {
        RTable.ids(R.string.class).forEach((name, id) -> {
            CharSequence text = res.getText(id);
            // getText returns a styled CharSequence instead of a String when the string has
            // markup, so this rejects styled strings as well as blank ones.
            assertTrue(name, text instanceof String && !text.toString().isBlank());
        });
    }

    @Test
    public void coloursAreWhatTheirNamesSay() {
        // Only lowercase six- or eight-digit suffixes count here; other names fall through to the
        // word check or are skipped.
        Pattern hex = Pattern.compile("_([0-9a-f]{6}|[0-9a-f]{8})$");
        Pattern plain = Pattern.compile("_(black|white|red|gray|blue|transparent)$");
        int checked = 0;
        for (Map.Entry<String, Integer> colour : RTable.ids(R.color.class).entrySet()) {
            Matcher byHex = hex.matcher(colour.getKey());
            Matcher byWord = plain.matcher(colour.getKey());
            Integer expected = null;
            if (byHex.find()) {
                String digits = byHex.group(1);
                // Six digits get full alpha. Parsing as a long allows eight-digit values above
                // Integer.MAX_VALUE, which the cast then wraps to negative ints. For example,
                // _ff0000 becomes ffff0000, which is 0xffff0000.
                expected = (int) Long.parseLong(digits.length() == 6 ? "ff" + digits : digits, 16);
            } else if (byWord.find()) {
                // transparent maps straight to Color.TRANSPARENT, and every other word goes
                // through Color.parseColor.
                expected = byWord.group(1).equals("transparent") ? Color.TRANSPARENT : Color.parseColor(byWord.group(1));
            }
            if (expected != null) {
                assertEquals(colour.getKey(), (int) expected, res.getColor(colour.getValue(), null));
                checked++;
            }
        }
        // This is the number of colours with such names, so renaming, adding or removing one means
        // updating it.
        assertEquals(52, checked);
    }

    @Test
    public void jrmfDimenNIsNDp() {
        TypedValue value = new TypedValue();
        RTable.ids(R.dimen.class).forEach((name, id) -> {
            // resolve true follows references, so the type check sees the final value.
            res.getValue(id, value, true);
            assertEquals(name, TypedValue.TYPE_DIMENSION, value.type);
            if (name.startsWith("jrmf_dimen_")) {
                // For jrmf_dimen_12, the unit must be dp and the value 12.
                assertEquals(name, TypedValue.COMPLEX_UNIT_DIP, value.getComplexUnit());
                assertEquals(name, Float.parseFloat(name.substring("jrmf_dimen_".length())),
                        TypedValue.complexToFloat(value.data), 0f);
            }
        });
    }
}
