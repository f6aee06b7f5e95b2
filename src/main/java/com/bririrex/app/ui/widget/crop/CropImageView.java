/*
 * Keeps a crop rectangle in view coordinates over a bitmap shown with fit-centre scaling.
 * resetFrame maps the bitmap's bounds through the image matrix into imageBounds and starts the
 * frame there. onTouchEvent uses hit to sort a press into a move or a corner drag, then moves the
 * frame or calls resize, keeping the frame inside imageBounds. onDraw dims whatever lies outside
 * the frame and draws the frame's border, guidelines and corner marks. getCroppedImage scales the
 * frame back by the bitmap's width over its shown width to cut the bitmap. The frame is rebuilt
 * whenever the bitmap, the view size or the aspect settings change.
 */
package com.bririrex.app.ui.widget.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririrex.vcameraclient.R;

/**
 * A picture with a crop frame over it: the frame is dragged by its inside (moves) or its corners
 * (resizes, keeping the aspect ratio when fixed); outside it the picture is dimmed. Guidelines:
 * 0 never, 1 while touching, 2 always. getCroppedImage cuts the framed part of the bitmap.
 */
public class CropImageView extends AppCompatImageView {
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final RectF imageBounds = new RectF();
    private final Path dimPath = new Path();
    /**
     * Half the side of the square around each corner that counts as grabbing that corner, 24dp.
     */
    private final float touchSlop;
    /**
     * The smallest side a corner drag leaves the frame with, 48dp. It also sets the length of the
     * corner marks.
     */
    private final float minSize;
    private Bitmap bitmap;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    /** 0 none, 1 move, 2..5 the corners (left-top, right-top, right-bottom, left-bottom). */
    private int dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        touchSlop = 24 * d;
        minSize = 48 * d;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
            guidelines = ta.getInt(R.styleable.CropImageView_guidelines, guidelines);
            fixedAspectRatio = ta.getBoolean(R.styleable.CropImageView_fixAspectRatio, false);
            // Ratio values below 1 from the layout are raised to 1, so the ratio division never
            // divides by zero.
            aspectX = Math.max(1, ta.getInt(R.styleable.CropImageView_aspectRatioX, 1));
            aspectY = Math.max(1, ta.getInt(R.styleable.CropImageView_aspectRatioY, 1));
            ta.recycle();
        }
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * d);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(1 * d);
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setStrokeWidth(4 * d);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive");
        }
        aspectX = x;
        aspectY = y;
        if (fixedAspectRatio) {
            resetFrame();
        }
    }

    /** The framed part of the bitmap, in the bitmap's own pixels; null with no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageBounds.isEmpty()) {
            return null;
        }
        // One factor serves both axes, since fit-centre keeps the bitmap's proportions. Example: a
        // 2000px-wide bitmap shown 500px wide gives 4, so a frame 100px from the picture's left
        // edge starts at bitmap x 400.
        float scale = bitmap.getWidth() / imageBounds.width();
        int left = clamp((int) ((frame.left - imageBounds.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp((int) ((frame.top - imageBounds.top) * scale), 0, bitmap.getHeight() - 1);
        // The clamps keep the cut inside the bitmap and at least one pixel in each direction,
        // which Bitmap.createBitmap requires.
        int width = clamp((int) (frame.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp((int) (frame.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** The frame: the largest one of the ratio (or the whole picture) centred on the picture. */
    private void resetFrame() {
        // Until both a bitmap and a measured size exist, the frame is emptied, which turns off
        // touch handling and frame drawing.
        if (bitmap == null || getWidth() == 0) {
            frame.setEmpty();
            invalidate();
            return;
        }
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix maps bitmap pixels into the content area, so the padding is added
        // afterwards to reach view coordinates.
        Matrix m = getImageMatrix();
        m.mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        frame.set(imageBounds);
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            // Example with ratio 1: a picture shown 400 by 300 is wider than the ratio, so the
            // frame becomes 300 wide, inset 50 on the left and 50 on the right.
            if (imageBounds.width() / imageBounds.height() > ratio) {
                float w = imageBounds.height() * ratio;
                frame.inset((imageBounds.width() - w) / 2, 0);
            } else {
                float h = imageBounds.width() / ratio;
                frame.inset(0, (imageBounds.height() - h) / 2);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the frame and its corners returns false, so the gesture is not
                // taken. After a press inside, the later events of the gesture come here.
                dragging = hit(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return dragging != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // The step is clamped so the frame cannot leave imageBounds: a move right is
                    // limited to the gap at the right edge, and a move left to the gap at the left
                    // edge.
                    float dx = Math.max(imageBounds.left - frame.left, Math.min(imageBounds.right - frame.right, x - lastX));
                    float dy = Math.max(imageBounds.top - frame.top, Math.min(imageBounds.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragging > 1) {
                    resize(x, y);
                }
                // The last position is updated on every move, so each step adds only the change
                // since the previous event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag. The redraw then hides guidelines
                // that show only while touching.
                dragging = 0;
                invalidate();
                return true;
        }
    }

    private int hit(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < 4; i++) {
            // Corners are tested first, so a press near a corner resizes the frame even though the
            // point is also inside it.
            if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) {
                return i + 2;
            }
        }
        return frame.contains(x, y) ? 1 : 0;
    }

    private void resize(float x, float y) {
        // The finger position is first held inside the picture, so the new corner starts inside
        // it.
        x = Math.max(imageBounds.left, Math.min(imageBounds.right, x));
        y = Math.max(imageBounds.top, Math.min(imageBounds.bottom, y));
        // the corner opposite the dragged one stays put
        float ax = dragging == 2 || dragging == 5 ? frame.right : frame.left;
        float ay = dragging == 2 || dragging == 3 ? frame.bottom : frame.top;
        // Width and height are measured from the fixed opposite corner and are raised to at least
        // minSize.
        float w = Math.max(minSize, Math.abs(x - ax));
        float h = Math.max(minSize, Math.abs(y - ay));
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            // The side that is too long for the ratio is shortened. Example with ratio 1: dragging
            // to 200 by 120 gives 120 by 120.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        // The frame extends from the fixed corner toward the side the finger is on, so dragging
        // past the fixed corner flips which side the frame lies on.
        float left = x < ax ? ax - w : ax;
        float top = y < ay ? ay - h : ay;
        RectF next = new RectF(left, top, left + w, top + h);
        // A frame that would stick out of the picture, for example when minSize or the ratio
        // pushes it past an edge, is dropped, and the old frame is kept for this step.
        if (imageBounds.contains(next)) {
            frame.set(next);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        dimPath.reset();
        // With even-odd fill, the area inside both rectangles is left out, so only the part of the
        // picture outside the frame is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(imageBounds, Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && dragging != 0)) {
            for (int i = 1; i < 3; i++) {
                // i = 1 and i = 2 give lines at one third and two thirds of the frame, splitting
                // it into nine parts.
                float gx = frame.left + frame.width() * i / 3;
                float gy = frame.top + frame.height() * i / 3;
                canvas.drawLine(gx, frame.top, gx, frame.bottom, guidePaint);
                canvas.drawLine(frame.left, gy, frame.right, gy, guidePaint);
            }
        }
        float len = minSize / 3;
        // The last two values of each entry point its marks inward from the corner, along x and
        // along y.
        float[][] corners = {{frame.left, frame.top, 1, 1}, {frame.right, frame.top, -1, 1}, {frame.right, frame.bottom, -1, -1}, {frame.left, frame.bottom, 1, -1}};
        for (float[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * len, c[1], cornerPaint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * len, cornerPaint);
        }
    }
}
