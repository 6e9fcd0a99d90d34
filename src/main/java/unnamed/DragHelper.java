/*
 * Keeps one item per gesture and computes its new position and scale from the point where the
 * gesture last started, not from the previous move. A press asks Callbacks for the item and
 * records its description together with the touch. Each later move adds the finger's offset to the
 * recorded position and multiplies the recorded scale by the change in finger spread.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Turns touches into drags of items: a press picks the topmost item under the finger, one finger
 * moves it and two fingers scale it within its limits. A finger that comes or goes during a
 * gesture shows up in the next move, which then goes on from where the item is.
 */
public class DragHelper<T> {
    public interface Callbacks<T> {
        /** The topmost item under the touch, or null. */
        T findItem(TouchState state);

        void onItemPressed(T item, TouchState state);

        /** Fills info with the item's position, scale and limits. */
        void describeItem(T item, DragInfo info);

        boolean acceptsDrop(TouchState state, T item);

        /** Asks the item to take the position and scale in info; true when it did. */
        boolean onItemDragged(T item, DragInfo info, TouchState state);
    }

    /** Where the touch is: the first finger, how many fingers and how far apart the first two are. */
    public static class TouchState {
        private float x;
        private float y;
        private int count;
        private float span;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void copyFrom(TouchState other) {
            x = other.x;
            y = other.y;
            count = other.count;
            span = other.span;
        }
    }

    /** An item's position, scale and limits, as described and as dragged. */
    public static class DragInfo {
        private float x;
        private float y;
        private boolean fixedAspect;
        private float scale;
        private boolean allowOffCanvas;
        private float minScale;
        private float maxScale;
        private boolean flag;
        private boolean locked;

        public void apply(float x, float y, boolean fixedAspect, float scale, boolean allowOffCanvas,
                          float minScale, float maxScale, boolean flag, boolean locked) {
            this.x = x;
            this.y = y;
            this.fixedAspect = fixedAspect;
            this.scale = scale;
            this.allowOffCanvas = allowOffCanvas;
            this.minScale = minScale;
            this.maxScale = maxScale;
            this.flag = flag;
            this.locked = locked;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }
    }

    private final Callbacks<T> callbacks;
    private final TouchState touch = new TouchState();
    /** Where the gesture goes on from: the touch and the item as they were then. */
    private final TouchState start = new TouchState();
    /**
     * A snapshot of info at the gesture's origin; every move is computed from it, so clamping on
     * one move does not build up over the next.
     */
    private final DragInfo startInfo = new DragInfo();
    /**
     * Filled by describeItem on a press, then overwritten by each move, so it always holds the
     * last applied values that a restart copies into startInfo.
     */
    private final DragInfo info = new DragInfo();
    /**
     * The item of the current gesture, or null when the press hit nothing or the gesture has
     * ended.
     */
    private T item;

    public DragHelper(Callbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    /** Always true, so that the view keeps getting the gesture whether or not an item is hit. */
    public boolean handleTouch(MotionEvent event) {
        // The touch always follows pointer index 0, and span is the distance between indexes 0 and
        // 1; with one finger span is 0.
        touch.x = event.getX(0);
        touch.y = event.getY(0);
        touch.count = event.getPointerCount();
        touch.span = touch.count > 1
                ? (float) Math.hypot(event.getX(1) - touch.x, event.getY(1) - touch.y) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                item = callbacks.findItem(touch);
                // Called even when nothing was hit, with a null item.
                callbacks.onItemPressed(item, touch);
                if (item != null) {
                    callbacks.describeItem(item, info);
                    startFromHere();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no item, or with an item whose description marked it locked, change
                // nothing.
                if (item == null || info.locked) {
                    break;
                }
                // A finger added or lifted changes the count. Restarting here takes the current
                // touch and the last applied position and scale as the new origin, so the item
                // does not jump.
                if (touch.count != start.count) {
                    startFromHere();
                }
                float scale = startInfo.scale;
                // Example: a scale of 1.25 with fingers that started 20 apart and are now 100
                // apart gives 1.25 times 5 = 6.25, clamped to a maxScale of 2. With one finger the
                // scale stays as it started and is not clamped.
                if (touch.count > 1 && start.span > 0) {
                    scale = Math.max(info.minScale,
                            Math.min(info.maxScale, scale * touch.span / start.span));
                }
                // The item moves by the first finger's offset from the origin: an item at x 100
                // with the finger starting at 300 goes to 130 when the finger reaches 330.
                info.apply(startInfo.x + touch.x - start.x, startInfo.y + touch.y - start.y,
                        info.fixedAspect, scale, info.allowOffCanvas, info.minScale, info.maxScale,
                        info.flag, info.locked);
                callbacks.onItemDragged(item, info, touch);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pointer-down and pointer-up fall through the switch untouched; only a full
                // release or a cancel ends the gesture.
                item = null;
                break;
        }
        return true;
    }

    private void startFromHere() {
        start.copyFrom(touch);
        startInfo.apply(info.x, info.y, info.fixedAspect, info.scale, info.allowOffCanvas,
                info.minScale, info.maxScale, info.flag, info.locked);
    }
}
