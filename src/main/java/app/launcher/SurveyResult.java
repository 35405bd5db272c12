package app.launcher;

import android.content.Context;

import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

/**
 * Records a video with the camera; the result is the path of the video file.
 */
public class SurveyResult extends ChoiceBuilder<SurveyResult, String, String, String> {

    public SurveyResult(Context context) {
        super(context, MODE_SINGLE);
    }

    public void start() {
        openAlbum(AlbumActivity.FUNCTION_CAMERA_VIDEO);
    }
}
