/*
 * Shows a bitmap centred in the view with two arrow handles marking a band that the user drags
 * vertically, with up to two fingers, to choose what to stretch. When a gesture ends the image is
 * cut at the handles into top, middle and bottom slices; setStretchProgress scales the middle
 * slice by a percentage, stacks the slices into a new bitmap that becomes the source, and moves
 * the handles onto the new seams. setStretchImage comes first: the next draw fits the image and
 * splits it into quarter, half and quarter, and the handles appear shortly after.
 */
package com.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Dradeno.SweetSelfieCamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StretchImageView extends View {
    private
    Bitmap sourceBitmap;
    private
    ArrayList<Point> touchPoints;
    private ArrayList<Integer> pointerIds;
    private Paint bitmapPaint;
    private Paint areaPaint,textPaint;
    Bitmap upArrowBitmap, downArrowBitmap;
    /**
     * handleRects holds the two handles in view coordinates, first placed on the top and bottom
     * edges of middleRect; activeHandles holds those currently under a finger.
     */
    private ArrayList<Rect> handleRects, activeHandles;
    /**
     * Matches the -1 that indexOf returns for a missing element, so both kinds of search share one
     * sentinel.
     */
    private final int noSelection = -1;
    private final int maxTouchPoints = 2;
    /**
     * Set by setStretchImage and cleared after the first fitting and first slicing, so each new
     * image is fitted and sliced once.
     */
    public boolean needsScaling = true, needsLayout = true;
	/**
	 * Set by computeRects. Left and top edges are view coordinates, while the right edges and
	 * bottomRect's bottom have the offset removed and lie in bitmap coordinates.
	 */
	Rect bottomRect=new Rect(), topRect=new Rect(), middleRect=new Rect();
    /**
     * Slice bounds in bitmap coordinates, set by updateStretchRects; their right values serve as
     * slice widths in buildStretchSlices.
     */
    Rect bottomStretchRect = new Rect(), topStretchRect = new Rect(), middleStretchRect = new Rect();
    private int viewHeight, viewWidth;
    private int handleSize = 50;
    private Context context;
    private boolean dragging;
    /**
     * stretchOffset is how many rows updateStretch adds to the middle slice; stretchProgress is
     * the last percentage requested.
     */
    int stretchOffset = 0,stretchProgress = 0,lastProgress=0;
    private String label = "Stretchable Area";
    Bitmap topBitmap, middleBitmap, bottomBitmap;
    /**
     * offsetX and offsetY place the source bitmap's top-left corner in the view; centerX and
     * centerY are half the view size.
     */
    int offsetX, offsetY,centerX,centerY;
    Bitmap stretchedBitmap;
    Rect highlightRect=new Rect();

    public interface CustomEventListener {
        void onStretchStart();
        void onStretchEnd();
    }

    CustomEventListener listener;

    //==============================================================================================
    // CONSTRUCTORS
    //==============================================================================================
    public StretchImageView(Context context) {
        super(context);
        this.context=context;
    }

    public StretchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public StretchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    //==============================================================================================
    // CLASS METHODS
    //==============================================================================================

    /**
     * @param touchPoint touch coordinate
     * @return handle touched - index in handlelist
     */
    private int findHandleIndex(Point touchPoint) {
        // Rect equality compares coordinates, so indexOf returns the first handle with these
        // bounds.
        for (Rect handleRect : handleRects) {
            if (handleRect.contains(touchPoint.x,touchPoint.y)) {
                return handleRects.indexOf(handleRect);
            }
        }
        return noSelection;
    }

    /**
     * @param fromPoint new point after motion
     * @param toPoint   old point
     * @param handle    to be moved
     */
    private void moveHandle(Point fromPoint, Point toPoint, Rect handle) {
        // Only vertical motion counts. The reference point is replaced after each accepted move,
        // so each dy is measured from the previous event rather than from where the drag began.
        int newdY = fromPoint.y - toPoint.y;

        // Example: with offsetY 100 and a handle top of 150, a drag of -60 would reach 90, so it
        // is dropped and both handle and reference point stay as they were.
        if(handle.top + newdY >= offsetY && handle.bottom + newdY <= offsetY + sourceBitmap.getHeight()) {
            //move the handle
            handle.set(handle.left, handle.top + newdY, handle.right, handle.bottom + newdY);
            //change the point of reference
            touchPoints.set(touchPoints.indexOf(toPoint), fromPoint);
        }
    }

    private Bitmap fitBitmap(Bitmap b, int viewHt, int viewWidth) {
        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();

        //this is done to free up space for the user to drag handles
        if(needsScaling) {
            // Scaling applies when the bitmap exceeds the view less a 10% margin on either axis.
            // In a 1080x1600 view a 1000x3000 image is narrower in ratio, so it is fitted to
            // height (533 wide) and cut by 20% to 427x1280; a 2000x2000 image is wider and becomes
            // 1080x1080, filling the width with no cut.
            int marginY = (viewHt*10)/100, marginX = (viewWidth*10)/100;

            if(bitmapHeight > viewHt - marginY || bitmapWidth > viewWidth - marginX) {
                double viewTangent = (viewWidth*1.0f)/(viewHt*1.0f);
                double bTangent = (bitmapWidth*1.0f)/(bitmapHeight*1.0f);

                if (viewTangent > bTangent) {
                    //bitmap needs to fit height
                    int newWidth = (bitmapWidth * viewHt) / bitmapHeight;
                    newWidth -= (newWidth * 20) / 100;
                    int newHeight = viewHt - (viewHt * 20)/100;
                    //this is done to free up space for the user to drag handles
                    b = Bitmap.createScaledBitmap(b, newWidth, newHeight, false);
                } else {
                    //bitmap needs to fit width
                    int newHeight = (bitmapHeight * viewWidth) / bitmapWidth;
                    b = Bitmap.createScaledBitmap(b, viewWidth, newHeight, false);
                }
            }
            // Scaling happens only once per image; setStretchImage sets the flag again for a new one.
            needsScaling = false;
        }

        return b;
    }

    private void buildSlices() {
        // Both extras are 0 when no earlier slices exist, as after setStretchImage, so the slice
        // rows then follow the rects exactly.
        int extra=0,extra2=0;
        // createBitmap takes a width and height, not a right and bottom; the rect right values
        // already lack offsetX and so give the bitmap width, and bottomRect.bottom is already a
        // bitmap row. In the computeRects example the slices cover rows 0-300, 300-900 and
        // 900-1200.
        if(topBitmap!=null)
            extra = (topRect.bottom-offsetY) - topBitmap.getHeight();
        if(bottomBitmap!=null)
            extra2 = (topRect.bottom-offsetY) - topBitmap.getHeight();
        //slice (top)
        topBitmap = Bitmap.createBitmap(sourceBitmap, topRect.left - offsetX, 0, topRect.right, (topRect.bottom - offsetY) - extra);
        //slice (mid)
        middleBitmap = Bitmap.createBitmap(sourceBitmap, middleRect.left - offsetX, (middleRect.top - offsetY) - extra, middleRect.right, (middleRect.bottom - offsetY) - (middleRect.top - offsetY - extra) + extra2);
        //slice (bottom)
        bottomBitmap = Bitmap.createBitmap(sourceBitmap, bottomRect.left - offsetX, (bottomRect.top - offsetY) + extra2, bottomRect.right, (bottomRect.bottom) - (bottomRect.top - offsetY + extra2));
    }

    private void drawHighlight(Canvas canvas)
    {
        // The band is shaded only while a handle is held and runs between the two handle centre
        // lines, since each handle reaches handleSize either side of its seam.
        if(dragging)
        {
            Rect handleRect1=handleRects.get(0);
            Rect handleRect2=handleRects.get(1);

            if(handleRect1.top<handleRect2.top){
                highlightRect.set(middleRect.left,handleRect1.top+handleSize,handleRect2.right,handleRect2.bottom-handleSize);
            }
            else{
                highlightRect.set(middleRect.left,handleRect2.top+handleSize,handleRect1.right,handleRect1.bottom-handleSize);
            }
            canvas.drawRect(highlightRect, areaPaint);

            // The label needs a band taller than two thirds of a handle; with a 60px handle that
            // means more than 40px.
            if((highlightRect.bottom - highlightRect.top) > handleSize - handleSize/3){
                int middleXOffset = (highlightRect.right-highlightRect.left)/2;
                int middleYOffset = (highlightRect.bottom-highlightRect.top)/2;
                canvas. drawText(label, highlightRect.left+middleXOffset, highlightRect.top+middleYOffset, textPaint);
            }
        }
    }

    private void updateStretch(int progress) {

        stretchProgress = progress;

        // Progress is a percentage of the middle slice's own height: a 600-row slice at 50 gains
        // 300 rows and becomes 900 tall, width unchanged. It always scales the unstretched slice,
        // so progress is absolute rather than added to earlier calls.
        stretchOffset = (middleBitmap.getHeight()*progress)/100;
        int imgHeight = middleBitmap.getHeight()+stretchOffset;

        stretchedBitmap = resizeBitmap(middleBitmap, middleBitmap.getWidth(), imgHeight);
    }

    private void updateStretchRects(int left,int top,int width,int height) {

        // Called with the view centre and bitmap size, these come out as the bitmap's right and
        // bottom edges (800 and 1200 in the computeRects example), not its centre.
        int centreX = left + (int) Math.floor((width / 2)) - offsetX;
        int centreY = top + (int) Math.floor((height / 2)) - offsetY;

        // Handles exist only after the delayed runnable in initialize runs; a release before that
        // changes nothing.
        if(handleRects.size()>0) {
            Rect handleRect1 = handleRects.get(0), handleRect2 = handleRects.get(1);
            // Equal handles would give a zero-height middle slice, which createBitmap rejects, so
            // one is pushed down a pixel.
            if(handleRect1.bottom==handleRect2.bottom) handleRect2.bottom++;

            // The upper handle's centre line ends the top slice and the lower one's ends the
            // middle; subtracting handleSize finds that centre and subtracting offsetY turns it
            // into a bitmap row, while handle right minus offsetX equals the bitmap width.
            if(handleRect1.top < handleRect2.top) {
                topStretchRect.set(0, 0, handleRect1.right-offsetX, handleRect1.bottom - handleSize - offsetY);
                middleStretchRect.set(0, handleRect1.bottom - handleSize - offsetY, handleRect2.right-offsetX, handleRect2.bottom - handleSize - offsetY);
                bottomStretchRect.set(0, handleRect2.bottom - handleSize - offsetY, centreX, centreY);
            }
            else {
                topStretchRect.set(0, 0, handleRect2.right-offsetX, handleRect2.bottom - handleSize - offsetY);
                middleStretchRect.set(0, handleRect2.bottom - handleSize - offsetY, handleRect1.right-offsetX, handleRect1.bottom - handleSize - offsetY);
                bottomStretchRect.set(0, handleRect1.bottom - handleSize - offsetY, centreX, centreY);
            }
            buildStretchSlices();
        }
    }

    /**
     * Cuts sourceBitmap at the rows from updateStretchRects; the middle height uses the absolute
     * difference of its edges.
     */
    private void buildStretchSlices() {
        //slice (top)
        topBitmap = Bitmap.createBitmap(sourceBitmap, topStretchRect.left, topStretchRect.top, topStretchRect.right, topStretchRect.bottom);
        //slice (mid)
        middleBitmap = Bitmap.createBitmap(sourceBitmap, middleStretchRect.left, middleStretchRect.top, middleStretchRect.right, Math.abs(middleStretchRect.bottom - middleStretchRect.top));
        //slice (bottom)
        bottomBitmap = Bitmap.createBitmap(sourceBitmap, bottomStretchRect.left, bottomStretchRect.top, bottomStretchRect.right, bottomStretchRect.bottom - bottomStretchRect.top);
    }

    /**
     * measure out the rects based on input bitmap
     */
    private void computeRects(int currentX, int currentY, int width, int height) {

        // Splits the bitmap around the given centre into quarter, half and quarter bands. Example:
        // an 800x1200 bitmap in a 1080x1600 view has offsets 140 and 200; left 140 and top 200 are
        // view coordinates, right 800 and bottom 1200 are bitmap ones, and the band edges fall at
        // view rows 500 and 1100.
        int left = currentX - (int) Math.floor((width / 2));
        int top = currentY - (int) Math.floor((height / 2));
        int right = currentX + (int) Math.floor((width / 2)) - offsetX;
        int bottom = currentY + (int) Math.floor((height / 2)) - offsetY;
        //top
        topRect.set(left, top, right, currentY - (int) Math.floor((height / 2) / 2));
        //middle
        middleRect.set(left, currentY - (int) Math.floor((height / 2) / 2), right, currentY + (int) Math.floor((height / 2) / 2));
        //bottom
        bottomRect.set(left, currentY + (int) Math.floor((height / 2) / 2), right, bottom);

        if (needsLayout) {
            buildSlices();
            needsLayout = false;
        }
    }

    private void selectHandle(Point p, int pointerId) {
        //select handle
        int index = findHandleIndex(p);
        if(index != noSelection) {
            if(listener!=null) listener.onStretchStart();
            dragging = true;
            Rect handle = handleRects.get(index);

            // Each handle is tracked once, with the finger that holds it. touchPoints, activeHandles
            // and pointerIds grow together, so their indices line up.
            if(activeHandles.indexOf(handle) == noSelection) {
                touchPoints.add(p);
                activeHandles.add(handleRects.get(index));
                pointerIds.add(pointerId);
            }
        }
    }

    private void drawHandles(Canvas canvas) {
        // The band is drawn first so the lines and arrows lie over it.
        drawHighlight(canvas);
        Paint handlePaint = new Paint();
        handlePaint.setColor(Color.BLACK);
        handlePaint.setStrokeWidth(4.0f);

        for(int i=0;i<handleRects.size();i++) {
            Rect handleRect = handleRects.get(i);
            Rect handleRect1;
            Bitmap arrowBitmap;

            // Each handle is compared with a partner, index 0 with 1 and the others with the one
            // before, and the upper one gets the up arrow.
            if(i == 0) handleRect1 = handleRects.get(i+1);
            else handleRect1 = handleRects.get(i-1);

            if(handleRect.top < handleRect1.top) {
                arrowBitmap = upArrowBitmap;
                canvas.drawLine(middleRect.left, handleRect.top+handleSize, handleRect.right, handleRect.top+handleSize, handlePaint);
            }
            else {
                arrowBitmap = downArrowBitmap;
                canvas.drawLine(middleRect.left, handleRect.top+handleSize, handleRect.right, handleRect.top+handleSize, handlePaint);
            }

            canvas.drawBitmap(arrowBitmap, null, handleRect, null);
        }
    }

    private void drawStretchImage(Canvas canvas) {

        //Setting background color of the stretch image view
        canvas.drawColor(Color.TRANSPARENT);

        //center the bitmap
        if (sourceBitmap!=null) {
            // Fitting runs once per image; later calls return the bitmap unchanged. The offsets
            // centre it, rounding up: an 800-wide bitmap in a 1080 view starts at x 140.
            sourceBitmap = fitBitmap(sourceBitmap, viewHeight, viewWidth);
            offsetX = (int) (Math.ceil((viewWidth - sourceBitmap.getWidth()) / 2.0f));
            offsetY = (int) (Math.ceil((viewHeight - sourceBitmap.getHeight()) / 2.0f));
        }

        centerX = viewWidth>>1;
        centerY = viewHeight>>1;

        // Nothing more is drawn until setStretchImage has given an image.
        if (sourceBitmap == null) return;
        int newOffsetX = centerX - sourceBitmap.getWidth() / 2, newOffsetY = centerY - sourceBitmap.getHeight() / 2;

        if (newOffsetX != offsetX) {
            offsetX = (int)(Math.ceil((viewWidth - sourceBitmap.getWidth()) / 2.0f));
        }

        if (newOffsetY != offsetY) {
            offsetY = (int)(Math.ceil((viewHeight - sourceBitmap.getHeight()) / 2.0f));
        }

        // An empty middleRect marks a new image, so the split is computed only on its first draw.
        if(middleRect.left==0 && middleRect.top==0 && middleRect.right==0 && middleRect.bottom==0) {
            computeRects(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }

        // Rotating the canvas before any drawing turns bitmap and handles together about the view
        // centre; only positive angles are applied.
        if(rotation>0)
            canvas.rotate(rotation, viewWidth >> 1, viewHeight >> 1);

        canvas.drawBitmap(sourceBitmap, offsetX, offsetY, null);

        drawHandles(canvas);
    }

    //==============================================================================================
    // UTILITY CLASS METHODS
    //==============================================================================================
    public int dpToPx(Context context,int dp) {
        // Converts using the display density, the dpi over the 160 baseline. For example, at 320
        // dpi, 20dp becomes 40px.
        return Math.round(dp* context.getResources().getDisplayMetrics().density);
    }

    public Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // Scale the item
        matrix.postScale(scaleWidth, scaleHeight);

        // Output resized Bitmap object
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }
    //==============================================================================================
    // CUSTOM VIEW METHODS
    //==============================================================================================

    public void initialize(Context context, Bitmap srcBitmap) {
        // Handles are built 2*handleSize on each side, so each is 40dp square.
        handleSize = dpToPx(context, 20);
        activeHandles = new ArrayList<>(maxTouchPoints);
        touchPoints = new ArrayList<>(maxTouchPoints);
        pointerIds = new ArrayList<>(maxTouchPoints);
        handleRects = new ArrayList<>();
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        bitmapPaint.setColor(Color.TRANSPARENT);

        areaPaint = new Paint();
        // Context.getColor exists from API 23; older versions use the Resources method.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            areaPaint.setColor(context.getColor(R.color.blue_trans));
        else
            areaPaint.setColor(context.getResources().getColor(R.color.blue_trans));

        areaPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(context,10));
        textPaint.setTextAlign(Paint.Align.CENTER);

        AssetManager assetManager;

        try {
            assetManager = context.getAssets();
            InputStream inStream = assetManager.open("up.png");
            InputStream inStream2 = assetManager.open("down.png");

            this.sourceBitmap = srcBitmap;

            this.upArrowBitmap = BitmapFactory.decodeStream(inStream2);
            this.downArrowBitmap = BitmapFactory.decodeStream(inStream);
            inStream.close();
            inStream2.close();
        }
        catch (IOException e) {
        }

        // The handles are built after 300ms so that a first draw can set middleRect; each sits
        // flush with the bitmap's right edge on screen and is centred on one band edge.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //adding rect for arrow positioning
                Rect hndlRect = new Rect(middleRect.right + offsetX - (handleSize + handleSize), middleRect.top - handleSize, middleRect.right + offsetX, middleRect.top + handleSize);
                handleRects.add(hndlRect);

                hndlRect = new Rect(middleRect.right + offsetX - (handleSize + handleSize), middleRect.bottom - handleSize, middleRect.right + offsetX, middleRect.bottom + handleSize);
                handleRects.add(hndlRect);

                invalidate();
            }
        }, 300);
    }

    private float rotation;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawStretchImage(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are taken as given whatever the measure mode, so the view takes all the
        // space its parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int pIndex = event.getActionIndex();
        Point touchPoint;

        switch(action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release the slices are recut at the handles' final positions, which needs a
                // source image, and every held finger is forgotten; removeAll of a list by itself
                // empties it.
                dragging=false;
                invalidate();
                updateStretchRects(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                touchPoints.removeAll(touchPoints);
                activeHandles.removeAll(activeHandles);
                pointerIds.removeAll(pointerIds);
                if(listener!=null) listener.onStretchEnd();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                selectHandle(touchPoint, event.getPointerId(0));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                touchPoint = new Point((int) event.getX(pIndex), (int) event.getY(pIndex));
                selectHandle(touchPoint, event.getPointerId(pIndex));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The lifted finger's handle is found by its position, not by its pointer id.
                int index = findHandleIndex(new Point((int) event.getX(pIndex), (int) event.getY(pIndex)));
                if(index != noSelection) {
                    Rect thisRect = handleRects.get(index);
                    // Removes the touch point and finger at the same index as the handle, which
                    // keeps the three lists parallel; a handle that no finger holds is left alone.
                    int position = activeHandles.indexOf(thisRect);
                    if(position != noSelection) {
                        touchPoints.remove(position);
                        activeHandles.remove(thisRect);
                        pointerIds.remove(position);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Pointer ids are mapped to current indices because indices shift as fingers lift;
                // a failed read is printed and the loop goes on to the next handle.
                int index = 0;
                for (Rect activeRect : activeHandles) {
                    // Each active handle follows the finger that grabbed it.
                    int pointerIndex = event.findPointerIndex(pointerIds.get(index));
                    try {
                        Point newPoint = new Point((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                        Point refPoint = touchPoints.get(index);
                        moveHandle(newPoint, refPoint, activeRect);
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                invalidate();
                break;
            }
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setCustomEventListener(CustomEventListener eventListener) {
        this.listener=eventListener;
    }

    /**
     * Sets the bitmap to be stretched and initializes the view with it.
     */
    public void setStretchImage(Bitmap source) {
        // A null image is ignored and the current one stays.
        if (source != null) {
            offsetX = 0;
            offsetY = 0;
            // Offsets, scaling, rects and slices are cleared so handle placement starts from new
            // centring and the new image is fitted and sliced afresh.
            needsScaling = needsLayout = true;
            middleRect.setEmpty();
            topBitmap = bottomBitmap = null;
            initialize(context, source);
        }
    }

    public void setStretchProgress(int progress) {
        // The stretched middle must exist before composing, and invalidate then shows the new
        // source.
        updateStretch(progress);
        composeBitmap();
        invalidate();
    }

    private void composeBitmap() {
        // The composite is as wide as the widest slice and as tall as all three stacked.
        Bitmap maxBitmap = topBitmap.getWidth()>stretchedBitmap.getWidth()?topBitmap:stretchedBitmap;
        maxBitmap = bottomBitmap.getWidth()>maxBitmap.getWidth()?bottomBitmap:maxBitmap;
        int height = topBitmap.getHeight() + stretchedBitmap.getHeight() + bottomBitmap.getHeight();

        Bitmap b = Bitmap.createBitmap(maxBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(b);
        bitmapCanvas.drawColor(Color.TRANSPARENT);

        bitmapCanvas.drawBitmap(topBitmap, 0, 0, null);
        bitmapCanvas.drawBitmap(stretchedBitmap, 0, topBitmap.getHeight(), null);
        bitmapCanvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight() + stretchedBitmap.getHeight(), null);

        // The taller composite is centred again when drawn, so the handles take its new offset.
        offsetY = (int) (Math.ceil((viewHeight - b.getHeight()) / 2.0f));
        // Example: slices of 300, 900 (stretched) and 300 rows make 1500; in a 1600 view offsetY
        // is 50, so the upper handle centres on row 350 and the lower on row 1250.
        for(int index=0; index<handleRects.size(); index++) {

            Rect handleRect = handleRects.get(index);
            Rect handleRect1;

            if(index == 0) handleRect1 = handleRects.get(index+1);
            else handleRect1 = handleRects.get(index-1);

            if(handleRect.top < handleRect1.top) {
                handleRect.top = (offsetY + (topBitmap.getHeight())) - handleSize;
                handleRect.bottom = offsetY + topBitmap.getHeight() + handleSize;
            }
            else {
                handleRect.top = (offsetY + (topBitmap.getHeight()+stretchedBitmap.getHeight())) - handleSize;
                handleRect.bottom = offsetY + topBitmap.getHeight() + stretchedBitmap.getHeight() + handleSize;
            }
        }

        lastProgress = stretchProgress;
        // The stretched copy has been drawn into b, so it is freed; the composite becomes the
        // source, so the next release slices the stretched image.
        stretchedBitmap.recycle();
        sourceBitmap = b;
    }
}
