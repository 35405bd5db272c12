/*
 * Records microphone audio into a new file in the public Music directory and hands the finished
 * recording to the view as an AudioFile. A touch on the record button flips the armed flag. Arming
 * builds a fresh MediaRecorder and waveform and starts a one-second Timer. Each tick counts a
 * second on the UI thread and restarts a 30 ms amplitude poll on the Handler that feeds the
 * waveform. Disarming goes through stopRecording, which shows the play button and the done item.
 * The done item registers the file with MediaStore and passes it on, and onCreateMenu must run
 * first because several methods read doneItem.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.audioplayer.AudioPlayerDialog;

import app.click.DebouncedClickListener;
import app.mediapicker.view.SingleAudioPresenter;
import app.mediapicker.view.SingleAudioView;
import app.recorder.TimeFormatter;
import app.recorder.WaveformView;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import helper.IconTinter;
import helper.ViewUtils;
import statusbar.StatusBarColorHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordPage extends SingleAudioPresenter implements View.OnClickListener {


    public  Toolbar          toolbar;
    public  ImageView        recordButton;
    public  TextView         timerText;
    public  Widget           widget;
    
    
    public  Activity         activity;
    public  RelativeLayout   rootLayout;
    public  RelativeLayout   visualizerLayout;
    /**
     * Holds the running one-second Timer, or null once cancelTimer has run.
     */
    public  Timer            timer;
    public  WaveformView     visualizer;
    /**
     * True only between a successful recorder start and stopRecording; the timer tick and the
     * amplitude poll both do nothing while it is false.
     */
    public  boolean          recording;
    /**
     * Flipped on each record-button touch; true means the next touch stops, and a failed start
     * resets it to false.
     */
    public  boolean          armed;
    /**
     * Elapsed whole seconds shown in timerText; beginTimer resets it to 0.
     */
    public  int              seconds;
    /**
     * Created on the thread that builds the page, so amplitudeTask runs on that thread's looper,
     * normally the UI thread.
     */
    public  Handler          handler = new Handler();
    /**
     * Set when a recording starts and never cleared, so later deletes, playback and registration
     * all use the latest recording's path.
     */
    public  String           outputPath;
    public  String           fileName;
    public  MediaRecorder    recorder;
    public  AudioFile        audioFile;
    /**
     * Assigned only in onCreateMenu; setPlaying, applyWidget in the light style, stopRecording and
     * the touch handler dereference it.
     */
    public  MenuItem         doneItem;

    public AudioRecordPage(Activity activity, Widget widget, SingleAudioView view) {
        super(activity, widget, view);
        this.activity = activity;
        this.widget = widget;


        toolbar=(Toolbar)activity.findViewById(ViewIds.toolbar);

        toolbar.setOnClickListener(new DebouncedClickListener(this));

        recordButton = (ImageView) activity.findViewById(ViewIds.ivRecordPause);
        timerText = (TextView) activity.findViewById(ViewIds.tvTimer);
        timerText.setTextColor(widget.getIconColor());
        visualizerLayout = (RelativeLayout) activity.findViewById(ViewIds.rlVisualizer);
        rootLayout = (RelativeLayout) activity.findViewById(ViewIds.rlRoot);
       
        refresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onAudioCleared() {
        // Tears down any recording and removes its file; failures are only printed so clearing
        // never throws to the caller.
        try {
            // stopRecording already releases and nulls the recorder, so the later recorder block
            // only runs when a recorder exists without the recording flag set.
            if (recording) {
                stopRecording();
            }
            recording = false;
            deleteOutputFile();
            cancelTimer();
            handler.removeCallbacks(amplitudeTask);
            if (recorder != null){
            recorder.stop();
            recorder.release();
            recorder=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioLoaded() {

    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // The done item is hidden while playback state changes, and the whole root layout is shown
        // only while playing.
        doneItem.setVisible(false);
        rootLayout.setVisibility(isPlaying?View.VISIBLE:View.GONE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void applyWidget(final Widget widget) {
        StatusBarColorHelper.applyBarColor(activity, widget.getBarColor());
        final int statusBarColor = widget.getStatusBarColor();
        int iconColor;
        // The light style uses dark icons and, where possible, a light status bar; other styles keep the
        // default back icon.
        if (widget.getUiStyle() == Widget.STYLE_LIGHT) {

            // With a light status bar available the widget's status bar color is used; otherwise
            // the color falls back to the primary black color so light icons stay readable.
            if (StatusBarColorHelper.isLightStatusBar(activity, true)) {

                StatusBarColorHelper.setStatusBarColor(activity, statusBarColor);
            } else {

                StatusBarColorHelper.setStatusBarColor(activity, getColor(ColorIds.albumColorPrimaryBlack));
            }

            Drawable navigationIcon = getDrawable(DrawableIds.ic_nav_back);
            iconColor = ColorIds.albumIconDark;
            ViewUtils.tint(navigationIcon, getColor(iconColor));
            setNavigationIcon(navigationIcon);


            // Reads doneItem, so in the light style this needs onCreateMenu to have run already.
            Drawable doneIcon = doneItem.getIcon();
            ViewUtils.tint(doneIcon, getColor(iconColor));
            doneItem.setIcon(doneIcon);
        } else {
            StatusBarColorHelper.setStatusBarColor(activity, statusBarColor);
            setNavigationIcon(DrawableIds.ic_nav_back);
        }


        toolbar.setBackgroundColor(widget.getToolbarColor());
        visualizerLayout.setBackgroundColor(widget.getToolbarColor());
        // The first waveform is added here; each new recording replaces it with a fresh one so old
        // amplitudes are dropped.
        visualizer = new WaveformView(activity, widget,null);
        visualizer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        visualizerLayout.addView(visualizer);
        // Returning false leaves the event unconsumed, so other handling of the touch still runs.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // every touch switches between starting and stopping a recording
                toggleArmed(1);

                if (isArmed()) {
                    getActivity().findViewById(ViewIds.btnPlaySlider).setVisibility(View.GONE);
                    getDoneItem().setVisible(false);
                    // Any previous recording file is removed before a new path is chosen, so only
                    // one recording file is kept at a time.
                    deleteOutputFile();
                    getVisualizerLayout().removeAllViews();
                    setVisualizer(new WaveformView(getActivity(), widget,null));
                    getVisualizer().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    getVisualizerLayout().addView(getVisualizer());
                    getRecordButton().setImageResource(DrawableIds.album_ic_stop_icon);
                    TimeFormatter.getInstance().init(getActivity());
                    // The name holds the date, then hour, minute and second joined by underscores,
                    // so recordings made in different seconds get different file names.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
                    String currentDateAndTime = sdf.format(new Date());
                   setFileName("recording_" + currentDateAndTime + ".mp3");
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                    File outputFile;
                        outputFile = new File(dir + "/" + getFileName());

                    setOutputPath(outputFile.getPath());
                    // MediaRecorder needs this order: audio source, then output format, then
                    // encoder and output file, all before prepare and start.
                    setRecorder(new MediaRecorder());
                    getRecorder().setAudioSource(MediaRecorder.AudioSource.MIC);
                    getRecorder().setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    getRecorder().setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                    getRecorder().setOutputFile(getOutputPath());


                    // recording becomes true only after start succeeds; on either failure the
                    // recorder is released and both flags are reset so the next touch arms again.
                    try {
                        getRecorder().prepare();
                        getRecorder().start();
                        setRecording(true);
                    }
                    catch (IllegalStateException e) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(StringIds.album_rec_fail), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        setRecording(false);
                        getRecorder().release();
                        setRecorder(null);
                        armed = false;

                    }
                    catch (IOException e) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(StringIds.album_rec_fail), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        setRecording(false);
                        getRecorder().release();
                        setRecorder(null);
                        armed = false;
                    }
                    // The timer starts even after a failed start, but its ticks do nothing because
                    // recording is false.
                    beginTimer();
                }

                else{
                    endRecording();
                }
                return false;
            }
        });

       activity.findViewById(ViewIds.btnPlaySlider).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Plays whatever file outputPath currently names, i.e. the last recording made.
               AudioPlayerDialog.toggleDialog(getActivity(),getOutputPath()).show();
           }
       });
    }


    /**
     * Looks up the MIME type from the path's extension; for a path ending in ".mp3" the lookup
     * uses "mp3", and the result is null when MimeTypeMap knows no type.
     */
    public static String mimeTypeFromUrl(String url) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Delay 0 makes the first tick fire at once, so the display moves from 0 to one second as soon
     * as recording starts, then by one each second.
     */
    public final void beginTimer() {
        seconds = 0;
        // Any earlier timer is stopped first so two timers never count into the same seconds
        // field.
        cancelTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                postTimerUpdate();

            }
        }, 0, 1000);

    }

    private WaveformView getVisualizer() {
        return visualizer;
    }

    private WaveformView setVisualizer(WaveformView visualizer) {
        this.visualizer = visualizer;
        return visualizer;
    }

    private String getOutputPath() {
        return outputPath;
    }

    private String setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return outputPath;
    }

    private MediaRecorder getRecorder() {
        return recorder;
    }

    private void endRecording() {
        stopRecording();

    }

    private boolean isArmed() {
        return armed;
    }

    private boolean setRecording(boolean recording) {
        this.recording = recording;
        return recording;
    }

    private String getFileName() {
        return fileName;
    }

    private String setFileName(String fileName) {
        this.fileName = fileName;
        return fileName;
    }

    private MediaRecorder setRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
        return recorder;
    }

    /**
     * Removes the file but leaves outputPath set; a failing delete is ignored apart from the
     * printed exception.
     */
    public final void deleteOutputFile() {
        try {
            if (outputPath!=null) {
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flips armed when flipCount is odd and keeps it when even: armed false with flipCount 1 gives
     * 1 % 2 = 1, so false ^ true sets armed to true.
     */
    private boolean toggleArmed(int flipCount) {
        boolean record = armed;
        // Precedence makes this record ^ (flipCount % 2 != 0).
        record = record ^ flipCount % 2 != 0;
        armed= record;
        return record;
    }

    /**
     * Builds audioFile from outputPath and inserts a matching MediaStore row; outputPath must name
     * an existing file with a parent folder.
     */
    public final void registerRecording() {

        File file = new File(outputPath);
        File folder=file.getParentFile();
        audioFile=new AudioFile();
        audioFile.setPath(outputPath);
        audioFile.setAlbum(folder.getName());
        // The duration comes from preparing a MediaPlayer on the file; if that fails audioFile
        // keeps its previous duration, and the player is released either way.
        MediaPlayer mp= new MediaPlayer();
        try{
            mp.setDataSource(outputPath);
            mp.prepare();
            audioFile.setDuration(mp.getDuration());

        } catch (Exception e){
            //Not setting duration if fails
        } finally {
            mp.release();
        }
        audioFile.setDisplayName(outputPath);
        audioFile.setTitle(MediaStore.UNKNOWN_STRING);
        ContentValues values = new ContentValues();
        long timeNow = System.currentTimeMillis();
        values.put(MediaStore.Audio.AudioColumns.TITLE, fileName);
        // DATE_ADDED is in seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, (int) (timeNow / 1000));
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, mimeTypeFromUrl(outputPath));
        values.put(MediaStore.Audio.AudioColumns.DATA, outputPath);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, folder.getName());
        values.put(MediaStore.Audio.AudioColumns.DURATION, audioFile.getDuration());

        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The scan broadcast carries the URI returned by the insert.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * Restores the idle UI first, so the play button, done item and record icon update even if the
     * recorder fails to stop.
     */
    public final void stopRecording() {

        activity.findViewById(ViewIds.btnPlaySlider).setVisibility(View.VISIBLE);
        doneItem.setVisible(true);
        cancelTimer();
        recordButton.setImageResource(DrawableIds.album_ic_record_icon);
        TimeFormatter.getInstance().init(activity);

        // The stop can throw, for example when stopped right after starting; the error is printed
        // and the recorder is still released.
        try {
            if (recorder!=null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

        // Cleared before the callback removal so an amplitude run already in progress will not
        // repost itself.
        recording = false;

        handler.removeCallbacks(amplitudeTask);

    }

    @Override
    public void onCreateMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from duplicating the inflated items.
        menu.clear();
        getMenuInflater().inflate(MenuRes.album_menu_selected_list, menu);
        doneItem = menu.findItem(ViewIds.album_menu_done);
        if (widget != null) {
            // Without a widget the tick icon is used untinted.
            doneItem.setIcon(IconTinter.tint(activity, DrawableIds.ic_tick_icon, widget.getIconColor()));
        }
        else {
            doneItem.setIcon(DrawableIds.ic_tick_icon);
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops cancelled tasks, and nulling lets cancelTimer be called again safely.
            timer.purge();
            timer = null;
        }
    }

    private RelativeLayout getVisualizerLayout() {
        return visualizerLayout;
    }

    /**
     * Runs on the Timer thread and hops to the UI thread, because timerText and the handler must
     * only be used from there.
     */
    public final void postTimerUpdate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecording()) {
                    seconds++;
                    timerText.setText(TimeFormatter.formatDuration(seconds));
                    // Each tick (re)starts the amplitude polling, which then keeps itself going.
                    handler.post(amplitudeTask);
                }
            }
        });
    }

    /**
     * Polls the recorder's peak amplitude about every 30 ms, roughly 33 samples a second, and
     * redraws the waveform; it stops rescheduling once recording is false.
     */
    public Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording()) {
                int amplitude = getRecorder().getMaxAmplitude();
                getVisualizer().addAmplitude(amplitude);
                getVisualizer().invalidate();
                getHandler().postDelayed(this, 30);
            }
        }
    };

    private boolean isRecording() {
        return recording;
    }

    private Handler getHandler() {
        return handler;
    }

    private MenuItem getDoneItem() {
        return doneItem;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.album_menu_done) {

            // An empty path means nothing was ever recorded, so the user gets a toast instead of a
            // picked file.
            if (!TextUtils.isEmpty(outputPath)) {
                registerRecording();
                getView().onAudioPicked(audioFile);
            }
            else
            {
                Toast.makeText(activity, activity.getResources().getString(StringIds.recording_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    private Activity getActivity() {
        return activity;
    }

    private ImageView getRecordButton() {
        return recordButton;
    }
}
