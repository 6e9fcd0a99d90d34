/*
 * Defines what a movable picture must provide: its centre, its scale limits, whether it may move,
 * a way to recentre it and a way to paint it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An item that DragHelper moves and scales: its position, its scale limits and how it is drawn.
 */
public abstract class DragItem {
    public abstract float getX();

    public abstract float getY();

    public abstract float getMinScale();

    public abstract float getMaxScale();

    public abstract boolean isLocked();

    /** Puts the item with its centre at (x, y). */
    public abstract void place(Context context, float x, float y);

    public abstract void draw(Canvas canvas);
}
