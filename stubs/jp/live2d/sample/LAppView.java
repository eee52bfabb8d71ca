// Stand-in for the Live2D sample's drawing view (the Live2D renderer is not served by any
// registry): draws a plain placeholder figure where the character stands.
package jp.live2d.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class LAppView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF body = new RectF();

    public LAppView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xF0, 0x62, 0x92));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A round head over a rounded body, centred horizontally and scaled to the view's
        // smaller side.
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float cx = w / 2;
        float headRadius = size * 0.12f;
        float headY = h * 0.5f - size * 0.2f;
        canvas.drawCircle(cx, headY, headRadius, paint);

        body.set(cx - size * 0.18f, headY + headRadius * 1.2f, cx + size * 0.18f, headY + headRadius * 1.2f + size * 0.4f);
        canvas.drawRoundRect(body, size * 0.06f, size * 0.06f, paint);
    }
}
