/*
 * Draws a view-sized copy of its drawable's bitmap through a matrix that rotates it about its
 * centre and rescales it so the turned image stays within the frame. onLayout makes the copy and
 * its diagonal, setimagedegree stores the requested angle and the angle the diagonal makes with
 * the sides, and onDraw turns both into rotation, scale and recentring. An angle of 20 is neutral:
 * only its distance from 20 tilts the image. onDraw paints only the transformed copy, not the
 * view's own drawable.
 */
package com.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ImageRotate extends ImageView
{

	/**
	 * onLayout replaces this with a fresh copy of the drawable scaled to the view, so a bitmap
	 * passed to setbitmap lasts only until the next layout.
	 */
	Bitmap bitmap;
	int rotationOffset,diagonal;
	int angle = 20,degree;
	
	public ImageRotate(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init();
	}

	public ImageRotate(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	public ImageRotate(Context context)
	{
		super(context);

		init();
	}
	
	void init()
	{
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Assumes layout has already set bitmap. The landscape branch derives the height from the
		// diagonal and the width from the aspect ratio; the other branch does the reverse.
		int oldw = bitmap.getWidth(), oldh = bitmap.getHeight();
		
	
		
		Matrix scaleMatrix = new Matrix();
		
		if(oldw > 0 && oldh > 0)
		{
			int neww = 0,newh = 0;
			
			if(oldw > oldh)
			{
				Log.e(getClass().getSimpleName(), "Val of OldImg" + oldw + ":" + oldh);
				
				int diff = Math.abs(angle-20);
				
				Log.e(getClass().getSimpleName(), "Diag " + diagonal);
				Log.e(getClass().getSimpleName(), "Val of deg" + (degree+diff));
				// Example: a 400x300 bitmap has diagonal 500 and degree 36; at angle 20 diff is 0,
				// so newh is 293, neww 390, newWidth about 394 and newHeight 296, a slight shrink
				// with no extra turn.
				newh = (int) (diagonal*Math.sin(Math.toRadians(degree+diff)));
				neww = (newh * oldw)/oldh;
				Log.e(getClass().getSimpleName(), "Value of newH" +Math.sin(Math.toRadians(degree+diff)));
				Log.e(getClass().getSimpleName(), "Val of NewImg" + neww + ":" + newh);
				
				if(neww > 0 && newh > 0)
				{
					int newWidth = (int)(Math.cos(Math.toRadians(degree-diff)) * Math.sqrt(Math.pow(neww,2) + Math.pow(newh, 2)));
					int newHeight = (newh * newWidth)/neww;
					
					Log.e(getClass().getSimpleName(), "Val of final" + newWidth + ":" + newHeight);
					
					int rotateOffset = angle>20?diff+rotationOffset:(-1)*diff + rotationOffset;
	
					// Rotation is applied first, about the bitmap centre; the scale and then a
					// shift by half the size change keep the result centred on the original
					// bounds.
					scaleMatrix.preRotate(rotateOffset,oldw/2, oldh/2);
					
					scaleMatrix.postScale(newWidth*1.0f/oldw,newHeight*1.0f/oldh);
					
					scaleMatrix.postTranslate((-1)*(newWidth-oldw)/2,(-1)*(newHeight-oldh)/2);
				}
			}
			else
			{
				Log.e(getClass().getSimpleName(), "Val of OldImg" + oldw + ":" + oldh);
				
				int diff = Math.abs(angle-20);
				
				Log.e(getClass().getSimpleName(), "Diag " + diagonal);
				Log.e(getClass().getSimpleName(), "Val of deg" + (degree+diff));
				neww = (int) (diagonal*Math.sin(Math.toRadians(degree+diff)));
				newh = (neww * oldh)/oldw;
				Log.e(getClass().getSimpleName(), "Value of newH" +Math.sin(Math.toRadians(degree+diff)));
				Log.e(getClass().getSimpleName(), "Val of NewImg" + neww + ":" + newh);
				
				if(neww > 0 && newh > 0)
				{
					int newHeight = (int)(Math.cos(Math.toRadians(degree-diff)) * Math.sqrt(Math.pow(newh,2) + Math.pow(neww, 2)));
					int newWidth = (neww * newHeight)/newh;
					
					Log.e(getClass().getSimpleName(), "Val of final" + newWidth + ":" + newHeight);
					
					int rotateOffset = angle>20?diff + rotationOffset:(-1)*diff + rotationOffset;
					
					scaleMatrix.preRotate(rotateOffset,oldw/2, oldh/2);
					
					scaleMatrix.postScale(newWidth*1.0f/oldw,newHeight*1.0f/oldh);
					
					scaleMatrix.postTranslate((-1)*(newWidth-oldw)/2,(-1)*(newHeight-oldh)/2);
				}
				
				Log.e("MAtrix n Bitmap",bitmap.toString() + ":" + scaleMatrix);
			}
			
			canvas.drawBitmap(bitmap, scaleMatrix, null);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)getDrawable()).getBitmap(), getWidth(), getHeight(), false);
		
		diagonal = (int) Math.sqrt(Math.pow(bitmap.getWidth(),2) + Math.pow(bitmap.getHeight(), 2));
		
		Log.e("Size Change Call",getWidth() + ":" + getHeight());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setbitmap(Bitmap b)
	{
		bitmap = b;
	}
	
	public void setimagedegree(int newAngle)
	{
		angle = newAngle;
		
		// Needs bitmap and diagonal from onLayout. asin gives the diagonal's angle to the width
		// for landscape images, acos its angle to the height otherwise, truncated to whole
		// degrees.
		degree = (int) Math.toDegrees(bitmap.getWidth()>bitmap.getHeight()?Math.asin((bitmap.getHeight()*1.0f)/diagonal):Math.acos((bitmap.getHeight()*1.0f)/diagonal));
	}

}
