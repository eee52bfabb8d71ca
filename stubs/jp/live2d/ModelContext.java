// Stand-in for the Live2D model context (the Live2D renderer is not served by any registry): only
// hands out the shared scratch arrays that Interpolation fills through ParamPivots.
package jp.live2d;

public class ModelContext {
    // Up to 8 interpolating axes are supported: 2^8 = 256 corner indices and 8 t values.
    private static final int MAX_AXES = 8;

    private final short[] tmpPivotTableIndices = new short[1 << MAX_AXES];
    private final float[] tmpT_Array = new float[MAX_AXES];

    public short[] getTmpPivotTableIndicesRef() {
        return tmpPivotTableIndices;
    }

    public float[] getTmpT_ArrayRef() {
        return tmpT_Array;
    }
}
