package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.giphy.sdk.core.GPHCore;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources3.StringResources;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import kotlin.Unit;

/**
 * Full-screen viewer of one GIF, given by its URL, by its Giphy id (looked up through the Giphy
 * API) or as a Giphy media; dragging it up or down closes the screen.
 */
public class DragToDismissGiphyActivity extends AppCompatActivity {

    public TouchImageViewWithDrag imageView;

    /** Opens the viewer for a GIF url or a Giphy id. */
    public static void start(Context context, String urlOrId, int position, View sharedView) {
        Intent intent = new Intent(context, DragToDismissGiphyActivity.class);
        intent.putExtra("EXTRA_GIPHY", urlOrId);
        open(context, intent, position, sharedView);
    }

    /**
     * Starts the viewer's intent; from an activity with a shared view, that view morphs into the
     * shown image under the transition name of the position.
     */
    static void open(Context context, Intent intent, int position, View sharedView) {
        if (context instanceof Activity && sharedView != null) {
            String name = context.getString(StringResources.transition) + position;
            sharedView.setTransitionName(name);
            intent.putExtra("EXTRA_TRANSITION", name);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedView, name);
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = showViewer(this, getIntent().getStringExtra("EXTRA_TRANSITION"));

        String giphy = getIntent().getStringExtra("EXTRA_GIPHY");
        if (giphy == null) {
            return;
        }
        if (giphy.startsWith("http")) {
            ImageLoader.getInstance().loadImage(this, giphy, imageView);
        } else {
            GPHCore.INSTANCE.gifById(giphy, (response, error) -> {
                if (response != null && response.getData() != null && !isFinishing()) {
                    ImageLoader.getInstance().loadImage(this, response.getData().getImages().getOriginal().getGifUrl(), imageView);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Shows the one-image viewer layout in the activity: the image under the transition name,
     * closed with the activity's transition by a drag or by the close button.
     */
    public static TouchImageViewWithDrag showViewer(AppCompatActivity activity, String transitionName) {
        activity.setContentView(LayoutRes.activity_image_viewer);
        TouchImageViewWithDrag imageView = activity.findViewById(ViewIds.imageViewOnSwipe);
        imageView.setTransitionName(transitionName);
        imageView.setDragViews(imageView, activity.findViewById(ViewIds.root));
        imageView.setDragListener(new TouchImageViewWithDrag.DragListener() {
            @Override
            public void onDismiss() {
                activity.supportFinishAfterTransition();
            }

            @Override
            public void onDrag() {
            }
        });
        ImageView close = activity.findViewById(ViewIds.ivClose);
        close.setOnClickListener(new ThrottledClickListener(v -> activity.supportFinishAfterTransition()));
        return imageView;
    }
}
