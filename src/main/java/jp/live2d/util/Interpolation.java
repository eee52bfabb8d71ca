/*
 * Blends values stored at the corners of a grid of parameter pivots, with one blend factor per
 * parameter. Each method first asks drawParams how many parameters are in play (len). It then has
 * drawParams fill two arrays taken from mc: directs, the indices of the 2^len corner values, and
 * t_array, one factor per parameter. The result is a multilinear mix: bit j of a corner's position
 * in directs picks t_array[j] or 1 - t_array[j] as its factor for parameter j. Counts up to four
 * are written out by hand, and larger counts go through a general loop over all corners.
 */
package jp.live2d.util;

import java.util.ArrayList;

import jp.live2d.ModelContext;
import jp.live2d.param.ParamPivots;

public class Interpolation {
  /**
   * Returns one float. With points 10 and 20 at directs[0] and directs[1] and t_array[0] = 0.25,
   * len 1 gives 10 + 0.25 * 10 = 12.5. For len 2, two such blends along the first parameter are
   * then mixed by t_array[1].
   */
  public static float interpolateFloats(ModelContext mc, ParamPivots drawParams, boolean isForward[], float points[]) {
    // The count must be obtained first, since calcPivotIndices takes it to know how many indices
    // and factors to fill.
    int len = drawParams.calcPivotCount(mc, isForward);
    short directs[] = mc.getTmpPivotTableIndicesRef();
    float t_array[] = mc.getTmpT_ArrayRef();
    drawParams.calcPivotIndices(directs, t_array, len);
    
    // With no parameters to blend, the single value at directs[0] is returned as is.
    if (len <= 0) return points[directs[0]];
    else if (len == 1)  {
      return points[directs[0]] + t_array[0] *(points[directs[1]] - points[directs[0]]);
    } else if (len == 2) {
      return (1.0f - t_array[1]) * (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]])) + t_array[1] * (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]]));
    } else if (len == 3) {
      return (1 - t_array[2]) 
        * ((1 - t_array[1]) * (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]]))  + t_array[1] * (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]])))
               + t_array[2] 
         *  ((1 - t_array[1]) * (+ points[directs[4]] + t_array[0] * (points[directs[5]] - points[directs[4]]))
                            + t_array[1] * (+ points[directs[6]] + t_array[0]  * (points[directs[7]] - points[directs[6]]))
        );
    } else if (len == 4) {
      return (1 - t_array[3])
            *  ((1 - t_array[2]) * ((1 - t_array[1]) * (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]])) + t_array[1] * (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]]))) +
                        t_array[2] * ((1 - t_array[1]) * (points[directs[4]] + t_array[0] * (points[directs[5]] - points[directs[4]])) + t_array[1] * (points[directs[6]] + t_array[0] * (points[directs[7]] - points[directs[6]]))))
           + t_array[3]
            *  ((1 - t_array[2]) * ((1 - t_array[1]) * (points[directs[8]] + t_array[0] * (points[directs[9]] - points[directs[8]])) + t_array[1] * (points[directs[10]] + t_array[0] * (points[directs[11]] - points[directs[10]]))) +
                        t_array[2] * ((1 - t_array[1]) * (points[directs[12]] + t_array[0] * (points[directs[13]] - points[directs[12]])) + t_array[1] * (points[directs[14]] + t_array[0] * (points[directs[15]] - points[directs[14]]))));
    } else {
      // The corner count doubles with each parameter, so len 5 uses 32 values; these arrays are
      // allocated on every call.
      int pcount = (1 << len);
      float myw[] = new float[pcount];
      
      // Each corner's weight is the product of one factor per parameter, taken from the bits of i
      // from low to high. With len 5 and i = 5 (binary 00101) it is t0 * (1 - t1) * t2 * (1 - t3)
      // * (1 - t4).
      for (int i = 0; i < pcount; i++) {
        float w = 1.0f;
        int ii = i;
        for (int j = 0; j < len; j++) {
          w *= (ii % 2 == 0) ? (1.0f - t_array[j]) : t_array[j];
          ii /= 2;
        }
        
        myw[i] = w;
      }
      
      float values[] = new float[pcount];
      for (int i = 0; i < pcount; i++) {
        // Corner values are gathered first, so the weighted sum below reads a plain array.
        values[i] = points[directs[i]];
      }
      
      {
        float value = 0;
        
        // Across all corners the weights multiply out to 1, so the sum is a weighted average of
        // the corner values.
        for (int i = 0; i < pcount; i++) {
          value += myw[i] * values[i];
        }
        
        return value;
      }
    }
  }
  
  /**
   * Same blend as interpolateFloats, but for int values. With points 0 and 3 and t_array[0] = 0.5,
   * len 1 gives (int) 1.5 = 1.
   */
  public static int interpolateInts(ModelContext mc, ParamPivots drawParams, boolean isInstant[], int points[]) {
    int len = drawParams.calcPivotCount(mc, isInstant);
    short directs[] = mc.getTmpPivotTableIndicesRef();
    float t_array[] = mc.getTmpT_ArrayRef();
    drawParams.calcPivotIndices(directs, t_array, len);
    
    // 各段の補間結果はその都度 int に切り捨てる
    if (len <= 0) return points[directs[0]];
    else if (len == 1)  {
      return (int) (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]]));
    } else if (len == 2) {
      return (int) (
        (int) (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]])) + t_array[1] 
        * ((int) (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]]))
                - (int) (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]])))
      );
    } else if (len == 3) {
      // Pairs are blended along the first parameter, those results pairwise along the second, then
      // the last two along the third. Since each stage holds an int, the result can differ
      // slightly from interpolateFloats on the same data.
      int v01 = (int) (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]]));
      int v23 = (int) (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]]));
      int v45 = (int) (points[directs[4]] + t_array[0] * (points[directs[5]] - points[directs[4]]));
      int v67 = (int) (points[directs[6]] + t_array[0] * (points[directs[7]] - points[directs[6]]));
      int v0123 = (int) (v01 + t_array[1] * (v23 - v01));
      int v4567 = (int) (v45 + t_array[1] * (v67 - v45));
      return (int) (v0123 + t_array[2] * (v4567 - v0123));
      
    } else if (len == 4) {
      int v01 = (int) (points[directs[0]] + t_array[0] * (points[directs[1]] - points[directs[0]]));
      int v23 = (int) (points[directs[2]] + t_array[0] * (points[directs[3]] - points[directs[2]]));
      int v45 = (int) (points[directs[4]] + t_array[0] * (points[directs[5]] - points[directs[4]]));
      int v67 = (int) (points[directs[6]] + t_array[0] * (points[directs[7]] - points[directs[6]]));
      int v89 = (int) (points[directs[8]] + t_array[0] * (points[directs[9]] - points[directs[8]]));
      int v1011 = (int) (points[directs[10]] + t_array[0] * (points[directs[11]] - points[directs[10]]));
      int v1213 = (int) (points[directs[12]] + t_array[0] * (points[directs[13]] - points[directs[12]]));
      int v1415 = (int) (points[directs[14]] + t_array[0] * (points[directs[15]] - points[directs[14]]));
      int v0123 = (int) (v01 + t_array[1] * (v23 - v01));
      int v4567 = (int) (v45 + t_array[1] * (v67 - v45));
      int v891011 = (int) (v89 + t_array[1] * (v1011 - v89));
      int v12131415 = (int) (v1213 + t_array[1] * (v1415 - v1213));
      int v0to7 = (int) (v0123 + t_array[2] * (v4567 - v0123));
      int v8to15 = (int) (v891011 + t_array[2] * (v12131415 - v891011));
      return (int) (v0to7 + t_array[3] * (v8to15 - v0to7));
    } else {
      int pcount = (1 << len);
      float myw[] = new float[pcount];
      
      for (int i = 0; i < pcount; i++) {
        float w = 1.0f;
        int ii = i;
        for (int j = 0; j < len; j++) {
          w *= (ii % 2 == 0) ? (1.0f - t_array[j]) : t_array[j];
          ii /= 2;
        }
        
        myw[i] = w;
      }
      
      float values[] = new float[pcount];
      for (int i = 0; i < pcount; i++) {
        values[i] = points[directs[i]];
      }
      
      {
        float value = 0;
        
        for (int i = 0; i < pcount; i++) {
          value += myw[i] * values[i];
        }
        
        // The written-out cases cast directly and so drop the fraction, but this branch adds 0.5
        // first, so 1.5 becomes 2. For non-negative values that rounds to the nearest int.
        return (int) (value + 0.5f);
      }
    }
  }

  /**
   * Blends whole vertex arrays. Each entry of pivotPoints is a float[] of x,y pairs for one pivot.
   * Blended pairs go into points from offset onward, moving step floats per vertex so the output
   * can be interleaved with other data. With vcount 3, offset 1 and step 4, the pairs land at
   * indices 1-2, 5-6 and 9-10.
   */
  public static void interpolateVertices(ModelContext mc, ParamPivots drawParams, boolean isForward[], int vcount, ArrayList pivotPoints, float points[], int offset, int step) {
    int len = drawParams.calcPivotCount(mc, isForward);
    short directs[] = mc.getTmpPivotTableIndicesRef();
    float t_array[] = mc.getTmpT_ArrayRef();
    drawParams.calcPivotIndices(directs, t_array, len);
    
    // Two floats per vertex, x then y.
    int length = vcount * 2;
    // With no parameters, the vertices of the single pivot at directs[0] are used unchanged.
    if (len <= 0) {
      float p[] = (float[]) pivotPoints.get(directs[0]);
      
      // When output is packed from index 0, the pivot's first vcount pairs are copied in one call.
      if(step == 2 && offset == 0)
      {
        // コピーの場合
        System.arraycopy(p, 0, points, 0, length);
      }
      else
      {
        for (int off = 0; off < length; off += 2) {
          points[offset] = p[off];
          points[offset + 1] = p[off + 1];
          offset += step;
        }
      }
    } else if (len == 1)  {
      float p1[] = (float[]) pivotPoints.get(directs[0]);
      float p2[] = (float[]) pivotPoints.get(directs[1]);
      
      float t = t_array[0];
      float tinv = 1.0f - t;
      
      // The loop header and the off++ inside it together advance off by two, so each pass handles
      // one x,y pair.
      for (int off = 0; off < length; off++) {
        points[offset] = p1[off] * tinv + p2[off] * t;
        off++;
        points[offset + 1] = p1[off] * tinv + p2[off] * t;

        offset += step;
      }
    } else if (len == 2) {
      float p1[] = (float[]) pivotPoints.get(directs[0]);
      float p2[] = (float[]) pivotPoints.get(directs[1]);
      float p3[] = (float[]) pivotPoints.get(directs[2]);
      float p4[] = (float[]) pivotPoints.get(directs[3]);
      
      float t1 = t_array[0];
      float t2 = t_array[1];
      
      float tinv1 = 1.0f - t1;
      float tinv2 = 1.0f - t2;
      
// 多分最適化(^^;)
float ww1 = tinv1 * tinv2;
// Corner weights are computed once, outside the vertex loop. ww1 to ww4 match p1 to p4, the
// corners at positions 0 to 3, whose bits choose 1 - t or t for each parameter as in the general
// branch.
float ww2 = t1 * tinv2;
float ww3 = tinv1 * t2;
float ww4 = t1 * t2;

      
      for (int off = 0; off < length; off++) {
        points[offset] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off];
        off++;
        points[offset + 1] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off];

        offset += step;
      }
      
    } else if (len == 3) {
      float p1[] = (float[]) pivotPoints.get(directs[0]);
      float p2[] = (float[]) pivotPoints.get(directs[1]);
      float p3[] = (float[]) pivotPoints.get(directs[2]);
      float p4[] = (float[]) pivotPoints.get(directs[3]);
      
      float p5[] = (float[]) pivotPoints.get(directs[4]);
      float p6[] = (float[]) pivotPoints.get(directs[5]);
      float p7[] = (float[]) pivotPoints.get(directs[6]);
      float p8[] = (float[]) pivotPoints.get(directs[7]);

      
      float t1 = t_array[0];
      float t2 = t_array[1];
      float t3 = t_array[2];
              
      float tinv1 = 1.0f - t1;
      float tinv2 = 1.0f - t2;
      float tinv3 = 1.0f - t3;
      
  // 多分最適化(^^;)
  float ww1 = tinv3 * tinv2 * tinv1;
  float ww2 = tinv3 * tinv2 * t1;
  float ww3 = tinv3 * t2 * tinv1;
  float ww4 = tinv3 * t2 * t1;
  
  // ww5 to ww8 carry t3 rather than 1 - t3 because they weight p5 to p8, the corners at directs[4]
  // to directs[7], whose third bit is set.
  float ww5 = tinv2 * t3 * tinv1;
  float ww6 = tinv2 * t3 * t1;
  float ww7 = t3 * t2 * tinv1;
  float ww8 = t3 * t2 * t1;
      
      for (int off = 0; off < length; off++) {
        points[offset] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off] 
                      +   ww5 * p5[off] + ww6 * p6[off] + ww7 * p7[off] + ww8 * p8[off];
        off++;
        points[offset + 1] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off] 
        +   ww5 * p5[off] + ww6 * p6[off] + ww7 * p7[off] + ww8 * p8[off];

        offset += step;
      }
    } else if (len == 4) {
    
      float p1[] = (float[]) pivotPoints.get(directs[0]);
      float p2[] = (float[]) pivotPoints.get(directs[1]);
      float p3[] = (float[]) pivotPoints.get(directs[2]);
      float p4[] = (float[]) pivotPoints.get(directs[3]);
      
      float p5[] = (float[]) pivotPoints.get(directs[4]);
      float p6[] = (float[]) pivotPoints.get(directs[5]);
      float p7[] = (float[]) pivotPoints.get(directs[6]);
      float p8[] = (float[]) pivotPoints.get(directs[7]);

      float p9[] = (float[]) pivotPoints.get(directs[8]);
      float p10[] = (float[]) pivotPoints.get(directs[9]);
      float p11[] = (float[]) pivotPoints.get(directs[10]);
      float p12[] = (float[]) pivotPoints.get(directs[11]);
      
      float p13[] = (float[]) pivotPoints.get(directs[12]);
      float p14[] = (float[]) pivotPoints.get(directs[13]);
      float p15[] = (float[]) pivotPoints.get(directs[14]);
      float p16[] = (float[]) pivotPoints.get(directs[15]);
      
      float t1 = t_array[0];
      float t2 = t_array[1];
      float t3 = t_array[2];
      float t4 = t_array[3];
              
      float tinv1 = 1.0f - t1;
      float tinv2 = 1.0f - t2;
      float tinv3 = 1.0f - t3;
      float tinv4 = 1.0f - t4;
 
    // 多分最適化(^^;)
    
    float ww1 = tinv4 * tinv3 * tinv2 * tinv1;
    float ww2 = tinv4 * tinv3 * tinv2 * t1;
    float ww3 = tinv4 * tinv3 * t2 * tinv1;
    float ww4 = tinv4 * tinv3 * t2 * t1;
    
    float ww5 = tinv4 * t3 * tinv2 * tinv1;
    float ww6 = tinv4 * t3 * tinv2 * t1;
    float ww7 = tinv4 * t3 * t2 * tinv1;
    float ww8 = tinv4 * t3 * t2 * t1;
    
    // ww9 to ww16 carry t4 for the corners at directs[8] to directs[15]. Each product holds the
    // same four kinds of factor as the earlier rows, just listed in another order.
    float ww9 = tinv3 * t4 * tinv2 * tinv1;
    float ww10 = tinv3 * t4 * tinv2 * t1;
    float ww11 = tinv3 * t4 * t2 * tinv1;
    float ww12 = tinv3 * t4 * t2 * t1;
    
    float ww13 = t4 * t3 * tinv2 * tinv1;
    float ww14 = t4 * t3 * tinv2 * t1;
    float ww15 = t4 * t3 * t2 * tinv1;
    float ww16 = t4 * t3 * t2 * t1;

      for (int off = 0; off < length; off++) {
        points[offset] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off] 
                      +  ww5 * p5[off] + ww6 * p6[off] + ww7 * p7[off] + ww8 * p8[off] 
                      +  ww9 * p9[off] + ww10 * p10[off] + ww11 * p11[off] + ww12 * p12[off] 
                      +  ww13 * p13[off] + ww14 * p14[off] + ww15 * p15[off] + ww16 * p16[off];

        off++;
        
        points[offset + 1] = ww1 * p1[off] + ww2 * p2[off] + ww3 * p3[off] + ww4 * p4[off] 
                  +  ww5 * p5[off] + ww6 * p6[off] + ww7 * p7[off] + ww8 * p8[off] 
                  +  ww9 * p9[off] + ww10 * p10[off] + ww11 * p11[off] + ww12 * p12[off] 
                  +  ww13 * p13[off] + ww14 * p14[off] + ww15 * p15[off] + ww16 * p16[off];

      
        offset += step;
      }
      
    } else {
      // Beyond four parameters, weights are built bit by bit as in interpolateFloats, and the
      // vertex arrays are gathered once before the vertex loop.
      int pcount = (1 << len);
      float myw[] = new float[pcount];
      
      for (int i = 0; i < pcount; i++) {
        float w = 1.0f;
        int ii = i;
        for (int j = 0; j < len; j++) {
          w *= (ii % 2 == 0) ? (1.0f - t_array[j]) : t_array[j];
          ii /= 2;
        }
        
        myw[i] = w;
      }
      
      float p[][] = new float[pcount][];
      
      for (int j = 0; j < pcount; j++) {
        p[j] = (float[]) pivotPoints.get(directs[j]);
      }
      
      // Here off is advanced only once, by two, after both x and y of a vertex have been summed
      // over all corners.
      for (int off = 0; off < length; ) {
        float value1 = 0;
        float value2 = 0;
        
        for (int j = 0; j < pcount; j++) {
          value1 += myw[j] * p[j][off];
          value2 += myw[j] * p[j][off + 1];
        }
        off += 2;
        points[offset] = value1;
        points[offset + 1] = value2;
        
        offset += step;
      }
      
      
    }

  }
  
}
