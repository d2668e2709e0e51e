/*
 * Floating copy of a grid view, used while that view is dragged. The constructor draws the source
 * view into a bitmap the size of its GridLayoutParams and sets the bitmap as the background.
 * setMode(1) adds a red tint and border, and setOffset stores the touch offset that toLocalPoint
 * subtracts. release posts RecycleBitmapTask so the bitmap is freed from the view's message queue.
 */
package fennevio.apps.widgets.ui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import tiny.lib.log.Log;

public class MoveFrame extends GridContainerView
{
	private int offsetX, offsetY;

	private final View sourceView;

	private final Paint fillPaint;
	private final Paint strokePaint;
	private final Paint shadowPaint;

	private int mode; // 1 draws the red overlay and border
	Bitmap bitmap;

	/**
	 * For example, with offset (30, 40) the absolute point (100, 100) maps to (70, 60).
	 */
	public Point toLocalPoint(int absX, int absY)
	{
		return new Point(absX - offsetX, absY - offsetY);
	}

	@SuppressWarnings("deprecation")
	public MoveFrame(Context context, View sourceView)
	{
		super(context);
		
		// The source view must carry GridLayoutParams, or this cast throws ClassCastException.
		final GridLayoutParams lp = (GridLayoutParams)sourceView.getLayoutParams();
		
		Log.debug("MoveFrame: MoveFrame.init: l: %s, t: %s, w: %s, h: %s", lp.leftMargin, lp.topMargin, lp.width, lp.height);
		
		setBitmap(captureView(sourceView));
		this.sourceView = sourceView;

		fillPaint = new Paint();
		fillPaint.setColor(Color.RED);
		fillPaint.setAntiAlias(true);
		fillPaint.setAlpha(196);
		// SRC_IN keeps the red only where the frame already has pixels, so the tint follows the
		// captured shape.
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.RED);
		strokePaint.setAlpha(196);
		strokePaint.setShadowLayer(3, 0, 0, Color.WHITE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setStyle(Paint.Style.STROKE);

		shadowPaint = new Paint();
	}
	
	public void release()
	{
		post(new RecycleBitmapTask(this));
	}
	
	public void setOffset(int offsetX, int offsetY)
	{
		Log.debug("MoveFrame: MoveFrame: offset set: x = %d, y = %d", offsetX, offsetY);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public Rect getRect()
	{
		return new Rect(getLeft(), getTop(), getRight(), getBottom());
	}

	public View getSourceView()
	{
		return sourceView;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		if (mode == 1)
		{
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
			canvas.drawRect(new RectF(1.5f, 1.5f, getWidth() - 1.5f, getHeight() - 1.5f), strokePaint);
		}
	}

	protected Bitmap getBitmap()
	{
		return bitmap;
	}

	protected void setBitmap(Bitmap bitmap)
	{
		Log.trace("MoveFrame", "setBitmap()");
		// Bitmap.createBitmap(Bitmap) may return the same object or a copy; whichever is stored
		// here is what release later recycles.
		this.bitmap = Bitmap.createBitmap(bitmap);

		setBackgroundDrawable(new BitmapDrawable(getResources(), this.bitmap));

		setPadding(0, 0, 0, 0);
	}

	private Bitmap captureView(View v)
	{
		Log.trace("MoveFrame", "getViewBitmap()");

		// Width and height come from the layout params, so they must be positive pixel sizes. The
		// negative MATCH_PARENT or WRAP_CONTENT values make createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}
}
