package com.cybenex.users.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.TouchImageViewWithDrag;

import app.image.ImageLoader;
import app.resources3.StringResources;

/**
 * Full-screen view of one image (a profile picture or an attached image) given in the
 * extra_image_url extra; it can be zoomed, and dragging it up or down closes the screen.
 */
public class UserProfileImageViewActivity extends AppCompatActivity {

    public TouchImageViewWithDrag imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = DragToDismissGiphyActivity.showViewer(this, getString(StringResources.transition));
        String url = getIntent().getStringExtra("extra_image_url");
        if (url != null) {
            ImageLoader.getInstance().loadImage(this, url, imageView);
        }
    }
}
