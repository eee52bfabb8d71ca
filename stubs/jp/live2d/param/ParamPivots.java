// Stand-in for the Live2D parameter pivots (the Live2D renderer is not served by any registry):
// holds each axis's current value and pivots, and finds the grid corners and t values that
// Interpolation blends.
package jp.live2d.param;

import jp.live2d.ModelContext;

public class ParamPivots {
    private final float[] values;
    private final float[][] pivots;

    // Filled by calcPivotCount: the lower pivot index and t of every axis, and the axes whose
    // value lies strictly between two pivots, in axis order.
    private final int[] lowerIndices;
    private final float[] ts;
    private final int[] interpAxes;

    /**
     * values[k] is the current value of axis k and pivots[k] its pivot values in ascending order.
     * The pivot grid is flattened with axis 0 varying fastest.
     */
    public ParamPivots(float[] values, float[][] pivots) {
        this.values = values;
        this.pivots = pivots;
        lowerIndices = new int[values.length];
        ts = new float[values.length];
        interpAxes = new int[values.length];
    }

    /**
     * Returns how many axes have their value strictly between two neighbouring pivots. A value on
     * a pivot, or outside the pivot range, is clamped to that pivot and not counted. mc and
     * isForward are neither read nor written.
     */
    public int calcPivotCount(ModelContext mc, boolean[] isForward) {
        int count = 0;
        for (int k = 0; k < values.length; k++) {
            float v = values[k];
            float[] p = pivots[k];
            int last = p.length - 1;
            lowerIndices[k] = 0;
            ts[k] = 0;

            if (v <= p[0]) {
                lowerIndices[k] = 0;
            } else if (v >= p[last]) {
                lowerIndices[k] = last;
            } else {
                // Finds the pivot span [p[i], p[i+1]) holding v.
                int i = 0;
                while (v >= p[i + 1]) {
                    i++;
                }
                lowerIndices[k] = i;
                if (v > p[i]) {
                    ts[k] = (v - p[i]) / (p[i + 1] - p[i]);
                    interpAxes[count] = k;
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Fills directs[0 .. 2^len-1] with flat grid indices of the corners around the current values
     * and t_array[0 .. len-1] with the t of each interpolating axis. Corner bit j selects the upper
     * pivot on the j-th interpolating axis. Must follow calcPivotCount, whose result is len.
     */
    public void calcPivotIndices(short[] directs, float[] t_array, int len) {
        // Flat index of the lower corner, and the stride of every axis in the flattened grid.
        int[] strides = new int[values.length];
        int base = 0;
        int stride = 1;
        for (int k = 0; k < values.length; k++) {
            strides[k] = stride;
            base += lowerIndices[k] * stride;
            stride *= pivots[k].length;
        }

        for (int j = 0; j < len; j++) {
            t_array[j] = ts[interpAxes[j]];
        }

        int cornerCount = 1 << Math.max(len, 0);
        for (int c = 0; c < cornerCount; c++) {
            int flat = base;
            for (int j = 0; j < len; j++) {
                if ((c & (1 << j)) != 0) {
                    flat += strides[interpAxes[j]];
                }
            }
            directs[c] = (short) flat;
        }
    }
}
