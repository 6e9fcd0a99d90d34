/*
 * Implements DragItem for a drawable. The item stores its own centre and scale, and draw sets the
 * drawable's bounds around that centre on every call. hitTest checks against the same scaled box.
 * handleDrag copies position and scale straight from a DragInfo.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture placed by its centre and drawn at its scale, between half and twice its own size.
 */
public class PhotoItem extends DragItem {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.0f;
    private final Drawable drawable;
    private float x;
    private float y;
    /** Starts where PhotoSortrView describes an item, midway between the limits. */
    private float scale = (MIN_SCALE + MAX_SCALE) / 2;

    public PhotoItem(int resId, Resources res) {
        this(res.getDrawable(resId), res);
    }

    public PhotoItem(Drawable drawable, Resources res) {
        this.drawable = drawable;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getMinScale() {
        return MIN_SCALE;
    }

    @Override
    public float getMaxScale() {
        return MAX_SCALE;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void place(Context context, float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: a 100 by 80 drawable at scale 1.5 centred on (200, 200) gets bounds 125, 140,
        // 275, 260.
        float halfWidth = drawable.getIntrinsicWidth() * scale / 2;
        float halfHeight = drawable.getIntrinsicHeight() * scale / 2;
        drawable.setBounds(Math.round(x - halfWidth), Math.round(y - halfHeight),
                Math.round(x + halfWidth), Math.round(y + halfHeight));
        drawable.draw(canvas);
    }

    public boolean hitTest(float x, float y) {
        // Points on the edge of the scaled box count as hits.
        return Math.abs(x - this.x) <= drawable.getIntrinsicWidth() * scale / 2
                && Math.abs(y - this.y) <= drawable.getIntrinsicHeight() * scale / 2;
    }

    /** Takes the position and scale of the drag; false when they are what the item has already. */
    public boolean handleDrag(DragHelper.DragInfo info) {
        // Floats are compared exactly, so any change at all counts as a drag. The scale is taken
        // as given, and nothing here holds it between MIN_SCALE and MAX_SCALE.
        if (info.getX() == x && info.getY() == y && info.getScale() == scale) {
            return false;
        }
        x = info.getX();
        y = info.getY();
        scale = info.getScale();
        return true;
    }
}
