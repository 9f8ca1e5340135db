/*
 * Shows an image centred in a custom view, lets the user drag two arrow handles sideways to mark a
 * vertical band, and widens or narrows that band by a percentage. setStretchImage resets the flags
 * and calls initialize, which builds paints, arrows and handle lists and adds the two handles 300
 * ms later. Each draw scales the image once, centres it and, on the first layout, cuts it into
 * left, centre and right pieces. Releasing a drag recuts the pieces at the handle centres;
 * setStretchProgress rescales the centre piece, joins the three into a new sourceBitmap and moves
 * the handles onto the new seams.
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

public class StretchVerticalImageView extends View {
    private int viewWidth, viewHeight;

    private Context context;
    private float rotation;
    private Bitmap sourceBitmap;
    private ArrayList<Point> touchPoints;
    private ArrayList<Integer> pointerIds;
    private ArrayList<Rect> activeRects;
    private ArrayList<Rect> stretchRects;
    private final int noIndex = -1;
    /**
     * Only an initial capacity for the drag lists; the handle code reads handles at indexes 0 and
     * 1 and expects exactly two.
     */
    private final int stretchCount = 2;
    /**
     * Set by setStretchImage and cleared by scaleToFit on its first call, so an image is scaled at
     * most once although drawImage runs every frame.
     */
    public boolean scaleNeeded = true;
    /**
     * Lets layoutStretchArea cut the three pieces only on the first layout after setStretchImage.
     */
    public boolean layoutPending = true;
    private Paint bitmapPaint;

    Rect rightSlice = new Rect();   // Right slice of the source bitmap
    Rect leftSlice = new Rect();    // Left slice of the source bitmap
    Rect centerSlice = new Rect();  // Center slice of the source bitmap

    Rect rightPatch = new Rect();  // Right part of the bitmap
    Rect leftPatch = new Rect();   // Left part of the bitmap
    Rect centerPatch = new Rect(); // Center part of the bitmap

    Bitmap leftBitmap;
    Bitmap rightBitmap;
    Bitmap centerBitmap;
    Bitmap scaledCenter;
    Bitmap leftArrow, rightArrow;
    Rect stretchArea = new Rect();

    OnStretchListener listener;

    private Paint textPaint;
    private Paint areaPaint;
    int centerOffset = 0;
    int progress = 0, lastProgress = 0;
    int centerX, centerY;
    /**
     * View position of the drawn bitmap's top-left corner; subtracting these turns view
     * coordinates into bitmap coordinates.
     */
    int offsetX, offsetY;
    /**
     * Half the side of a handle square, so a handle's right - margin is its centre line;
     * initialize replaces it with 20 dp.
     */
    private int margin = 50;

    private String labelText = "Stretchable Area";
    private boolean dragging = false;


    public interface OnStretchListener {
        void onStretchStart();
        void onStretchEnd();
    }

    /**
     * Create a stretch-able view
     *
     * @param context The context of the application
     */
    public StretchVerticalImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Create a stretch-able view
     *
     * @param context The context of the application
     * @param attrs   The attributes of the view
     */
    public StretchVerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Create a stretch-able view
     *
     * @param context  The context of the application
     * @param attrs    The attributes of the view
     * @param defStyle The default style if any
     */
    public StretchVerticalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns the index of the first handle containing the point, or -1; indexOf compares rects by
     * value.
     */
    private int findStretchIndex(Point point) {
        for (Rect rect : stretchRects) {
            if (rect.contains(point.x, point.y)) {
                return stretchRects.indexOf(rect);
            }
        }

        return noIndex;
    }

    /**
     * Subtracting offsetX from the view-space left edges gives bitmap x. After setStretchImage the
     * piece bitmaps are null, so both margins are 0: an 800 x 1200 image at offsetX 140 gives
     * pieces starting at x 0, 200 and 600 with widths 200, 400 and 200.
     */
    private void createSlices() {
        int leftMargin = 0, rightMargin = 0;

        if (leftBitmap != null) {
            leftMargin = leftSlice.right - offsetX - leftBitmap.getWidth();
        }

        if (rightBitmap != null) {
            rightMargin = leftSlice.right - offsetX - leftBitmap.getWidth();
        }

        leftBitmap = Bitmap.createBitmap(sourceBitmap, leftSlice.left - offsetX, 0, leftSlice.right - offsetX - leftMargin, leftSlice.bottom);
        centerBitmap = Bitmap.createBitmap(sourceBitmap, centerSlice.left - offsetX - leftMargin, centerSlice.top - offsetY, centerSlice.right - offsetX - (centerSlice.left - offsetX) - leftMargin + rightMargin, centerSlice.bottom);
        rightBitmap = Bitmap.createBitmap(sourceBitmap, rightSlice.left - offsetX + rightMargin, rightSlice.top - offsetY, rightSlice.right - (rightSlice.left - offsetX + rightMargin), rightSlice.bottom);
    }

    /**
     * Scales centerBitmap rather than the last scaledCenter, so the percentage is absolute: a 400
     * px centre at 25 gets centerOffset 100 and becomes 500 px, and a later 50 gives 600, not 750.
     * Negative values shrink it. centerBitmap must already exist, which needs a first layout.
     */
    private void applyProgress(int progress) {
        this.progress = progress;
        centerOffset = (centerBitmap.getWidth() * progress) / 100;
        int newWidth = centerBitmap.getWidth() + centerOffset;
        scaledCenter = resizeBitmap(centerBitmap, newWidth, centerBitmap.getHeight());
    }

    // Recompute the bitmap patches from the stretch handle positions
    private void updateStretchRects(int centerX, int centerY, int width, int height) {
        // Right and bottom edges of the image in bitmap coordinates, the far corner of the right
        // patch.
        int right = centerX + (int) Math.floor(width / 2) - offsetX;
        int bottom = centerY + (int) Math.floor(height / 2) - offsetY;

        if (stretchRects.size() > 0) {
            Rect r1 = stretchRects.get(0);
            Rect r2 = stretchRects.get(1);

            // Equal right edges would give the centre patch zero width, which Bitmap.createBitmap
            // rejects; the one-pixel nudge keeps it at least one wide.
            if (r1.right == r2.right) {
                r2.right -= 1;
            }

            // The handle further left bounds the left patch, so handles may cross. Patch edges are
            // handle centres minus offsetX, and handle bottom minus offsetY equals the image
            // height.
            if (r1.left < r2.left) {
                this.leftPatch.set(0, 0, r1.right - margin - offsetX, r1.bottom - offsetY);
                this.centerPatch.set(r1.right - margin - offsetX, 0, r2.right - margin - offsetX, r2.bottom - offsetY);
                this.rightPatch.set(r2.right - margin - offsetX, 0, right, bottom);
            } else {
                this.leftPatch.set(0, 0, r2.right - margin - offsetX, r2.bottom - offsetY);
                this.centerPatch.set(r2.right - margin - offsetX, 0, r1.right - margin - offsetX, r1.bottom - offsetY);
                this.rightPatch.set(r1.right - margin - offsetX, 0, right, bottom);
            }

            sliceFromRects();
        }
    }

    private void drawImage(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Nothing more is drawn until setStretchImage has given an image.
        if (sourceBitmap == null) return;

        if (sourceBitmap != null) {
            // Only the first call after setStretchImage scales; later frames get the same bitmap
            // back and just recompute the offsets.
            sourceBitmap = scaleToFit(sourceBitmap, viewHeight, viewWidth);
            offsetX = (int) Math.floor((viewWidth - sourceBitmap.getWidth()) / 2f);
            offsetY = (int) Math.floor((viewHeight - sourceBitmap.getHeight()) / 2f);
        }

        centerX = viewWidth >> 1;
        centerY = viewHeight >> 1;

        int actualOffsetX = centerX - (sourceBitmap.getWidth() / 2);
        int actualOffsetY = centerY - (sourceBitmap.getHeight() / 2);

        // Floor and centerX - width/2 can differ by one when the spare width is odd: view 1080 and
        // image 801 give floor(139.5) = 139 but 540 - 400 = 140, so the offset is rounded up to
        // 140.
        if (actualOffsetX != offsetX) {
            offsetX = (int) Math.ceil((viewWidth - sourceBitmap.getWidth()) / 2f);
        }

        if (actualOffsetY != offsetY) {
            offsetY = (int) Math.ceil((viewHeight - sourceBitmap.getHeight()) / 2f);
        }

        // An empty centre slice means no layout yet, as after setStretchImage clears it.
        if (centerSlice.left == 0 && centerSlice.top == 0 && centerSlice.right == 0 && centerSlice.bottom == 0) {
            layoutStretchArea(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }

        if (rotation > 0) {
            canvas.rotate(rotation, viewWidth >> 1, viewHeight >> 1);
        }

        canvas.drawBitmap(sourceBitmap, offsetX, offsetY, null);

        drawArrows(canvas);
    }

    /**
     * Moves a handle only sideways and only while it stays within the image's horizontal span; a
     * rejected move keeps both rect and stored point, so the next delta is measured from the last
     * accepted position.
     */
    private void moveRect(Point newPoint, Point oldPoint, Rect rect) {
        int deltaX = newPoint.x - oldPoint.x;
        int deltaY = newPoint.y - oldPoint.y;

        if (rect.left + deltaX >= offsetX && rect.right + deltaX <= offsetX + sourceBitmap.getWidth()) {
            rect.set(rect.left + deltaX, rect.top, rect.right + deltaX, rect.bottom);
            // Point compares by value, so this replaces the stored point equal to oldPoint.
            touchPoints.set(touchPoints.indexOf(oldPoint), newPoint);
        }
    }

    /**
     * Returns the bitmap unchanged if it fits within 90% of both view sides. If the view is wider
     * in proportion, the result is 80% of the view height: 1000 x 3000 in 1080 x 1920 becomes 512
     * x 1536. Otherwise it is fitted to the full width: 2000 x 3000 becomes 1080 x 1620.
     */
    private Bitmap scaleToFit(Bitmap bitmap, int height, int width) {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        if (scaleNeeded) {
            int padding = (height * 10) / 100;
            int paddingWidth = (width * 10) / 100;
            if (bitmapHeight <= height - padding && bitmapWidth <= width - paddingWidth) {
                scaleNeeded = false;
                return bitmap;
            }

            float h = bitmapHeight * 1f;
            float viewRatio = (width * 1f) / (height * 1f);
            float bitmapRatio = bitmapWidth * 1f / h;
            int newHeight, newWidth;
            if (viewRatio > bitmapRatio) {
                int maxWidth = (bitmapWidth * height) / bitmapHeight;
                newHeight = height - ((height * 20) / 100);
                newWidth = maxWidth - ((maxWidth * 20) / 100);
            } else {
                newHeight = (bitmapHeight * width) / bitmapWidth;
                newWidth = width;
            }
            scaleNeeded = false;
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        }
        scaleNeeded = false;
        return bitmap;
    }

    /**
     * The left patch starts at 0, so its right and bottom serve as width and height.
     */
    private void sliceFromRects() {
        leftBitmap = Bitmap.createBitmap(sourceBitmap, leftPatch.left, leftPatch.top, leftPatch.right, leftPatch.bottom);
        centerBitmap = Bitmap.createBitmap(sourceBitmap, centerPatch.left, centerPatch.top, centerPatch.right - centerPatch.left, centerPatch.bottom);
        rightBitmap = Bitmap.createBitmap(sourceBitmap, rightPatch.left, rightPatch.top, rightPatch.right - rightPatch.left, rightPatch.bottom);
    }

    /**
     * The centre slice spans the middle half, centerX ± width/4. Left and top edges are view
     * coordinates, while right and bottom already have the offsets subtracted. A view of 1080 x
     * 1920, an image of 800 x 1200 and offsets of 140 and 360 give (140,360,340,1200),
     * (340,360,740,1200) and (740,360,800,1200).
     */
    private void layoutStretchArea(int centerX, int centerY, int width, int height) {
        int leftMargin = (centerX - (width / 2));
        int topMargin = (centerY - (height / 2));
        int rightMargin = centerX + (int) Math.floor(width / 2) - offsetX;
        int bottomMargin = centerY + (int) Math.floor(height / 2) - offsetY;

        int sliceWidth = (width / 2);

        leftSlice.set(leftMargin, topMargin, centerX - (int) Math.floor(sliceWidth / 2), bottomMargin);
        centerSlice.set(centerX - (int) Math.floor(sliceWidth / 2), topMargin, centerX + (int) Math.floor(sliceWidth / 2), bottomMargin);
        rightSlice.set(centerX + (int) Math.floor(sliceWidth / 2), topMargin, rightMargin, bottomMargin);

        // Apply changes to the slices.
        if (layoutPending) {
            createSlices();
            layoutPending = false;
        }
    }

    /**
     * Draws the band, then for each handle a 4 px black line at its centre from its bottom up to
     * the image top, and the arrow scaled into its rect. The left handle gets leftArrow. Before
     * the handles exist the loop draws nothing.
     */
    private void drawArrows(Canvas canvas) {
        drawStretchArea(canvas);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStrokeWidth(4);

        for (int i = 0; i < stretchRects.size(); i++) {
            Rect rect = stretchRects.get(i);
            Rect nextRect = stretchRects.get(i == 0 ? i + 1 : i - 1);

            if (rect.left < nextRect.left) {
                canvas.drawLine(rect.right - margin, rect.bottom, rect.right - margin, centerSlice.top, p);
            } else {
                canvas.drawLine(rect.right - margin, rect.bottom, rect.right - margin, centerSlice.top, p);
            }


            Bitmap bitmapToDraw;
            if (rect.left < nextRect.left) {
                bitmapToDraw = leftArrow;
            } else {
                bitmapToDraw = rightArrow;
            }

            canvas.drawBitmap(bitmapToDraw, null, rect, null);
        }
    }

    /**
     * Touches outside every handle are ignored; a touch on a handle notifies the listener and
     * turns on band drawing even if that handle is already held.
     */
    private void addTouchPoint(Point point, int pointerId) {
        int index = findStretchIndex(point);
        if (index != noIndex) {

            if (listener != null) {
                listener.onStretchStart();
            }

            dragging = true;
            Rect rect = stretchRects.get(index);
            // A handle that is already being dragged is not added twice, so touchPoints,
            // activeRects and the fingers in pointerIds stay parallel lists of the same length.
            if (activeRects.indexOf(rect) == noIndex) {
                touchPoints.add(point);
                activeRects.add(stretchRects.get(index));
                pointerIds.add(pointerId);
            }
        }
    }

    /**
     * Joins the pieces side by side, top-aligned, as wide as all three and as tall as the tallest.
     * Pieces 200, 500 and 200 wide give 900; in a 1080 wide view offsetX becomes 90 and the
     * handles centre on the seams at 290 and 790.
     */
    private void composeBitmap() {
        int height;

        if (leftBitmap.getHeight() > scaledCenter.getHeight()) {
            height = leftBitmap.getHeight();
        } else {
            height = scaledCenter.getHeight();
        }

        if (rightBitmap.getHeight() > height) {
            height = rightBitmap.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(leftBitmap.getWidth() + scaledCenter.getWidth() + rightBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawBitmap(leftBitmap, 0, 0, null);
        canvas.drawBitmap(scaledCenter, leftBitmap.getWidth(), 0, null);
        canvas.drawBitmap(rightBitmap, leftBitmap.getWidth() + scaledCenter.getWidth(), 0, null);

        // Update stretch item location, from the offset of the wider image centred again
        offsetX = (viewWidth >> 1) - bitmap.getWidth() / 2;
        for (int i = 0; i < stretchRects.size(); i++) {
            Rect rect = stretchRects.get(i);
            Rect nextRect = stretchRects.get(i == 0 ? i + 1 : i - 1);
            if (rect.left < nextRect.left) {
                rect.left = offsetX + leftBitmap.getWidth() - margin;
                rect.right = offsetX + leftBitmap.getWidth() + margin;
            } else {
                rect.left = offsetX + (leftBitmap.getWidth() + scaledCenter.getWidth()) - margin;
                rect.right = offsetX + (leftBitmap.getWidth() + scaledCenter.getWidth()) + margin;
            }
        }
        lastProgress = progress;

        // scaledCenter is already drawn into the new bitmap, and applyProgress makes a fresh one
        // per call.
        scaledCenter.recycle();
        // scaleNeeded is already false, so drawImage only recentres the joined image.
        sourceBitmap = bitmap;
    }

    /**
     * Only while dragging: fills between the handle centres from the image top to the handle
     * bottoms, labelling it only when wider than the text; with a 100 px label, a band of 100 px
     * or less shows none.
     */
    private void drawStretchArea(Canvas canvas) {
        if (dragging) {
            Rect rect1 = stretchRects.get(0);
            Rect rect2 = stretchRects.get(1);

            if (rect1.left < rect2.left) {
                this.stretchArea.set(rect1.right - margin, centerSlice.top, rect2.right - margin, rect2.bottom);
            } else {
                this.stretchArea.set(rect2.right - margin, centerSlice.top, rect1.right - margin, rect1.bottom);
            }

            canvas.drawRect(stretchArea, areaPaint);

            int textWidth = (int) textPaint.measureText(labelText);

            if (stretchArea.right - stretchArea.left > textWidth) {
                int halfWidth = (stretchArea.right - stretchArea.left) / 2;
                int halfHeight = (stretchArea.bottom - stretchArea.top) / 2;

                canvas.drawText(labelText, stretchArea.left + halfWidth, stretchArea.top + halfHeight, textPaint);
            }
        }
    }

    public int dpToPx(Context context, int dp) {
        // Density is the display's dpi over the 160 baseline, as for every dp size.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Scales by newWidth/width and newHeight/height, e.g. 400 to 500 wide is 1.25; false turns off
     * bilinear filtering.
     */
    public Bitmap resizeBitmap(Bitmap src, int newWidth, int newHeight) {
        int sourceWidth = src.getWidth();
        int sourceHeight = src.getHeight();
        Matrix matrix = new Matrix();

        matrix.postScale(newWidth / (float) sourceWidth, newHeight / (float) sourceHeight);

        return Bitmap.createBitmap(src, 0, 0, sourceWidth, sourceHeight, matrix, false);
    }

    /**
     * Initialize the view
     */
    public void initialize(Context context, Bitmap source) {
        margin = dpToPx(context, 20);
        // Initialize things
        activeRects = new ArrayList<Rect>(stretchCount);
        touchPoints = new ArrayList<Point>(stretchCount);
        pointerIds = new ArrayList<Integer>(stretchCount);
        // Starts empty; the runnable below adds the handles, so for 300 ms there are none to draw
        // or touch.
        stretchRects = new ArrayList<Rect>();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setColor(Color.TRANSPARENT);

        areaPaint = new Paint();
        areaPaint.setColor((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? context.getResources().getColor(R.color.blue_trans) : context.getColor(R.color.blue_trans));
        areaPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Load arrows from assets.
        try {
            AssetManager assets = context.getAssets();
            InputStream leftInput = assets.open("left.png");
            InputStream rightInput = assets.open("right.png");

            sourceBitmap = source;
            leftArrow = BitmapFactory.decodeStream(rightInput);
            rightArrow = BitmapFactory.decodeStream(leftInput);
            leftInput.close();
            rightInput.close();
        } catch (IOException e) {
            // Assets not found
        }

        // Runs 300 ms later on the calling thread's Looper and reads the slices and offsetY as
        // they are then. Each handle is a 2 * margin square centred on one edge of the centre
        // slice, with its bottom on the image bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Rect rect1 = new Rect(centerSlice.left - margin, leftSlice.bottom + offsetY - (margin + margin), centerSlice.left + margin, leftSlice.bottom + offsetY);
                stretchRects.add(rect1);

                Rect rect2 = new Rect(centerSlice.right - margin, centerSlice.bottom + offsetY - (margin + margin), centerSlice.right + margin, centerSlice.bottom + offsetY);
                stretchRects.add(rect2);

                invalidate();
            }
        }, 300);

    }

    /*
     * Draw the view with the stretch-able image
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so the view fills all the space it is
        // given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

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
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        Point point;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Start dragging if a stretch handle was touched
                point = new Point((int) event.getX(), (int) event.getY());
                addTouchPoint(point, event.getPointerId(0));
                break;
            case MotionEvent.ACTION_MOVE:
                int i = 0;
                for (Rect rect : activeRects) {
                    try {
                        // Each handle follows the finger that grabbed it; if a pointer is missing,
                        // the exception is logged and i does not advance.
                        int pointerIndex = event.findPointerIndex(pointerIds.get(i));
                        Point newPoint = new Point((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                        Point prevPoint = touchPoints.get(i);
                        moveRect(newPoint, prevPoint, rect);

                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                point = new Point((int) event.getX(index), (int) event.getY(index));
                addTouchPoint(point, event.getPointerId(index));
                break;
            }
            // The handle is found by where the lifted finger is now; if that is outside every
            // handle, its entry stays until ACTION_UP clears the lists.
            case MotionEvent.ACTION_POINTER_UP:
                Point pointUp = new Point((int) event.getX(index), (int) event.getY(index));
                int removeIndex = findStretchIndex(pointUp);
                if (removeIndex != noIndex) {
                    Rect rect = stretchRects.get(removeIndex);
                    int position = activeRects.indexOf(rect);
                    if (position != noIndex) {
                        touchPoints.remove(position);
                        activeRects.remove(rect);
                        pointerIds.remove(position);
                    }
                }
                break;
            // Recuts the pieces at the final handle positions using the centre from the last draw,
            // then empties the drag lists and notifies the listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                updateStretchRects(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                touchPoints.removeAll(touchPoints);
                activeRects.removeAll(activeRects);
                pointerIds.removeAll(pointerIds);

                if (listener != null) {
                    listener.onStretchEnd();
                }
                break;
        }
        // Returning true keeps the whole gesture coming here, even when it starts off the handles.
        return true;
    }

    /*
     * Set a listener when user perform stretch operation
     */

    public void setCustomEventListener(OnStretchListener listener) {
        this.listener = listener;
    }


    /*
     * Set the image to be stretched
     */

    public void setStretchImage(Bitmap bitmap) {
        if (bitmap != null) {
            // Scaling, layout and slices start afresh for the new image.
            scaleNeeded = layoutPending = true;
            centerSlice.setEmpty();
            leftBitmap = rightBitmap = null;
            initialize(context, bitmap);
        }
    }

    /*
     * Apply the stretch
     */

    public void setStretchProgress(int value) {
        // applyProgress must come first: composeBitmap draws and then recycles the scaledCenter it
        // creates.
        applyProgress(value);
        composeBitmap();
        invalidate();
    }
}
