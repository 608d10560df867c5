/*
 * Shows a picture cut to the shape of a mask, with an optional frame on top, and lets touch drag,
 * pinch-zoom and twist the picture inside the mask. setImage builds the displayed bitmap: it draws
 * the picture, keeps only the pixels where the mask is opaque, then draws the frame over them.
 * Touch events update matrix. After each event, createImage redraws originalBitmap through matrix
 * into currentBitmap, and setImage composes it again. Because matrix is always applied to the
 * untouched original, repeated moves do not stack resampling. Sources come from the image, mask
 * and frame XML attributes or from the setters.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.R;

public class MaskImageView extends AppCompatImageView implements View.OnTouchListener {

    Bitmap currentBitmap, originalBitmap, maskBitmap, frameBitmap;
    private float startRotation = 0f;
    private float[] lastEvent = null;
    int frameResId = 0, imageResId = 0, maskResId = 0;
    boolean hasFrame;

    private Matrix matrix = new Matrix();
    private PointF midPoint = new PointF();
    /**
     * Gesture state: NONE ignores moves, DRAG translates, ZOOM scales and rotates.
     */
    private int mode = NONE;
    private float newRotation = 0f;
    private float olddist = 1f;
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private static final int ZOOM = 2;
    private static final int DRAG = 1;
    private static final int NONE = 0;
    TypedArray typedArray;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.MaskImageView, 0, 0);

        // Image and mask must both be set for anything to be drawn, while the frame is optional.
        imageResId = typedArray.getResourceId(R.styleable.MaskImageView_image, 0);
        maskResId = typedArray.getResourceId(R.styleable.MaskImageView_mask, 0);
        frameResId = typedArray.getResourceId(R.styleable.MaskImageView_frame, 0);

        if (imageResId != 0 && maskResId != 0) {


            currentBitmap = BitmapFactory.decodeResource(getResources(),
                    imageResId);
            originalBitmap = currentBitmap;
            maskBitmap = BitmapFactory.decodeResource(getResources(),
                    maskResId);
            if (frameResId != 0) {
                frameBitmap = BitmapFactory.decodeResource(getResources(),
                        frameResId);
                hasFrame = true;
            }

            setImage();
            // Without an image and mask there is nothing to transform until setMaskWithImage or
            // setTransformation installs the listener.
            setOnTouchListener(this);
        }
        // Released only after all three ids have been read.
        typedArray.recycle();
    }

    public void setMaskWithImage(Bitmap image, Bitmap mask) {
        this.currentBitmap = image;
        originalBitmap = image;
        this.maskBitmap = mask;

        setImage();
        this.setOnTouchListener(this);
    }

    public void setMaskWithImageAndFrame(Bitmap image, Bitmap mask,
                                         Bitmap frame) {
        this.currentBitmap = image;
        originalBitmap = image;
        this.maskBitmap = mask;
        this.frameBitmap = frame;
        hasFrame = true;
        // Touch handling stays as it was; setTransformation turns it on or off.
        setImage();

    }

    public void setTransformation(boolean isSetTransformation) {
        if (isSetTransformation) {
            this.setOnTouchListener(this);
        } else {
            this.setOnTouchListener(null);
        }
    }

    private void setImage() {
        // The result takes the mask's size. Parts of the picture or frame outside it are cut off,
        // since all three are drawn from the origin.
        Bitmap resultingImage = Bitmap.createBitmap(maskBitmap.getWidth(),
                maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultingImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the picture's pixels scaled by the mask's alpha, so transparent mask areas
        // become transparent in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(currentBitmap, 0, 0, null);

        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        if (hasFrame) {
            canvas.drawBitmap(frameBitmap, 0, 0, null);
        }
        this.setImageBitmap(resultingImage);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    public boolean onTouch(View v, MotionEvent event) {

        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Moves are measured from the touch start and applied to this saved matrix, not
                // added event by event.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                olddist = spacing(event);
                // Zoom starts only when the fingers are more than 10 px apart, which keeps the
                // later scale divisor away from zero.
                if (olddist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    mode = ZOOM;

                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);

                break;
            case MotionEvent.ACTION_UP:
            // Mode becomes NONE, so moves of a finger left after a pinch change nothing until a
            // new touch starts a drag.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the starting spread: fingers 100 px apart
                        // moving to 150 px give 1.5 about the midpoint.
                        float scale = newDist / olddist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRotation = rotation(event);
                        // The angle is relative to the second finger's touch. It is applied about
                        // the bitmap's centre, and the break skips the drag step.
                        float r = newRotation - startRotation;

                        matrix.postRotate(r, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
                        break;
                    }

                }
                // a move in drag mode is applied as a drag
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event
                            .getY() - startPoint.y);
                }
                break;
        }
        // Runs for every action, including up and down, so each event rebuilds the picture and the
        // displayed image.
        createImage();
        setImage();
        System.gc();
        return true;
    }

    private void createImage() {

        // The new bitmap has currentBitmap's size, so the transformed original is clipped to those
        // bounds.
        Bitmap resultingImage = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultingImage);
        canvas.drawBitmap(originalBitmap, matrix, null);
        currentBitmap = resultingImage;


    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers: points (0,0) and (30,40) give 50.
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the angle of the line from pointer 1 to pointer 0, in degrees from -180 to
        // 180.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
}
