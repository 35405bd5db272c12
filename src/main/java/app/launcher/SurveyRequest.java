package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

/**
 * Takes a picture with the camera; the result is the path of the picture file.
 */
public class SurveyRequest extends ChoiceBuilder<SurveyRequest, String, String, String> {

    public SurveyRequest(Context context) {
        super(context, MODE_SINGLE);
    }

    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CAMERA_IMAGE);
    }
}
