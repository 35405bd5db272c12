package com.cybenex.users.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.dragtodismiss.TouchImageViewWithDrag;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources3.StringResources;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

/**
 * Full-screen view of one image (a profile picture or an attached image) given in the
 * extra_image_url extra; it can be zoomed, and dragging it up or down closes the screen.
 */
public class UserProfileImageViewActivity extends AppCompatActivity {

    public TouchImageViewWithDrag imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_image_viewer);
        imageView = findViewById(ViewIds.imageViewOnSwipe);
        imageView.setTransitionName(getString(StringResources.transition));
        imageView.setDragViews(imageView, findViewById(ViewIds.root));
        imageView.setDragListener(new TouchImageViewWithDrag.DragListener() {
            @Override
            public void onDismiss() {
                supportFinishAfterTransition();
            }

            @Override
            public void onDrag() {
            }
        });
        ImageView close = findViewById(ViewIds.ivClose);
        close.setOnClickListener(new ThrottledClickListener(v -> supportFinishAfterTransition()));
        String url = getIntent().getStringExtra("extra_image_url");
        if (url != null) {
            ImageLoader.getInstance().loadImage(this, url, imageView);
        }
    }
}
