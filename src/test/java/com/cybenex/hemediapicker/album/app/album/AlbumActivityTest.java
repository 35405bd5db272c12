package com.cybenex.hemediapicker.album.app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import imagepicker.PickerFactory;

/** J33: taking a picture through the picker (as a survey's photo question does) returns the picture file. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private final List<String> picked = new ArrayList<>();
    private final List<String> cancelled = new ArrayList<>();

    private AlbumActivity openCamera() {
        Activity survey = Robolectric.buildActivity(Activity.class).setup().get();
        PickerFactory.createActivityLoader(survey).createImage()
                .resultCallback(picked::add).errorCallback(cancelled::add).start();
        Intent open = shadowOf(survey).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
    }

    @Test
    public void pictureTakenWithCameraIsReturnedAndBackingOutCancels() throws Exception {
        AlbumActivity album = openCamera();
        Intent camera = shadowOf(album).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        assertTrue(output.getPath().endsWith(album.cameraFile.getName()));

        Files.write(album.cameraFile.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00});   // the camera app writes it
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(List.of(album.cameraFile.getPath()), picked);
        assertTrue(cancelled.isEmpty());
        assertTrue(album.isFinishing());

        // Backing out of the camera cancels the pick (one test: FileProvider keeps its roots per process).
        picked.clear();
        album = openCamera();
        camera = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(camera, Activity.RESULT_CANCELED, null);

        assertTrue(picked.isEmpty());
        assertEquals(List.of("User canceled."), cancelled);
        assertTrue(album.isFinishing());
    }
}
