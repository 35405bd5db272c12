/*
 * Checks that pictures chosen in the album come back with their captions. Two pictures are made
 * and toggled into AlbumActivity's selection, and complete() starts the caption screen. A caption
 * typed there then arrives with the list in AlbumActivity's static result callback.
 */
package com.cybenex.hemediapicker.album.app.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.testing.Idle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import compress.CompressTask;

/** J33: picked pictures go through the caption screen and come back with their captions. */
@RunWith(RobolectricTestRunner.class)
public class SelcetedListActivityTest {

    /**
     * Writes a 40 by 30 JPEG, turns it into an AlbumFile through CompressTask, and marks it
     * selected at the given index, as a checked picture in the listing would be.
     */
    private static AlbumFile picture(File dir, String name, int index) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AlbumFile album = CompressTask.compress(file.getPath(), null);
        album.setSelected(true);
        album.setSelectionIndex(index);
        return album;
    }

    @Test
    public void captionedPicturesAreReturned() throws Exception {
        List<ArrayList<AlbumFile>> results = new ArrayList<>();
        Intent open = new Intent().putExtra("KEY_INPUT_FUNCTION", AlbumActivity.FUNCTION_CHOICE_IMAGE)
                .putExtra("KEY_INPUT_ALLOW_CAPTION", true);
        // The intent is built without a context, so the target class is set by name.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open.setClassName("com.cybenex", AlbumActivity.class.getName())).setup().get();
        // resultCallback is a static field, so the list arrives there rather than in a result
        // intent.
        AlbumActivity.resultCallback = r -> results.add((ArrayList<AlbumFile>) r);
        album.toggle(picture(album.getCacheDir(), "a.jpg", 1));   // the user checks two pictures and taps done
        album.toggle(picture(album.getCacheDir(), "b.jpg", 2));
        album.complete();

        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SelcetedListActivity.class.getName(), next.getComponent().getClassName());
        SelcetedListActivity captions = Robolectric.buildActivity(SelcetedListActivity.class, next).setup().get();
        // Caption for the first item of the selection.
        captions.onMessageEdited(0, "Team lunch");
        // Only after showLoading does the test wait for the callback to receive the list.
        captions.showLoading();
        Idle.until(() -> !results.isEmpty(), 10000);

        ArrayList<AlbumFile> picked = results.get(0);
        assertEquals(2, picked.size());
        // The caption comes back in the first file's bucket id, and the second file keeps
        // selection index 2.
        assertEquals("Team lunch", picked.get(0).getBucketId());
        assertEquals(2, picked.get(1).getSelectionIndex());
    }
}
