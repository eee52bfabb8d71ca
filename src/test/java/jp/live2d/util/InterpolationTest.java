package jp.live2d.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

import jp.live2d.ModelContext;
import jp.live2d.param.ParamPivots;

/**
 * Interpolation over a pivot grid. A field that is linear along each axis is blended back
 * exactly, so every unrolled case (1 to 4 axes between pivots) and the general one can be checked
 * against the field itself.
 */
public class InterpolationTest {
    /**
     * Spans of width 1 and 2, so t is checked over unequal spacing.
     */
    private static final float[] PIVOTS = {0, 1, 3};

    /** Axis k's value: between pivots 0 and 1 (t = 0.7) or 1 and 3 (t = 0.6), or on pivot 1 when k is len. */
    private static float value(int k, int len) {
        return (k == len) ? 1 : (k % 2 == 0) ? 0.7f : 2.2f;
    }

    /** len axes sit between pivots; one more axis sits on a pivot. */
    private static ParamPivots params(int len) {
        float[] values = new float[len + 1];
        float[][] pivots = new float[len + 1][];
        for (int k = 0; k <= len; k++) {
            values[k] = value(k, len);
            pivots[k] = PIVOTS;
        }
        return new ParamPivots(values, pivots);
    }

    /** The value at a grid point: the sum of (k + 1) times each axis's pivot value. */
    private static float field(int axes, int flat) {
        // Linear in each axis's pivot value, so blending the corners gives the field at the axis
        // values, which is what expected sums.
        float sum = 0;
        for (int k = 0; k < axes; k++) {
            sum += (k + 1) * PIVOTS[flat % PIVOTS.length];
            flat /= PIVOTS.length;
        }
        return sum;
    }

    private static float expected(int len) {
        float sum = 0;
        for (int k = 0; k <= len; k++) {
            sum += (k + 1) * value(k, len);
        }
        return sum;
    }

    @Test
    public void floatsIntsAndVerticesBlendTheCornersForEveryAxisCount() {
        // len 0 has no axis to blend, 1 to 4 reach the unrolled cases, and 5 reaches the general
        // one.
        for (int len = 0; len <= 5; len++) {
            // Every grid point of len + 1 axes of three pivots: 3^(len + 1), e.g. 27 for len 2.
            int count = (int) Math.pow(PIVOTS.length, len + 1);
            float[] points = new float[count];
            int[] scaled = new int[count];
            ArrayList<float[]> pivotPoints = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                points[i] = field(len + 1, i);
                // Scaled by 10000 so the int path keeps four decimals.
                scaled[i] = Math.round(10000 * points[i]);
                // Two vertices of x, y each: (p, -p) and (2p, 0).
                pivotPoints.add(new float[] {points[i], -points[i], 2 * points[i], 0});
            }

            ModelContext mc = new ModelContext();
            assertEquals("len " + len, expected(len), Interpolation.interpolateFloats(mc, params(len), new boolean[1], points), 1e-3);

            // Each int stage truncates, so the result may fall short by up to one per axis.
            assertEquals(10000 * expected(len), Interpolation.interpolateInts(mc, params(len), new boolean[1], scaled), len + 1);

            // Two vertices, written from offset 1 with a step of 3.
            float[] vertices = new float[7];
            Interpolation.interpolateVertices(mc, params(len), new boolean[1], 2, pivotPoints, vertices, 1, 3);
            assertEquals(expected(len), vertices[1], 1e-3);
            assertEquals(-expected(len), vertices[2], 1e-3);
            assertEquals(2 * expected(len), vertices[4], 1e-3);
            assertEquals(0, vertices[5], 1e-3);
        }
    }

    @Test
    public void intsTruncateEachStageButRoundTheGeneralCase() {
        // One axis at t = 0.5 between 0 and 3 gives 1.5, truncated to 1.
        ParamPivots one = new ParamPivots(new float[] {0.5f}, new float[][] {{0, 1}});
        assertEquals(1, Interpolation.interpolateInts(new ModelContext(), one, new boolean[1], new int[] {0, 3}));

        // Five axes at t = 0.5 over corners that are 3 on axis 0's upper side give 1.5, rounded to 2.
        float[] values = {0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
        float[][] pivots = {{0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, 1}};
        // Five axes of two pivots give 2^5 = 32 corners, and odd indices are axis 0's upper side.
        int[] points = new int[32];
        for (int i = 0; i < 32; i++) {
            points[i] = (i % 2) * 3;
        }
        assertEquals(2, Interpolation.interpolateInts(new ModelContext(), new ParamPivots(values, pivots), new boolean[1], points));
    }
}
