/*
 * Draws tab decorations under a row of title views held as its children. It draws a thick
 * indicator under the selected title, a thin border across the full width, and vertical dividers
 * between titles. onPageScrolled stores the pager's position and offset and invalidates, and
 * onDraw reads that state to slide the indicator and blend its color toward the next tab. Colors
 * come from a custom TabColorizer if one is set, otherwise from the built-in ColorScheme;
 * setSelectedIndicatorColors clears the custom one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ringtonesound.iringtonex.ringtone.R;
import com.ringtonesound.iringtonex.ringtone.SlidingTabLayout;

public class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 8;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int bottomBorderColor;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;
    private final float dividerHeight;
    private final Paint dividerPaint;
    private final ColorScheme defaultColorizer;
    private int selectedPosition;
    private float positionOffset;
    private SlidingTabLayout.TabColorizer customColorizer;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout does not call onDraw by default; without this line none of the decorations
        // appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foregroundColor is the base of both the border color and the default divider
        // color, each with its alpha replaced.
        context.getTheme().resolveAttribute(R.attr.foregroundColor, outValue, true);
        final int themeForegroundColor = outValue.data;

        this.bottomBorderColor = withAlpha(themeForegroundColor,
                DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        this.defaultColorizer = new ColorScheme();
        // A single color means every position gets the same indicator color, so no blending
        // happens.
        this.defaultColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        this.defaultColorizer.setDividerColors(
                withAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

        // Converts dips to pixels; at density 2.0 the border is 4 px and the indicator 16 px.
        this.bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.bottomBorderColor);

        this.selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        this.selectedIndicatorPaint = new Paint();

        // A fraction of the strip height, clamped to 0..1 in onDraw; 0.5 makes dividers half as
        // tall as the strip.
        this.dividerHeight = 0.5f;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
    }

    /**
     * Keeps the red, green and blue of color and replaces only its alpha.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2, and alpha is dropped, so the result is
     * opaque. For example, reds 200 and 100 at ratio 0.25 give 200*0.25 + 100*0.75 = 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * position is the left page being shown; positionOffset runs from 0 toward 1 as the next page
     * slides in.
     */
    public void onPageScrolled(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Several colors are used in turn by position, wrapping around.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // For example, height 48 with dividerHeight 0.5 gives 24 px dividers.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null
                ? customColorizer
                : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index here.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Blending only happens mid-scroll and only when a next tab exists.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is passed as color1, so its weight grows with the offset; at 0.25
                    // the result is a quarter next color and three quarters current color.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Interpolates the edges; a left edge of 0 moving to 100 at offset 0.25 gives 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // Fills the bottom selectedIndicatorThickness pixels; the border drawn next paints
            // over its lowest part.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // Draws childCount - 1 dividers at each title's right edge except the last, so none are
        // drawn for zero or one child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Simple helper class for building a {@link SlidingTabLayout.TabColorizer} for customizing the tab strip
     * indicator/divider colors.
     */
    static class ColorScheme implements SlidingTabLayout.TabColorizer {

        /**
         * Both arrays must be set with at least one color before the getters run; the modulo needs
         * a non-zero length.
         */
        private int[] indicatorColors;
        private int[] dividerColors;

        /**
         * Private, so only code inside SlidingTabStrip can create one.
         */
        private ColorScheme() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around; with two colors, position 3 uses index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }

}
