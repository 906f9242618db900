package com.samsung.android.livewallpaper.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.Map;
import java.util.Set;

/**
 * Stateless helpers. The shared Random2 below is the only static state, and every caller draws
 * from it.
 */
public final class LiveWallpaperUtilities
{
	/******************************************************************************
	 *                                Google Colors
	 ******************************************************************************/
	public static final int GoogleBlue = 0xFF3369E8;
	public static final int GoogleGreen = 0xFF009939;
	public static final int GoogleRed = 0xFFD53225;
	public static final int GoogleYellow = 0xFFEEB211;
	public static final Random2 mRandomObj = new Random2();
	
	/******************************************************************************
	 *                                Public Stuff
	 ******************************************************************************/

	public static int getRandomGoogleColor()
	{
		final int tempInt = mRandomObj.nextInt(4);
		// nextInt(4) yields only 0..3, so the -1 branch is never taken.
		return (tempInt == 0 ? GoogleBlue :
				tempInt == 1 ? GoogleRed : 
				tempInt == 2 ? GoogleYellow :
				tempInt == 3 ? GoogleGreen : -1);
	}

	/**
	 * Returns a bitmap that is a scaled version of the original, fitted to the
	 * desired size, preserving the original aspect ratio if requested.
	 * This method does not perform filtering, so scaling up a small original
	 * may result in a blocky image.
	 *
	 *@param aBitmap  The original bitmap that needs to be resized.
	 *@param aDesiredWidth  The desired width of the resultant bitmap.
	 *@param aDesiredHeight  The desired height of the resultant bitmap.
	 *@param dontCareWidth  If true, the result width doesn't matter, just
	 need to make desired height; the width is derived from the aspect
	 ratio of the original.
	 *@param dontCareHeight  If true, the result height doesn't matter, just
	 need to make desired width; the height is derived from the aspect
	 ratio of the original.
	 * @param noBlackBoundary if this flag is true, the resultant bitmap is
	 * reduced to the bounds of the scaled image, so that there is no black
	 * area around it.
	 *@param aPreserveAspectSetting  Determines whether to align image
	 * to top, center, or bottom, depending on bitmap's aspect ratio versus
	 * aDesiredWidth and aDesiredHeight's aspect ratio
	 */
	public static Bitmap preserveAspectScale(Bitmap aBitmap, int aDesiredWidth, 
			int aDesiredHeight, boolean dontCareWidth, boolean dontCareHeight,
			boolean noBlackBoundary, 
			Matrix.ScaleToFit aPreserveAspectSetting)
	{
		// check input args
		if ((dontCareWidth && dontCareHeight))
		{
			// With both flags set, nothing is scaled. The method falls through and returns the
			// original bitmap.
			Log.e("LiveWallpaperUtils", "Error: must care about width or height");
		}
		else if (aBitmap == null)
		{
			return null;
		}
		else if ((aBitmap.getHeight() <= 0) || (aBitmap.getWidth() <= 0))
		{
			// A zero-sized source is returned unchanged, not copied.
			Log.e("LiveWallpaperUtils", "Error: width and height must be greater than 0");
		}
		else
		{
			// at least one dimension is required, if we don't care, decide the size
			if (dontCareWidth)
			{
				// size the width does not matter, calculate how much we
				// need to scale the height, and update the width
				final float deltaHeightPerc = ((float)aDesiredHeight) / aBitmap.getHeight(); 
				// Example: a 200x100 source with desired height 50 scales by 0.5, giving width
				// 100. The int cast truncates. A desired height of 0 leaves the caller's width as
				// passed.
				if (aDesiredHeight != 0)
				{
					aDesiredWidth = (int)(aBitmap.getWidth() * deltaHeightPerc);
				}
			}
			else if (dontCareHeight)
			{
				// size the height does not matter, calculate how much we
				// need to scale the width, and update the height
				final float deltaWidthPerc = ((float)aDesiredWidth) / aBitmap.getWidth(); 
				// Same as above with the axes swapped. A desired width of 0 keeps the caller's
				// height.
				if (aDesiredWidth != 0)
				{
					aDesiredHeight  = (int)(aBitmap.getHeight() * deltaWidthPerc);
				}
			}

			Canvas tempCanvas = new Canvas();
			Paint tempPaint = new Paint();

			// Full alpha, so the source is drawn opaque.
			tempPaint.setARGB(255,0,0,0);
			tempPaint.setStyle(Paint.Style.FILL);

			Matrix scaleMatrix = new Matrix();
			RectF imageSizeRect = new RectF();
			imageSizeRect.set(0.0f, 0.0f, aBitmap.getWidth(), aBitmap.getHeight());
			RectF rectToPutImageIn = new RectF();
			rectToPutImageIn.set(0.0f, 0.0f, aDesiredWidth, aDesiredHeight);

			// FILL stretches to the target rect. START, CENTER and END keep the aspect ratio and
			// can leave uncovered bands.
			scaleMatrix.setRectToRect(imageSizeRect, rectToPutImageIn, aPreserveAspectSetting);
			
			// if requested, reduce the desired size using the scale matrix so
			// that there is no black area around the scaled image
			if (noBlackBoundary == true)
			{
				// imageBoundsRect initially holds the image's dimensions
				RectF imageBoundsRect = new RectF(0,0,aBitmap.getWidth(), aBitmap.getHeight());
				// imageBoundsRect modifed here, will contain the scaled dimensions
				scaleMatrix.mapRect(imageBoundsRect);
				
				// Only the mapped size is kept. Example: 200x100 fitted into 100x100 yields 100x50
				// instead of 100x100 with empty bands.
				aDesiredWidth = (int)imageBoundsRect.width();
				aDesiredHeight = (int)imageBoundsRect.height(); 
			}
			
			Bitmap copyOfInputBitmap;
			// getConfig() can return null. The fallback RGB_565 has no alpha channel.
			if (aBitmap.getConfig() != null)
			{
				copyOfInputBitmap =
					Bitmap.createBitmap(aDesiredWidth, aDesiredHeight, aBitmap.getConfig());
			}
			else
			{
				copyOfInputBitmap =
					Bitmap.createBitmap(aDesiredWidth, aDesiredHeight, Bitmap.Config.RGB_565);
			}
			tempCanvas.setBitmap(copyOfInputBitmap);
			tempCanvas.drawBitmap(aBitmap, scaleMatrix, tempPaint);
			return copyOfInputBitmap;
		}

		// Reached only on the error paths above. The caller gets the same instance, not a copy.
		return aBitmap;
	}

	/**
	 * Draws four copies of the source onto a new bitmap of the same size. They are offset 4 px
	 * left, right, up and down, giving a cheap smear.
	 */
	public static Bitmap fillBlur(Bitmap aBitmap)
	{
		//create a new bitmap
		Bitmap copyOfInputBitmap =
				Bitmap.createBitmap(aBitmap.getWidth(), aBitmap.getHeight(), aBitmap.getConfig());

		Canvas tempCanvas = new Canvas();

		tempCanvas.setBitmap(copyOfInputBitmap);

		Paint tempPaint = new Paint();
		// 63 of 255 is about a quarter opacity per copy.
		tempPaint.setAlpha(63);

		// Translations accumulate, so each step is relative to the previous one. The net offsets
		// are (-4,0), (4,0), (0,-4), (0,4).
		tempCanvas.translate(-4, 0);
		tempCanvas.drawBitmap(aBitmap, 0,0,tempPaint);
		tempCanvas.translate(8, 0);
		tempCanvas.drawBitmap(aBitmap, 0,0,tempPaint);
		tempCanvas.translate(-4, -4);
		tempCanvas.drawBitmap(aBitmap, 0,0,tempPaint);
		tempCanvas.translate(0, 8);
		tempCanvas.drawBitmap(aBitmap, 0,0,tempPaint);

		return copyOfInputBitmap;

	}
	
	public static final void printSharedPreferences(final Context aContext, 
			final String aPrefFileName)
	{
		printSharedPreferences(aContext, aPrefFileName, "LiveWallpaperUtilities");
	}
	
	public static final void printSharedPreferences(final Context aContext, 
			final String aPrefFileName, final String aClassName)
	{
		// A null name is only logged. aContext must still be non-null on the other path.
		if (aPrefFileName == null)
		{
			Log.d(aClassName, "printSharedPreferences requires the shared preferences name");
		}
		else
		{
			final SharedPreferences prefs = 
				aContext.getSharedPreferences(aPrefFileName, Context.MODE_PRIVATE);
			printSharedPreferences(prefs, aClassName);
		}
	}

	public static final void printSharedPreferences(SharedPreferences prefs)
	{
		printSharedPreferences(prefs, "LiveWallpaperUtilities");
	}
	
	public static final void printSharedPreferences(final SharedPreferences prefs,
			final String aClassName)
	{
		String tempStr;
		final Map<String,?> prefContents = prefs.getAll();
		final Set<String> keys = prefContents.keySet();
		int counter = 0;
		// Keys come out in the order of the map returned by getAll(), not sorted. Empty
		// preferences log nothing.
		for (String aKey : keys)
		{
			counter++;
			// Pads to two digits: 1 becomes "01" and 10 stays "10". Past 99 the number simply
			// grows wider.
			if (counter < 10)
			{
				tempStr = "0" + Integer.toString(counter);
			}
			else
			{
				tempStr = Integer.toString(counter);
			}
			Log.d(aClassName, tempStr + ". <" + aKey + ", " + 
					prefContents.get(aKey) + ">");
		}
	}
	
}
