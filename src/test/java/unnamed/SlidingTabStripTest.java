/*
 * Checks SlidingTabStrip's selection indicator by drawing the strip into a Canvas subclass that
 * records every drawRect call with its paint colour. Two equal tabs share a 200 by 40 strip, so
 * each is 100 px wide. The test moves the indicator halfway and then onto the second tab,
 * comparing the first recorded rectangle and its colour each time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.ringtonesound.iringtonex.ringtone.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabStripTest {

    private final List<RectF> rects = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    /** Draws the strip and keeps its first rectangle, the selection indicator. */
    private void draw(SlidingTabStrip strip) {
        // Cleared on each draw, so index 0 is always this draw's first rectangle.
        rects.clear();
        colors.clear();
        strip.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
                colors.add(paint.getColor());
            }
        });
    }

    @Test
    public void indicatorFollowsThePagerAndItsColors() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingTabStrip strip = new SlidingTabStrip(context);
        // Zero width with weight 1 splits the 200 px evenly, the same way SlidingTabLayout adds
        // its titles.
        strip.addView(new View(context), new LinearLayout.LayoutParams(0, 10, 1f));
        strip.addView(new View(context), new LinearLayout.LayoutParams(0, 10, 1f));
        strip.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Measure and layout must run before drawing so the children have positions to read.
        strip.layout(0, 0, 200, 40);
        strip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getIndicatorColor(int position) {
                return Color.GREEN;
            }

            public int getDividerColor(int position) {
                return Color.GREEN;
            }
        });
        // Replaces the custom colorizer
        strip.setSelectedIndicatorColors(Color.RED, Color.BLUE);

        // Halfway from the first tab to the second, 8 dp tall at density 1
        strip.onPageScrolled(0, 0.5f);
        draw(strip);
        // Halfway between tab 0 at 0 to 100 and tab 1 at 100 to 200 gives left 50 and right 150;
        // an 8 px indicator on a 40 px strip starts at 32.
        assertEquals(new RectF(50, 32, 150, 40), rects.get(0));
        // Red and blue mixed at 0.5 give 255 × 0.5 = 127.5 for each channel, truncated to 127.
        assertEquals(Color.rgb(127, 0, 127), (int) colors.get(0));

        strip.onPageScrolled(1, 0f);
        draw(strip);
        // At offset 0 on position 1, the indicator covers the second tab exactly in blue, the
        // second colour, so colours follow tab positions.
        assertEquals(new RectF(100, 32, 200, 40), rects.get(0));
        assertEquals(Color.BLUE, (int) colors.get(0));
    }
}
