/*
 * Renders the wallpaper, with an optional source bitmap and outline, into an ARGB_8888 bitmap. The
 * strip below a half-screen area is faded out through a DST_IN gradient. Both methods size the
 * area from half the screen. createFadedWallpaper uses half the source's size when a source is
 * given and draws the source at half scale. generateReflectionBitmap draws the source unscaled,
 * mirrors the area's lower half below a black band, and wraps the result in a ScreenCache.
 */
package fennevio.apps.widgets.render;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;

public final class BitmapEffects
{
	
	public static Bitmap createFadedWallpaper( Bitmap source, int height, int padding, boolean reflectionBackground, int outlineWidth, int outlineColor, int outlineAlpha )
	{
		Paint pLine = new Paint();
		pLine.setAntiAlias( true );
		// The black shadow of radius 2 is always set. Colour, alpha and stroke width are set only
		// when reflectionBackground is true, the same flag that decides whether the outline is
		// drawn.
		pLine.setShadowLayer( 2, 0, 0, 0xFF000000 );
		pLine.setStyle( Paint.Style.STROKE );
		if ( reflectionBackground )
		{
			pLine.setColor( outlineColor );
			pLine.setAlpha( outlineAlpha );
			pLine.setStrokeWidth( outlineWidth );
		}

		int width;
		int halfHeight;
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			// Half the screen in dp, rounded, then converted to pixels: a screen 360 dp wide at
			// density 3 gives 180 dp, which is 540 px.
			width = WidgetPrefs.dpToPx( Math.round( ResourceUtil.getContext().getResources().getConfiguration().screenWidthDp * 0.5f ) );
			halfHeight = WidgetPrefs.dpToPx( Math.round( ResourceUtil.getContext().getResources().getConfiguration().screenHeightDp * 0.5f ) );
		}
		else
		{
			// Other releases halve the pixel size directly.
			width = Math.round( ResourceUtil.getResources().getDisplayMetrics().widthPixels * 0.5f );
			halfHeight = Math.round( ResourceUtil.getResources().getDisplayMetrics().heightPixels * 0.5f );
		}

		if ( source != null )
		{
			// A source overrides the screen size: an 800x600 source gives a 400x300 area.
			width = source.getWidth() / 2;
			halfHeight = source.getHeight() / 2;
		}

		padding = WidgetPrefs.dpToPx( padding );

		final Matrix matrix = new Matrix();

		// The height is the area plus the faded strip. With 10 dp of padding at density 2, which
		// is 20 px, the example gives a 400x320 bitmap.
		final Bitmap bmap = Bitmap.createBitmap( width, halfHeight + padding, Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bmap );
		// The half scale matches the halved area, so the whole source fits.
		matrix.preScale( 0.5f, 0.5f );

		final WallpaperManager wpManager = WallpaperManager.getInstance( ResourceUtil.getContext() );
		final Drawable wallpaper = wpManager.getDrawable();
		if ( wallpaper != null )
		{
			// The wallpaper fills only the area, not the strip below it.
			wallpaper.setBounds( 0, 0, width, halfHeight );
			wallpaper.draw( canvas );
		}

		if ( source != null )
		{
			canvas.drawBitmap( source, matrix, null );
		}

		if ( reflectionBackground )
		{
			// Inset by half the stroke width so the whole outline lies inside the area.
			canvas.drawRect( outlineWidth / 2f, outlineWidth / 2f, width - outlineWidth / 2f, halfHeight - outlineWidth / 2f, pLine );
		}

		Matrix invert = new Matrix();
		invert.reset();
		canvas.drawBitmap( bmap, invert, null );

		final Paint paint = new Paint();
		paint.setAlpha( 0xFF );
		paint.setShader( new LinearGradient( 0f, halfHeight, 0, halfHeight + padding, 0xA0FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP ) );
		// DST_IN keeps the existing pixels scaled by the gradient's alpha, which runs from 0xA0 at
		// the area's edge to 0 at the bottom of the strip.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );
		canvas.drawRect( 0f, halfHeight, width, halfHeight + padding, paint );

		return bmap;

	}
	
	/**
	 * Returns a ScreenCache of the rendered bitmap, or of source itself when anything throws.
	 */
	public static ScreenCache generateReflectionBitmap( Bitmap source, int height, int padding, boolean reflectionBackground, int outlineWidth, int outlineColor, int outlineAlpha )
	{
		try
		{
			Paint pLine = new Paint();
			pLine.setAntiAlias( true );
			pLine.setShadowLayer( 2, 0, 0, 0xFF000000 );
			pLine.setStyle( Paint.Style.STROKE );
			if ( reflectionBackground )
			{
				pLine.setColor( outlineColor );
				pLine.setAlpha( outlineAlpha );
				pLine.setStrokeWidth( outlineWidth );
			}

			int width;
			int halfHeight;
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				width = WidgetPrefs.dpToPx( Math.round( ResourceUtil.getContext().getResources().getConfiguration().screenWidthDp * 0.5f ) );
				halfHeight = WidgetPrefs.dpToPx( Math.round( ResourceUtil.getContext().getResources().getConfiguration().screenHeightDp * 0.5f ) );
			}
			else
			{
				width = Math.round( ResourceUtil.getResources().getDisplayMetrics().widthPixels * 0.5f );
				halfHeight = Math.round( ResourceUtil.getResources().getDisplayMetrics().heightPixels * 0.5f );
			}

			Matrix matrix = new Matrix();
			matrix.preScale( 1f, -1f );

			// The height is halfHeight plus halfHeight / height in integer division: halfHeight
			// 400 and height 4 give 500. A height of 0 throws ArithmeticException, which the catch
			// turns into ScreenCache(source).
			final Bitmap bmap = Bitmap.createBitmap( width, halfHeight + ( halfHeight / height ), Bitmap.Config.ARGB_8888 );
			Canvas canvas = new Canvas( bmap );

			Bitmap reflectionImage = Bitmap.createBitmap( width, halfHeight, Bitmap.Config.ARGB_8888 );
			Canvas tempCanvas = new Canvas( reflectionImage );

			WallpaperManager wpManager = WallpaperManager.getInstance( ResourceUtil.getContext() );
			Drawable wallpaper = wpManager.getFastDrawable();
			wallpaper.setBounds( 0, 0, width, halfHeight );
			wallpaper.draw( tempCanvas );

			// A scaled copy of the same size, so reflectionImage can be recycled right after.
			Bitmap firstHalf = Bitmap.createScaledBitmap( reflectionImage, width, halfHeight, true );

			reflectionImage.recycle();

			tempCanvas = new Canvas( firstHalf );
			tempCanvas.drawBitmap( firstHalf, 0f, 0f, null );
			if ( source != null )
			{
				// The source is drawn unscaled at the origin, unlike in createFadedWallpaper.
				tempCanvas.drawBitmap( source, 0f, 0f, null );
			}
			if ( reflectionBackground )
			{
				tempCanvas.drawRect( outlineWidth / 2f, outlineWidth / 2f, width - outlineWidth / 2f, halfHeight - outlineWidth / 2f, pLine );
			}

			canvas.drawBitmap( firstHalf, 0f, 0f, null );

			Paint xferPaint = new Paint();
			// A default Paint fills opaque black, so the band between the area and the mirror is
			// black. Here padding is used as pixels, without dpToPx.
			canvas.drawRect( 0f, halfHeight, width, halfHeight + padding, xferPaint );

			// Takes the area's lower half, rows halfHeight/2 to halfHeight, flipped by the matrix.
			// In the example this is a 200-row strip drawn from 400 plus padding and clipped at
			// row 500.
			final Bitmap sndHalf = Bitmap.createBitmap( firstHalf, 0, halfHeight / 2, width, halfHeight / 2, matrix, false );

			canvas.drawBitmap( sndHalf, 0f, halfHeight + padding, null );
			// Both intermediate bitmaps are recycled once they have been copied into bmap.
			firstHalf.recycle();
			sndHalf.recycle();

			Paint paint = new Paint();
			paint.setAlpha( 0xFF );
			// The fade runs from the area's bottom edge to past the bitmap's bottom, so with
			// nonzero padding the lowest rows keep some alpha.
			paint.setShader( new LinearGradient( 0f, halfHeight, 0, bmap.getHeight() + padding, 0xA0FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP ) );
			paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );
			canvas.drawRect( 0f, halfHeight, width, bmap.getHeight() + padding, paint );

			System.gc();

			return new ScreenCache( bmap );
		}
		catch ( Throwable e )
		{
			// Throwable also covers OutOfMemoryError from the large bitmap allocations.
			Log.error( "Graphics.generateReflectionBitmap()", e );

			return new ScreenCache( source );
		}

	}
	
}
