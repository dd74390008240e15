/*
 * Checks attr formats, styles, themes and animations through Android's styled-attribute and
 * animation APIs under Robolectric. One AttributeSet carries a raw string for every custom attr,
 * and each styleable array then picks out its own attrs, so the same set feeds several views'
 * checks. Style checks read values either from one explicit default style or from every R.style
 * entry whose name encodes the expected result. The animation test drives each anim through at and
 * shift, which sample the transformation at the first and last moment of its duration.
 */
package com.velnetor.normallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StylesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void styleableIndexesReadTheirAttrsInTheirFormats() {
        // Values are given as they would appear in XML. Each is parsed by the format its attr
        // declares, so a changed format shows up below as a different value or type.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.jrmf_borderRadius, "4dp")
                .addAttribute(R.attr.jrmf_type, "round")
                .addAttribute(R.attr.bankground, "#ff0000")
                .addAttribute(R.attr.content, "Title")
                .addAttribute(R.attr.isBackFinish, "true")
                .addAttribute(R.attr.leftIcon, "@drawable/crown")
                .addAttribute(R.attr.civ_border_color, "#00ff00")
                .addAttribute(R.attr.civ_border_overlay, "true")
                .addAttribute(R.attr.civ_border_width, "2dp")
                .addAttribute(R.attr.civ_fill_color, "#0000ff")
                .addAttribute(R.attr.allowEmpty, "true")
                .addAttribute(R.attr.hintText, "Hint")
                .addAttribute(R.attr.textSize, "14sp")
                .addAttribute(R.attr.validationMessage, "Wrong")
                .addAttribute(R.attr.validatorType, "email")
                .addAttribute(R.attr.gpvGridColor, "#111111")
                .addAttribute(R.attr.gpvLineColor, "#222222")
                .addAttribute(R.attr.gpvLineWidth, "3dp")
                .addAttribute(R.attr.gpvPasswordLength, "6")
                .addAttribute(R.attr.gpvPasswordTransformation, "*")
                .addAttribute(R.attr.gpvPasswordType, "textWebPassword")
                .addAttribute(R.attr.gpvTextColor, "#333333")
                .addAttribute(R.attr.gpvTextSize, "18sp")
                .addAttribute(R.attr.backgroud, "#444444")
                .addAttribute(R.attr.title_color, "#555555")
                .addAttribute(R.attr.title_size, "20sp")
                .build();

        // The dimension checks in this test expect one dp and one sp to equal one pixel, e.g.
        // "4dp" reads back as 4f.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.Jrmf_RoundImageView);
        assertEquals(4f, a.getDimension(R.styleable.Jrmf_RoundImageView_jrmf_borderRadius, 0), 0f);
        // An enum value comes back as the integer its attr declares for the name, here 1 for
        // "round". Changing that declared value breaks this check.
        assertEquals(1, a.getInt(R.styleable.Jrmf_RoundImageView_jrmf_type, -1));

        a = context.obtainStyledAttributes(set, R.styleable.Jrmf_Rp_ActionBarView);
        // A six-digit colour gains full alpha, so "#ff0000" reads as 0xffff0000.
        assertEquals(0xffff0000, a.getColor(R.styleable.Jrmf_Rp_ActionBarView_bankground, 0));
        assertEquals("Title", a.getString(R.styleable.Jrmf_Rp_ActionBarView_content));
        assertTrue(a.getBoolean(R.styleable.Jrmf_Rp_ActionBarView_isBackFinish, false));
        // Asserting the type as well as the value fixes the attr's declared format as boolean.
        assertEquals(TypedValue.TYPE_INT_BOOLEAN, a.getType(R.styleable.Jrmf_Rp_ActionBarView_isBackFinish));
        // A reference value resolves "@drawable/crown" to that drawable's id.
        assertEquals(R.drawable.crown, a.getResourceId(R.styleable.Jrmf_Rp_ActionBarView_leftIcon, 0));

        a = context.obtainStyledAttributes(set, R.styleable.Jrmf_b_CircleImageView);
        assertEquals(0xff00ff00, a.getColor(R.styleable.Jrmf_b_CircleImageView_civ_border_color, 0));
        assertTrue(a.getBoolean(R.styleable.Jrmf_b_CircleImageView_civ_border_overlay, false));
        assertEquals(TypedValue.TYPE_INT_BOOLEAN, a.getType(R.styleable.Jrmf_b_CircleImageView_civ_border_overlay));
        assertEquals(2f, a.getDimension(R.styleable.Jrmf_b_CircleImageView_civ_border_width, 0), 0f);
        assertEquals(0xff0000ff, a.getColor(R.styleable.Jrmf_b_CircleImageView_civ_fill_color, 0));

        a = context.obtainStyledAttributes(set, R.styleable.Jrmf_b_FloatingLabelTextView);
        assertTrue(a.getBoolean(R.styleable.Jrmf_b_FloatingLabelTextView_allowEmpty, false));
        assertEquals(TypedValue.TYPE_INT_BOOLEAN, a.getType(R.styleable.Jrmf_b_FloatingLabelTextView_allowEmpty));
        assertEquals("Hint", a.getString(R.styleable.Jrmf_b_FloatingLabelTextView_hintText));
        assertEquals(14f, a.getDimension(R.styleable.Jrmf_b_FloatingLabelTextView_textSize, 0), 0f);
        assertEquals("Wrong", a.getString(R.styleable.Jrmf_b_FloatingLabelTextView_validationMessage));
        // "email" must map to 2 in this attr's enum.
        assertEquals(2, a.getInt(R.styleable.Jrmf_b_FloatingLabelTextView_validatorType, -1));

        a = context.obtainStyledAttributes(set, R.styleable.Jrmf_b_GridPasswordView);
        assertEquals(0xff111111, a.getColor(R.styleable.Jrmf_b_GridPasswordView_gpvGridColor, 0));
        assertEquals(0xff222222, a.getColor(R.styleable.Jrmf_b_GridPasswordView_gpvLineColor, 0));
        assertEquals(3f, a.getDimension(R.styleable.Jrmf_b_GridPasswordView_gpvLineWidth, 0), 0f);
        assertEquals(6, a.getInt(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordLength, 0));
        // TYPE_INT_DEC shows the length is stored as a plain integer, not as a dimension or a
        // string.
        assertEquals(TypedValue.TYPE_INT_DEC, a.getType(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordLength));
        assertEquals("*", a.getString(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordTransformation));
        // "textWebPassword" must map to 3.
        assertEquals(3, a.getInt(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordType, -1));
        assertEquals(0xff333333, a.getColor(R.styleable.Jrmf_b_GridPasswordView_gpvTextColor, 0));
        assertEquals(18f, a.getDimension(R.styleable.Jrmf_b_GridPasswordView_gpvTextSize, 0), 0f);

        a = context.obtainStyledAttributes(set, R.styleable.Jrmf_b_TitleBar);
        assertEquals(0xff444444, a.getColor(R.styleable.Jrmf_b_TitleBar_backgroud, 0));
        assertEquals(0xff555555, a.getColor(R.styleable.Jrmf_b_TitleBar_title_color, 0));
        assertEquals(20f, a.getDimension(R.styleable.Jrmf_b_TitleBar_title_size, 0), 0f);
    }

    @Test
    public void gridPasswordViewStyleSetsTheGpvAttrs() {
        // With no attribute set and no default style attr, every value comes from the style passed
        // as defStyleRes, so this reads exactly what that style declares.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.Jrmf_b_GridPasswordView,
                0, R.style.Jrmf_b_GridPasswordView);
        assertEquals(6, a.getInt(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordLength, 0));
        // Getting 0 rather than the default -1 shows that the style does set a password type.
        assertEquals(0, a.getInt(R.styleable.Jrmf_b_GridPasswordView_gpvPasswordType, -1));
        assertEquals(Color.BLACK, a.getColor(R.styleable.Jrmf_b_GridPasswordView_gpvTextColor, 0));
        assertEquals(16f, a.getDimension(R.styleable.Jrmf_b_GridPasswordView_gpvTextSize, 0), 0f);
    }

    @Test
    public void textStyleGivesItsColourAndSizeInSp() {
        // Style names such as text_red_14 state their colour and size. Group 1 is a colour name
        // for Color.parseColor, and group 2 is the size in sp.
        Pattern textStyle = Pattern.compile("text_([a-z]+)_(\\d+)");
        // Results come back in this array's order, so index 0 is the size and index 1 is the
        // colour.
        int[] attrs = {android.R.attr.textSize, android.R.attr.textColor};
        RTable.ids(R.style.class).forEach((name, id) -> {
            Matcher m = textStyle.matcher(name);
            // Styles whose names do not match are skipped rather than failed.
            if (!m.matches()) {
                return;
            }
            TypedArray a = context.obtainStyledAttributes(id, attrs);
            // peekValue keeps the raw complex value, so the unit is checked and not only the pixel
            // size.
            TypedValue size = a.peekValue(0);
            assertEquals(name, TypedValue.COMPLEX_UNIT_SP, size.getComplexUnit());
            // For text_red_14 the size must be exactly 14 sp.
            assertEquals(name, Float.parseFloat(m.group(2)), TypedValue.complexToFloat(size.data), 0f);
            assertEquals(name, Color.parseColor(m.group(1)), a.getColor(1, 0));
        });
    }

    @Test
    public void dialogThemesAreUntitledDialogsAndAnimationStylesNameTheAnims() {
        int[] window = {android.R.attr.windowIsFloating, android.R.attr.windowNoTitle,
                android.R.attr.windowAnimationStyle};
        for (int id : new int[] {R.style.Jrmf_b_DialogTheme, R.style.jrmf_b_dialog,
                R.style.jrmf_rp_commondialog, R.style.Jrmf_w_ActionSheetDialogStyle}) {
            // A fresh theme for each style stops attributes from an earlier style from carrying
            // into the next check.
            Resources.Theme theme = context.getResources().newTheme();
            // Passing force as true lets the style's values replace any already in the theme.
            theme.applyStyle(id, true);
            TypedArray a = theme.obtainStyledAttributes(window);
            // Index 0 is windowIsFloating and index 1 is windowNoTitle, and both must be true for
            // every listed style.
            assertTrue(a.getBoolean(0, false));
            assertTrue(a.getBoolean(1, false));
            if (id == R.style.Jrmf_w_ActionSheetDialogStyle) {
                // Only the action sheet style has its window animation style checked.
                assertEquals(R.style.Jrmf_w_ActionSheetDialogAnimation, a.getResourceId(2, 0));
            }
        }
        int[] anims = {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation};
        // Both animation styles must name the same enter and exit anims.
        for (int id : new int[] {R.style.Jrmf_w_ActionSheetDialogAnimation, R.style.Jrmf_Rp_AnimBottom}) {
            TypedArray a = context.obtainStyledAttributes(id, anims);
            assertEquals(R.anim.jrmf_w_actionsheet_dialog_in, a.getResourceId(0, 0));
            assertEquals(R.anim.jrmf_w_actionsheet_dialog_out, a.getResourceId(1, 0));
        }
    }

    @Test
    public void eachAnimationMovesAsItsNameSays() {
        // fade_out starts fully opaque and ends fully transparent.
        assertEquals(1f, at(R.anim.jrmf_rp_fade_out, false).getAlpha(), 0f);
        assertEquals(0f, at(R.anim.jrmf_rp_fade_out, true).getAlpha(), 0f);
        // Slides to the right move by the parent's width (100), the action sheet by its own height (20).
        assertEquals(100f, shift(R.anim.jrmf_rp_slide_right_in, false, Matrix.MTRANS_X), 0f);
        // Each slide ends where its opposite starts: in goes from the offset to 0, and out goes
        // from 0 to the offset.
        assertEquals(0f, shift(R.anim.jrmf_rp_slide_right_in, true, Matrix.MTRANS_X), 0f);
        assertEquals(0f, shift(R.anim.jrmf_rp_slide_right_out, false, Matrix.MTRANS_X), 0f);
        assertEquals(100f, shift(R.anim.jrmf_rp_slide_right_out, true, Matrix.MTRANS_X), 0f);
        assertEquals(20f, shift(R.anim.jrmf_w_actionsheet_dialog_in, false, Matrix.MTRANS_Y), 0f);
        assertEquals(0f, shift(R.anim.jrmf_w_actionsheet_dialog_in, true, Matrix.MTRANS_Y), 0f);
        assertEquals(0f, shift(R.anim.jrmf_w_actionsheet_dialog_out, false, Matrix.MTRANS_Y), 0f);
        assertEquals(20f, shift(R.anim.jrmf_w_actionsheet_dialog_out, true, Matrix.MTRANS_Y), 0f);
    }

    /**
     * Returns the transformation of the given anim at its first moment, or at its last when end is
     * true.
     */
    private Transformation at(int anim, boolean end) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        // The view is 10 by 20 inside a 100 by 200 parent, and these sizes fix the 100 and 20
        // offsets the slide checks expect.
        animation.initialize(10, 20, 100, 200);
        // Starting at time 0 makes time 0 the first frame and the duration the last frame.
        animation.setStartTime(0);
        // With a zero duration the start and end samples would not be separate moments, so the
        // end-state checks would prove nothing.
        assertFalse(animation.getDuration() == 0);
        Transformation transformation = new Transformation();
        // Sampling at exactly the duration gives the final state, and sampling at 0 gives the
        // initial one.
        animation.getTransformation(end ? animation.getDuration() : 0, transformation);
        return transformation;
    }

    private float shift(int anim, boolean end, int axis) {
        float[] values = new float[9];
        // getValues fills the 3x3 matrix row by row, so MTRANS_X and MTRANS_Y index the
        // translation entries.
        at(anim, end).getMatrix().getValues(values);
        return values[axis];
    }
}
