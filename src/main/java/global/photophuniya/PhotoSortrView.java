/*
 * Provides a drawing surface that holds movable pictures over freehand strokes. Every touch
 * extends a stroke path and is also handed to DragHelper, which calls back findItem,
 * onItemPressed, describeItem and onItemDragged to hit-test, raise and move the PhotoItem under
 * the finger. When a press lands on an item, the stroke paint is switched to transparent, so
 * dragging leaves no ink. Finished strokes are baked into an offscreen bitmap sized in
 * onSizeChanged. Items are drawn over that bitmap in list order, so the end of the list is the top
 * of the stack.
 */
package global.photophuniya;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.DragHelper;
import unnamed.DragItem;
import unnamed.PhotoItem;

public class PhotoSortrView extends View implements DragHelper.Callbacks<DragItem> {

    /**
     * The helper gets this view as its callback target, so its touch handling drives the
     * overridden methods below.
     */
    private DragHelper<DragItem> dragHelper = new DragHelper<DragItem>(this);
    private ArrayList<DragItem> items = new ArrayList<DragItem>();
    /**
     * Holds a copy of the latest touch state that the helper passed in; it is refreshed on every
     * press and every drag.
     */
    private DragHelper.TouchState touchState = new DragHelper.TouchState();
    private boolean enabled = true;
    /**
     * Bit 0 and bit 1 are read in describeItem; the starting value sets only bit 0.
     */
    private int touchMode = 0x01;
    /**
     * Committed strokes live here. backCanvas draws into it, and onDraw paints it first, under
     * everything else.
     */
    private Bitmap backBitmap;
    private Canvas backCanvas;
    private Paint bitmapPaint;
    private Path strokePath;
    private Paint strokePaint;
    /**
     * Transparent, so strokes stay invisible until setColor is called.
     */
    private int strokeColor = Color.TRANSPARENT;
    /**
     * Filled by measureScreen from the display size and orientation.
     */
    private int minSize;
    private int maxSize;


    public PhotoSortrView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also arrives here, so both get the paints from initPaints after
     * the three-argument constructor has measured the screen.
     */
    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public PhotoSortrView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measureScreen(context);
    }

    private void measureScreen(Context context){
        Resources res = context.getResources();
        this.setBackgroundColor(Color.TRANSPARENT);

        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();

        // On a 1080x1920 portrait display, minSize is 1080 and maxSize is 1920. In landscape the
        // two checks swap, so minSize takes the larger side.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            minSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        else
            minSize = Math.min(metrics.widthPixels, metrics.heightPixels);

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            maxSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        else
            maxSize = Math.max(metrics.widthPixels,metrics.heightPixels);
    }

    private void initPaints() {

        // The stroke starts in strokeColor, which is transparent until setColor runs; round joins
        // and caps keep the 10 px lines smooth at corners and ends.
        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

    }

    @Override
    public DragItem findItem(DragHelper.TouchState state) {
        float x = state.getX();
        float y = state.getY();

        // Topmost item first
        for (int i = items.size() - 1; i >= 0; i--) {
            // Every adder creates a PhotoItem, so the cast holds. Searching from the end matches
            // onDraw, which paints the last item on top.
            PhotoItem item = (PhotoItem) items.get(i);
            if (item.hitTest(x, y))
                return item;
        }

        return null;
    }

    public void undo() {

        // Removes the item at the end of the list, which is either the one added last or the one
        // pressed last, since a press moves an item to the end. Baked strokes are left alone.
        if (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        invalidate();

    }


    public void addImageResource(Context context, int resId){
        Resources res=context.getResources();
        this.items.add(new PhotoItem(resId,res));

        // Integer division centres the item; a 1081 px wide view gives x = 540. Before layout both
        // sizes are 0, so the item lands at the top-left corner.
        float x=this.getWidth()/2;
        float y=this.getHeight()/2;

        DragItem item = this.items.get(this.items.size() - 1);
        item.place(context,x,y);

        invalidate();

    }
    public void addDrawable(Context context, Drawable drawable){
        Resources res=context.getResources();
        this.items.add(new PhotoItem(drawable,res));

        float x=this.getWidth()/2;
        float y=this.getHeight()/2;

        DragItem item = this.items.get(this.items.size() - 1);
        item.place(context,x,y);

        invalidate();

    }

    @Override
    public void onItemPressed(DragItem item,DragHelper.TouchState state) {
        // A null item means the press missed every picture, and the helper's hit-test result
        // arrives here through findItem.
        this.touchState.copyFrom(state);
        if (item != null) {
            // Stops the touch that drags an item from leaving a visible stroke; a press on empty
            // canvas brings the chosen colour back.
            this.strokePaint.setColor(Color.TRANSPARENT);
            // Bring the pressed item to the front
            this.items.remove(item);
            this.items.add(item);
        } else {
            this.strokePaint.setColor(strokeColor);
        }
        invalidate();
    }

    @Override
    public void describeItem(DragItem item, DragHelper.DragInfo info) {

        // With the starting mode 0x01, bit 1 is clear and bit 0 is set: fixedAspect is true,
        // allowOffCanvas is false, and the eighth argument is true. The scale passed is the
        // midpoint of the item's range, so min 0.5 and max 2.0 give 1.25.
        boolean fixedAspect = (touchMode & 2) == 0;
        float scale = (item.getMinScale() + item.getMaxScale()) / 2.0F;
        boolean allowOffCanvas = (touchMode & 2) != 0;
        info.apply(item.getX(), item.getY(), fixedAspect, scale, allowOffCanvas,
                item.getMinScale(), item.getMaxScale(), (touchMode & 1) != 0,
                item.isLocked());

    }


    @Override
    public boolean acceptsDrop(DragHelper.TouchState state,DragItem item) {
        // Dropping one item onto another is never accepted.
        return false;
    }

    @Override
    public boolean onItemDragged(DragItem item, DragHelper.DragInfo info,DragHelper.TouchState state) {
        touchState.copyFrom(state);
        // The view redraws only when the item reports that the drag changed it.
        boolean handled = ((PhotoItem)item).handleDrag( info);
        if (handled)
            invalidate();
        return handled;

    }


    public void addDrawableItem(Context context, Drawable drawable){
        Resources res=context.getResources();
        this.items.add(new PhotoItem(drawable,res));

        float x=this.getWidth()/2;
        float y=this.getHeight()/2;

        DragItem item = this.items.get(this.items.size() - 1);
        item.place(context, x, y);

        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // backBitmap is created in onSizeChanged, which the framework calls with the first real
        // size before drawing. The live stroke is painted over the baked strokes and under the
        // items.
        canvas.drawBitmap(this.backBitmap, 0, 0, this.bitmapPaint);
        canvas.drawPath(this.strokePath, this.strokePaint);

        final int N = this.items.size();

        for (int i = 0; i < N; i++) {
            DragItem item = this.items.get(i);
            item.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // A zero-sized pass is skipped so that createBitmap is never asked for an empty bitmap.
        // Any resize replaces the bitmap, which drops the strokes drawn so far.
        if ((w > 0) && (h > 0)) {
            super.onSizeChanged(w, h, oldw, oldh);

            backBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            backCanvas = new Canvas(backBitmap);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Only DOWN, MOVE and UP are handled; any other action, such as a second finger or a
        // cancel, returns false before DragHelper sees it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                strokePath.moveTo(x, y);

                break;
            case MotionEvent.ACTION_MOVE:

                strokePath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                strokePath.lineTo(x, y);
                // The stroke is baked with the paint colour chosen at press time, which is
                // transparent when the press hit an item. Resetting the path makes the next DOWN
                // start a fresh stroke.
                backCanvas.drawPath(strokePath, strokePaint);
                strokePath.reset();
                break;

            default:
                return false;
        }

        invalidate();

        // The stroke path is updated before this call, so the paint colour that onItemPressed sets
        // during DOWN is already in place when UP draws the path.
        return dragHelper.handleTouch(event);


    }

    public void setColor(String newColor){

        invalidate();
        // parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot parse. invalidate only schedules a redraw, so the new colour is set
        // before that redraw runs.
        strokeColor = Color.parseColor(newColor);
        strokePaint.setColor(strokeColor);
    }



}
