/*
 * Variant of MoveFrame that reuses the source frame's bitmap and draws it tinted blue with a
 * translucent outline. Before Honeycomb only the outline is drawn, without the bitmap.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import fennevio.apps.widgets.ui.effects.fade.ApiLevel;

public class HighlightFrame extends MoveFrame
{
	private final Paint highlightPaint;

	public HighlightFrame(Context context, MoveFrame source)
	{
		super(context, source);
		// Replaces the fresh capture with the source's own bitmap, which must not yet have been
		// recycled by release.
		setBitmap(source.getBitmap());
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(0x5033B5E5);
		// This alpha of 100 replaces the 0x50 alpha carried by the colour above.
		highlightPaint.setAlpha(100);
		highlightPaint.setShadowLayer(3, 0, 0, Color.WHITE);
		highlightPaint.setStrokeWidth(2);
		highlightPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (!ApiLevel.preHoneycomb)
		{
			super.draw(canvas);
			// SRC_IN tints only pixels already drawn and keeps their alpha.
			canvas.drawColor(0x5033B5E5, PorterDuff.Mode.SRC_IN);
		}

		canvas.drawRect(new RectF(1, 1, getWidth() - 1f, getHeight() - 1f), highlightPaint);
	}
}
