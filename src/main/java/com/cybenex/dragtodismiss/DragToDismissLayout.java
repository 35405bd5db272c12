/*
 * Hosts a full-screen media view that the user drags, and that dismisses itself once the drag
 * takes it far enough, vertically, from the screen centre. The constructor inflates the row layout
 * into this view, and setupViews puts one touch listener on its root. On down the listener records
 * the finger's offset from the image container, on move it makes the container follow the finger,
 * and on up or cancel it either calls the DismissListener or animates the container back. Before
 * each of these steps it dims the root background by how far the container has moved vertically.
 */
package com.cybenex.dragtodismiss;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources3.ResourceIds;

public class DragToDismissLayout extends RelativeLayout {
    /**
     * Screen centre in pixels, set once in setupViews; only centerY is used when measuring how far
     * the container has been dragged.
     */
    private double centerX;
    private double centerY;
    /**
     * Distance from the screen centre to a corner, used to scale the drag distance into 0 to 255;
     * a 1080 by 1920 screen with nothing subtracted gives centres 540 and 960 and about 1101.
     */
    private double maxDistance;
    /**
     * Last computed fade amount; the up/cancel branch compares it with 150 to choose between
     * dismissing and snapping back.
     */
    private int dismissAlpha;
    /**
     * Container position minus the raw touch point at ACTION_DOWN, added back on each move so the
     * touched spot of the container stays under the finger instead of its corner jumping there.
     */
    private float touchOffsetY;
    private float touchOffsetX;
    private DismissListener dismissListener;

    public DragToDismissLayout(Context context) {
        super(context);
        setupViews(context);
    }

    /*
     * Helper method to convert dps to pixels
     */
    public static int dpToPx(float dps) {
        // Scales by the system display's densityDpi over 160 and rounds, so at 480 dpi, 24 dp
        // becomes 72 px.
        return Math.round(dps * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    public int getStatusBarHeight() {
        int result = 0;
        // A resource id of 0 means the platform dimension was not found, and the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        int statusBarThresholdInDp = 24;

        // Heights up to 24 dp are reported as 0, so on a 480 dpi screen a 63 px bar returns 0 and
        // a 96 px bar is returned unchanged.
        if (result <= dpToPx(statusBarThresholdInDp)) {
            result = 0;
        }
        return result;
    }

    /*
     * Initializes views required for drag handling.
     */
    public final void setupViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the row layout directly to this view, so the find calls below search inside it.
        View view = inflater.inflate(LayoutRes.row_swipe_video, this, true);
        View root = view.findViewById(ResourceIds.root);

        View imageContainer = view.findViewById(ResourceIds.imageContainer);
        ImageView imageView = view.findViewById(ResourceIds.imageView);
        ImageView playButton = view.findViewById(ResourceIds.playButton);
        root.getBackground().setAlpha(255);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        centerX = dm.widthPixels / 2;
        // Integer halves of the display size; the vertical one first subtracts the value
        // ToolbarStyleHelper reports for the context.
        centerY = (dm.heightPixels - ToolbarStyleHelper.getStatusBarHeight(context)) / 2;

        maxDistance = Math.hypot(centerX, centerY);

        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();

                try {
                    // Centre of the container, as its left or top edge plus half its size, read
                    // before this event moves it, so the fade reflects where the previous move
                    // left it.
                    double imageViewCenterX = imageContainer.getX() + (imageContainer.getWidth() / 2);
                    double imageViewCenterY = imageContainer.getY() + (imageContainer.getHeight() / 2);
                    double deltaX = centerX - imageViewCenterX;
                    double deltaY = centerY - imageViewCenterY;

                    // only the vertical offset counts towards the dismiss distance
                    double distance = Math.hypot(0, deltaY);

                    // Integer scaling: with maxDistance 1101 and the centre 600 px off,
                    // 255*600/1101 gives 138, which leaves the background at alpha 117.
                    dismissAlpha = (int) (255 * distance) / (int) maxDistance;

                    if (dismissAlpha < 255) {
                        // mutate() stops this background from sharing drawable state, so the alpha
                        // change does not spread to other views using the same drawable.
                        root.getBackground().mutate();
                        root.getBackground().setAlpha(255 - dismissAlpha);
                    }

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            touchOffsetX = imageContainer.getX() - event.getRawX();
                            touchOffsetY = imageContainer.getY() - event.getRawY();
                            float containerY = imageContainer.getY();
                            // Returning true on down makes this view receive the move and up
                            // events that follow.
                            return true;
                        case MotionEvent.ACTION_MOVE: {
                            // A zero-duration animation places the container at once; the stored
                            // offset turns the screen-based raw coordinates back into a container
                            // position.
                            imageContainer.animate()
                                    .x(event.getRawX() + touchOffsetX)
                                    .y(event.getRawY() + touchOffsetY)
                                    .setDuration(0)
                                    .start();
                        }
                        return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            // The amount must exceed 150, about 59% of maxDistance; with 1101 the
                            // container centre has to be at least 652 px away vertically.
                            if (dismissAlpha > 150) {
                                if (dismissListener != null)
                                    dismissListener.onDismiss();
                            } else {
                                // Animates the container back to x 0, y 0 over 100 ms, while the
                                // background opacity is restored at once.
                                imageContainer.animate()
                                        .x(0)
                                        .y(0)
                                        .setDuration(100)
                                        .start();
                                root.getBackground().setAlpha(255);
                            }
                        }
                        // Up and cancel fall through to return false, and default returns false
                        // directly.
                        break;
                        default:
                            return false;
                    }
                } catch (Exception e) {
                    // An exception during the gesture is printed and the event is reported as
                    // consumed.
                    e.printStackTrace();
                    return true;
                }
                return false;
            }
        });
    }

    public void setDragListener(DismissListener dismissListener) {
        // Receives the call from the up/cancel branch; with no listener a far drag only fades the
        // background.
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
