/*
 * Builds a movable, resizable overlay: the constructor stacks the main view and a white stroked
 * border, both inset by half a handle, then adds the delete and resize handles in opposite
 * corners, each with its own listener. A drag on the sticker itself goes through onTouchEvent,
 * which shifts the translation by raw-coordinate deltas, while the resize handle's listener
 * changes the layout width and height instead. Both paths write the same lastX and lastY, and each
 * sets them on its ACTION_DOWN, so every gesture measures from its own start. The controls start
 * visible, reappear on any touch and are hidden only through setControlsHiden.
 */
package mirirex.vampire.photo.maker.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mirirex.vampire.photo.maker.R;

/**
 * A sticker over the photo: its main view inside a border, with a delete handle (top left) and a
 * resize handle (bottom right). A drag moves it, the resize handle resizes it, the delete handle
 * removes it. Touching it shows the border and handles; a tap without a drag is a click.
 */
public abstract class StickerIView extends FrameLayout {

    /**
     * Sizes in dp: at density 1 a sticker starts 120 px square and each handle is 24 px, which
     * makes minSize 48 px.
     */
    private static final int SIZE_DP = 120, HANDLE_DP = 24;

    private final View border;
    private final ImageView deleteHandle, resizeHandle;
    private final int minSize, touchSlop;
    private float lastX, lastY, downX, downY;

    protected StickerIView(Context context, View mainView) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int handle = Math.round(HANDLE_DP * density);
        // Two handles wide, so the delete and resize handles in opposite corners still fit without
        // overlapping at the smallest size.
        minSize = 2 * handle;
        // The platform's distance within which a finger counts as not having moved; ACTION_UP uses
        // it to tell a tap from a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Gravity.CENTER lays the sticker out in the middle of a FrameLayout parent; moves change
        // only the translation, so a resize grows it equally on both sides.
        setLayoutParams(new FrameLayout.LayoutParams(Math.round(SIZE_DP * density), Math.round(SIZE_DP * density), Gravity.CENTER));

        LayoutParams inside = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half a handle of margin on every side puts the centre of each corner handle on the
        // border's corner.
        inside.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        // The order of addView fixes the child indexes (0 main view, 1 border, 2 delete, 3
        // resize), and later children draw on top of earlier ones.
        addView(mainView, inside);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, Math.round(density)), Color.WHITE);
        border = new View(context);
        // A stroke with no fill colour draws only the outline, at least 1 px wide whatever the
        // density.
        border.setBackground(frame);
        addView(border, inside);

        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(R.drawable.sticker_delete);
        addView(deleteHandle, new LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerIView.this);
            }
        });

        resizeHandle = new ImageView(context);
        resizeHandle.setImageResource(R.drawable.sticker_resize);
        addView(resizeHandle, new LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The sticker stays centred on its place, so it grows by twice the drag to
                    // keep the handle under the finger.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Doubled because the sticker stays centred: a drag from x 10 to x 30 adds 40
                    // to the width; the result never drops below minSize.
                    params.width = Math.max(minSize, params.width + Math.round(2 * (event.getRawX() - lastX)));
                    params.height = Math.max(minSize, params.height + Math.round(2 * (event.getRawY() - lastY)));
                    setLayoutParams(params);
                }
                // Set on every action, DOWN included, so the first MOVE measures from the
                // touch-down point.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consuming every event keeps the rest of the gesture on the handle, so a resize
                // does not also move the sticker.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, because the sticker moves under the finger and view-local
        // coordinates would shift with each translation.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                setControlsVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // A DOWN at 60,60 followed by a MOVE to 90,50 adds 30 to the X translation and -10
                // to the Y translation.
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the down point, so a drag that ends back at its start also counts
                // as a click.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        // Stored after the switch so that the next MOVE measures from this event's point.
        lastX = x;
        lastY = y;
        // Consumes every event, so the whole gesture stays with the sticker and nothing under it
        // receives the touch.
        return true;
    }

    /**
     * Hides the border and the handles.
     */
    public void setControlsHiden() {
        // INVISIBLE keeps the controls' place in the layout while they are not drawn.
        setControlsVisibility(View.INVISIBLE);
    }

    private void setControlsVisibility(int visibility) {
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
    }
}
