/*
 * Launches the app's media pickers (images, videos, GIFs, audio, recordings, documents) from one
 * static entry point and hands each selection back through a PickResultListener tagged with a
 * MediaType2. All configuration lives in public static fields. A start method calls resetConfig,
 * applies toolbar colors from a map, sets its own flags, then calls a pick method that reads those
 * fields when it builds a PickerFactory builder. The useAlbum flag routes each media kind either
 * to a createMany builder carrying a select limit and a preselected list, or to a createSingle
 * builder. The shared-content handlers copy incoming URIs to files, compress them and reopen them
 * in a selection review.
 */
package media.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import imagepicker.PickerFactory;
import imagepicker.ResultCallback;

import app.launcher.AudioOnlyBuilder;
import app.launcher.AudioPickerBuilder;
import app.launcher.DocumentPickerBuilder;
import app.launcher.GifOnlyBuilder;
import app.launcher.GifPickerBuilder;
import app.launcher.ImageLimitBuilder;
import app.launcher.ImageVideoLimitBuilder;
import app.launcher.ImageVideoPickerBuilder;
import app.launcher.RecorderBuilder;
import app.launcher.SingleDocumentBuilder;
import app.launcher.VideoOnlyBuilder;
import app.launcher.VideoPickerBuilder;

import com.cybenex.app.activities.SplashScreen;
import com.cybenex.base.ShareIntentData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.util.Utilities;

import app.date.ToolbarStyleHelper;
import compress.CompressOptions;
import compress.CompressTask;
import text.TextSanitizer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state. Every setting is static, so two picker flows started one after another
 * share and overwrite the same fields. A flow's settings must therefore be in place before its
 * pick method builds the picker, since the builders read the fields at that moment.
 */
public class MediaPicker {
    /**
     * Passed to maxCount on the image, video and image-video builders; resetConfig restores 3.
     */
    public static int maxCount = 3;
    /**
     * Used as selectLimit by every createMany builder here (audio, document, GIF, image, video and
     * image-video). The limited image-video picker is the exception and takes its own count.
     * resetConfig restores 10.
     */
    public static int maxVideoCount = 10;
    /**
     * Chooses the branch in each routing method: true selects the createMany builder with checked
     * list and select limit, false the createSingle one. resetConfig leaves it unchanged, so a
     * router reached through pickByType uses the value from the last start method that assigned
     * it.
     */
    public static boolean useAlbum = true;
    /**
     * Whether the image, video and image-video builders offer a camera entry; resetConfig restores
     * true.
     */
    public static boolean showCamera = true;
    /**
     * Passed to multiSelect on the image, video, image-video and custom document builders;
     * resetConfig restores false.
     */
    public static boolean multiSelect = false;
    /**
     * Not restored by resetConfig, and startVideo does not assign it. A video flow started after
     * an image flow with editing on therefore still passes true to the custom video builder.
     */
    public static boolean allowEdit = false;
    /**
     * Read only by the custom document builder; resetConfig does not restore it.
     */
    public static boolean enableFilter = false;
    /**
     * Passed to both audio builders. pickByType overwrites it for the two audio types, and the
     * value stays until the next resetConfig restores true.
     */
    public static boolean recordAudio = true;
    /**
     * Read by the image, video and image-video builders; no method here assigns it, so it stays
     * false unless set from outside.
     */
    public static boolean preview = false;
    /**
     * Toolbar title passed to every Widget; resetConfig empties it.
     */
    public static String title = "";
    /**
     * Passed to both document builders; only startDocuments assigns it and resetConfig leaves it
     * as is.
     */
    public static double maxFileSize = 100;

    /**
     * Fallbacks used by applyColors, resetConfig and the shared-content handlers when no usable
     * color is available.
     */
    public static String defaultToolbarColor = "#1e88e5";
    public static String defaultStatusColor = "#1e88e5";

    /**
     * Current widget colors kept as strings. Each builder converts them with Color.parseColor when
     * it is built, so they must be in a form that method accepts, such as #RRGGBB or #AARRGGBB.
     * Otherwise the pick call throws IllegalArgumentException.
     */
    public static String toolbarColor = defaultToolbarColor;
    public static String statusBarColor = defaultStatusColor;
    public static String foregroundColor = "#FFFFFF";
    /**
     * Preselected album items, given as checkedList to the createMany image, video, image-video
     * and GIF builders. The two startImageVideo methods store the caller's list, startPicker
     * starts an empty one, and startImage and startVideo leave the previous value.
     */
    public static ArrayList<AlbumFile> selectedImages;
    /**
     * checkedList of the custom audio picker; no method here assigns it.
     */
    public static ArrayList<AudioFile> selectedAudios;
    /**
     * checkedList of the custom document picker; startDocuments stores the caller's list object
     * and startPicker starts an empty one.
     */
    public static ArrayList<DocFile> selectedDocs;

    /**
     * Passed to the custom document builder and to the image and video builders; only startPicker
     * assigns it and resetConfig keeps it.
     */
    public static GroupDetails groupDetails;
    /**
     * Set only by startPicker from its activity. pickByType calls it for DOCUMENTS on Android 11
     * and later, so that path needs startPicker to have run first or it hits a null reference.
     */
    public static PermissionRequester requester;
    /**
     * Type chooser sheet from the latest showTypeChooser call that had more than one type.
     */
    public static PickerSheet dialog;

    public enum ViewMode {
        LIST,
        GRID
    }

    public enum SortOrder {
        SORT_DATE,
        SORT_COMMENT,
        SORT_LIKE
    }

    public enum ShareType {
        EXTERNAL_SHARE, INTERNAL_SHARE
    }

    /**
     * Reads the toolbar background and foreground colors from the map and falls back to the
     * defaults key by key. The status bar color comes from the same background key as the toolbar.
     * A null map makes containsKey throw, and the catch turns that into all three defaults.
     * Present values are copied unchecked, so an invalid color string only fails later in
     * Color.parseColor.
     */
    public static void applyColors(HashMap<String, String> map) {
        try {
            toolbarColor = map.containsKey("app_toolbar_background_color") ? map.get("app_toolbar_background_color") : defaultToolbarColor;
            statusBarColor = map.containsKey("app_toolbar_background_color") ? map.get("app_toolbar_background_color") : defaultStatusColor;
            foregroundColor = map.containsKey("app_toolbar_foreground_color") ? map.get("app_toolbar_foreground_color") : "#FFFFFF";
        } catch (Exception e) {
            toolbarColor = defaultToolbarColor;
            statusBarColor = defaultStatusColor;
            foregroundColor = "#FFFFFF";
        }

    }

    /**
     * Restores counts, camera, multi-select, audio recording, title and colors to their defaults.
     * useAlbum, allowEdit, enableFilter, preview, maxFileSize, groupDetails, requester and the
     * selected lists are left as they are. Each start method assigns the ones it needs after this
     * call, and any it does not assign keep the previous flow's values.
     */
    public static void resetConfig() {
        maxCount = 3;
        maxVideoCount = 10;
        showCamera = true;
        multiSelect = false;
        recordAudio = true;
        title = "";
        toolbarColor = defaultToolbarColor;
        statusBarColor = defaultStatusColor;
        foregroundColor = "#FFFFFF";
    }

    //******Start Picker Methods
    public static void startAudio(Activity activity, boolean useAlbum, HashMap<String, String> map, PickResultListener listener) {

        // Resetting comes first so the color and useAlbum assignments below are not undone;
        // pickAudio then chooses the custom or simple audio picker from useAlbum.
        resetConfig();
        applyColors(map);
        MediaPicker.useAlbum = useAlbum;
        pickAudio(activity, listener);

    }

    /**
     * resetConfig runs before selectedDocs is stored, and the caller's list becomes the custom
     * picker's checked list as the same object. maxFileSize, allowEdit and enableFilter are
     * assigned here because resetConfig does not restore them.
     */
    public static void startDocuments(Activity activity, boolean useAlbum, boolean allowEdit, boolean enableFilter, ArrayList<DocFile> curDocs, double maxFileSize, HashMap<String, String> map, PickResultListener listener) {
        resetConfig();
        selectedDocs = curDocs;
        applyColors(map);
        MediaPicker.useAlbum = useAlbum;
        MediaPicker.maxFileSize = maxFileSize;
        MediaPicker.allowEdit = allowEdit;
        MediaPicker.enableFilter = enableFilter;
        pickDocuments(activity, listener);
    }

    /**
     * Opens the createMany image-video picker directly, whatever useAlbum holds. The caller's list
     * is preselected and selectLimit comes from maxVideoCount.
     */
    public static void startImageVideo(Activity activity, boolean showCamera, boolean multiSelect, boolean allowEdit, ArrayList<AlbumFile> ImageProvider, HashMap<String, String> map, PickResultListener listener) {
        resetConfig();
        MediaPicker.showCamera = showCamera;
        MediaPicker.multiSelect = multiSelect;
        selectedImages = ImageProvider;
        applyColors(map);
        MediaPicker.allowEdit = allowEdit;
        pickImageVideoCustom(activity, listener);
    }

    /**
     * Same flow as startImageVideo, except that imageCount is passed as selectLimit in place of
     * maxVideoCount.
     */
    public static void startImageVideoLimited(Activity activity, boolean showCamera, boolean multiSelect, boolean allowEdit, int imageCount, ArrayList<AlbumFile> ImageProvider, HashMap<String, String> map, PickResultListener listener) {
        resetConfig();
        MediaPicker.showCamera = showCamera;
        MediaPicker.multiSelect = multiSelect;
        selectedImages = ImageProvider;
        applyColors(map);
        MediaPicker.allowEdit = allowEdit;
        pickImageVideoLimitedCustom(activity, imageCount, listener);
    }

    /**
     * Routes through pickImageAuto, so useAlbum chooses between the createMany image picker and
     * the createSingle widget. selectedImages is not set here and keeps the previous flow's list.
     */
    public static void startImage(Activity activity, boolean useAlbum, boolean showCamera, boolean multiSelect, boolean allowEdit, HashMap<String, String> map, PickResultListener listener) {
        resetConfig();
        MediaPicker.showCamera = showCamera;
        MediaPicker.multiSelect = multiSelect;
        applyColors(map);
        MediaPicker.useAlbum = useAlbum;
        MediaPicker.allowEdit = allowEdit;
        pickImageAuto(activity, listener);
    }

    /**
     * Like startImage but for videos. allowEdit is not assigned, so the custom video picker
     * receives whatever the last flow left.
     */
    public static void startVideo(Activity activity, boolean useAlbum, boolean showCamera, boolean multiSelect, HashMap<String, String> map, PickResultListener listener) {
        resetConfig();
        MediaPicker.showCamera = showCamera;
        MediaPicker.multiSelect = multiSelect;
        applyColors(map);
        MediaPicker.useAlbum = useAlbum;
        pickVideoSmart(activity, listener);
    }

    /**
     * Entry point for the multi-type chooser. The activity must implement PermissionRequester, or
     * the cast throws ClassCastException. Both selected lists are replaced with new empty lists so
     * no earlier selection is preselected. showTypeChooser then either shows the sheet or picks
     * directly. The raw HashMap goes to applyColors without type checks.
     */
    public static void startPicker(Activity activity, MediaType2[] mediaTypes, boolean useAlbum, boolean showCamera, boolean multiSelect, GroupDetails groupDetails, boolean allowEdit, boolean enableFilter, HashMap map, PickResultListener listener) {
        resetConfig();
        MediaPicker.requester = (PermissionRequester) activity;
        MediaPicker.showCamera = showCamera;
        MediaPicker.multiSelect = multiSelect;
        applyColors(map);
        MediaPicker.useAlbum = useAlbum;
        MediaPicker.groupDetails = groupDetails;
        MediaPicker.allowEdit = allowEdit;
        MediaPicker.enableFilter = enableFilter;
        selectedDocs = new ArrayList<>();
        selectedImages = new ArrayList<>();
        showTypeChooser(activity, mediaTypes, listener);


    }


    /**
     * Returns without acting if the activity is finishing. mediaTypes must hold at least one
     * entry. One entry skips the sheet and goes straight to pickByType. Two or more show a
     * PickerSheet whose selection calls pick with the same activity and listener. An empty array
     * reaches mediaTypes[0] and throws ArrayIndexOutOfBoundsException.
     */
    public static void showTypeChooser(final Activity activity, MediaType2[] mediaTypes, final PickResultListener listener) {
        final WeakReference<Activity> appContext = new WeakReference<>(activity);
        if (appContext.get() == null || appContext.get().isFinishing()) {
            return;
        }

        if (mediaTypes.length > 1) {
            dialog = new PickerSheet(activity, mediaTypes, new PickerSheet.OnTypeSelectedListener() {
                @Override
                public void onSelected(MediaType2 mediaType) {
                    pick(activity, mediaType, listener);
                }
            });

            if (!dialog.isShowing())
                dialog.show();

        } else {
            pickByType(activity, mediaTypes[0], listener);
        }
    }

    /**
     * Receives either the picker's list together with the MediaType2 of the picker that produced
     * it, or the string from the picker's errorCallback. The methods here use it as a raw type, so
     * T is not checked: album pickers deliver AlbumFile, audio and recorder AudioFile, documents
     * DocFile.
     */
    public static interface PickResultListener<T> {
        void onResult(MediaType2 type, ArrayList<T> data);

        void onError(String error);
    }

    /**
     * Both selects a picker in pickByType and tags results. Audio pickers report PICK_AUDIO even
     * when PICK_AUDIO_WITH_RECORDER was chosen, and GIPHY opens nothing.
     */
    public enum MediaType2 {
        IMAGE,
        VIDEO,
        IMAGE_VIDEO,
        GIF,
        RECORDER,
        PICK_AUDIO,
        PICK_AUDIO_WITH_RECORDER,
        DOCUMENTS,
        GIPHY
    }

    /**
     * true gives the many-select audio picker with a select limit and checked list, false the
     * single one; recordAudio applies to both.
     */
    public static void pickAudio(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickAudioCustom(context, listener);
        } else {
            pickAudioSimple(context, listener);
        }
    }

    /**
     * Same routing for documents. The custom builder carries multi-select, group, edit, filter,
     * limit and checked list; the simple one carries only maxFileSize.
     */
    public static void pickDocuments(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickDocumentsCustom(context, listener);
        } else {
            pickDocumentsSimple(context, listener);
        }
    }

    /**
     * Routes to the createMany image-video picker or the createSingle widget; both tag results
     * IMAGE_VIDEO.
     */
    public static void pickImageVideoAuto(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickImageVideoCustom(context, listener);
        } else {
            pickImageVideoWidget(context, listener);
        }
    }

    /**
     * GIF routing; only the custom builder takes the select limit and selectedImages.
     */
    public static void pickGifAuto(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickGifCustom(context, listener);
        } else {
            pickGifWidget(context, listener);
        }
    }

    /**
     * Image routing; both branches tag results IMAGE and pass groupDetails.
     */
    public static void pickImageAuto(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickImageCustom(context, listener);
        } else {
            pickImageWidget(context, listener);
        }
    }

    /**
     * Video routing; both branches tag results VIDEO.
     */
    public static void pickVideoSmart(Context context, PickResultListener listener) {
        if (useAlbum) {
            pickVideoCustom(context, listener);
        } else {
            pickVideoWidget(context, listener);
        }
    }

    /**
     * Opens the recorder directly, with no useAlbum routing and only title and colors configured.
     * Results are tagged RECORDER. Neither callback clears AlbumActivity.selectedFiles, unlike the
     * album pickers.
     */
    public static void pickRecorder(Context context, PickResultListener listener) {
        RecorderBuilder recorderBuilder = PickerFactory.createRecorder(context)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        recorderBuilder.resultCallback(new ResultCallback<ArrayList<AudioFile>>() {
            @Override
            public void onResult(ArrayList<AudioFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.RECORDER, result);
                }
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        }).openRecorder();

    }

    /**
     * Multi-select audio picker. selectLimit comes from maxVideoCount (10 after resetConfig), and
     * selectedAudios marks items already checked. Neither callback clears
     * AlbumActivity.selectedFiles.
     */
    public static void pickAudioCustom(Context context, PickResultListener listener) {
        AudioPickerBuilder audioPickerBuilder;
        audioPickerBuilder = PickerFactory.createAudioPicker(context)
                .createMany()
                .recordAudio(recordAudio)
                .selectLimit(maxVideoCount)
                .checkedList(selectedAudios)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        audioPickerBuilder.resultCallback(new ResultCallback<ArrayList<AudioFile>>() {
            @Override
            public void onResult(ArrayList<AudioFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.PICK_AUDIO, result);

                }
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        }).start();
    }

    /**
     * Builds the many-document picker from the shared fields. Coming from startDocuments, the
     * checked list is the caller's curDocs; coming from startPicker, it is a fresh empty list.
     */
    public static void pickDocumentsCustom(Context context, PickResultListener listener) {
        DocumentPickerBuilder documentPickerBuilder = PickerFactory.createDocumentPicker(context)
                .createMany()
                .multiSelect(multiSelect)
                .groupDetails(groupDetails)
                .selectLimit(maxVideoCount)
                .allowEdit(allowEdit)
                .enableFilter(enableFilter)
                .checkedList(selectedDocs)
                .maxFileSize(maxFileSize)

                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        documentPickerBuilder.resultCallback(new ResultCallback<ArrayList<DocFile>>() {
            @Override
            public void onResult(ArrayList<DocFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.DOCUMENTS, result);

                }
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        }).start();
    }

    /**
     * Single-builder image-video picker: no select limit or checked list, only maxCount and the
     * flags. Both the result path and the error path clear AlbumActivity.selectedFiles after
     * notifying, so the next album picker starts with no leftover selection.
     */
    public static void pickImageVideoWidget(Context context, PickResultListener listener) {
        PickerFactory.createImageVideoPicker(context)
                .createSingle()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build())

                .resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onResult(ArrayList<AlbumFile> result) {

                        if (listener != null) {
                            listener.onResult(MediaType2.IMAGE_VIDEO, result);
                        }
                        // Runs after the listener returns, so the listener can still read
                        // AlbumActivity.selectedFiles during its onResult.
                        clearSelectedAlbum();


                    }
                })
                .errorCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        if (listener != null) {
                            listener.onError(result);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Single GIF picker with only title and colors; no count, camera or preview settings apply.
     */
    public static void pickGifWidget(Context context, PickResultListener listener) {

        GifOnlyBuilder gifPickerBuilder = PickerFactory.createGifPicker(context)
                .createSingle()
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());

        gifPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {

                if (listener != null) {
                    listener.onResult(MediaType2.GIF, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Like pickImageVideoWidget but for images only and with groupDetails; results are tagged
     * IMAGE.
     */
    public static void pickImageWidget(Context context, PickResultListener listener) {
        PickerFactory.createImagePicker(context)
                .createSingle()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .groupDetails(groupDetails)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build())

                .resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onResult(ArrayList<AlbumFile> result) {
                        if (listener != null) {
                            listener.onResult(MediaType2.IMAGE, result);
                        }
                        clearSelectedAlbum();


                    }
                })
                .errorCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        if (listener != null) {
                            listener.onError(result);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Single video picker. Unlike the image widget it passes neither allowEdit nor groupDetails.
     * Results are tagged VIDEO.
     */
    public static void pickVideoWidget(final Context context, final PickResultListener listener) {
        VideoOnlyBuilder videoPickerBuilder = PickerFactory.createVideoPicker(context)
                .createSingle()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .showCamera(showCamera)
                .preview(preview)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());

        videoPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {

                if (listener != null) {
                    listener.onResult(MediaType2.VIDEO, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Single audio picker; only recordAudio and widget styling apply, and results are tagged
     * PICK_AUDIO.
     */
    public static void pickAudioSimple(Context context, PickResultListener listener) {
        AudioOnlyBuilder audioOnly = PickerFactory.createAudioPicker(context)
                .createSingle()
                .recordAudio(recordAudio)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        audioOnly.resultCallback(new ResultCallback<ArrayList<AudioFile>>() {
            @Override
            public void onResult(ArrayList<AudioFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.PICK_AUDIO, result);
                }
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        }).start();
    }

    /**
     * Single document picker limited only by maxFileSize; multiSelect, allowEdit, enableFilter and
     * selectedDocs are not passed.
     */
    public static void pickDocumentsSimple(Context context, PickResultListener listener) {
        SingleDocumentBuilder singleDocumentBuilder = PickerFactory.createDocumentPicker(context)
                .createSingle()
                .maxFileSize(maxFileSize)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());

        singleDocumentBuilder.resultCallback(new ResultCallback<ArrayList<DocFile>>() {
            @Override
            public void onResult(ArrayList<DocFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.DOCUMENTS, result);
                }
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        }).start();
    }

    /**
     * Many image-video picker combining maxCount and selectLimit, which are 3 and 10 after
     * resetConfig. selectedImages marks preselected items.
     */
    public static void pickImageVideoCustom(Context context, PickResultListener listener) {
        ImageVideoPickerBuilder imageVideoPickerBuilder = PickerFactory.createImageVideoPicker(context)
                .createMany()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .selectLimit(maxVideoCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        imageVideoPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {

                if (listener != null) {
                    listener.onResult(MediaType2.IMAGE_VIDEO, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Differs from pickImageVideoCustom only in passing imageCount as selectLimit.
     */
    public static void pickImageVideoLimitedCustom(Context context, int imageCount, PickResultListener listener) {
        ImageVideoPickerBuilder imageVideoPickerBuilder = PickerFactory.createImageVideoPicker(context)
                .createMany()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .selectLimit(imageCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        imageVideoPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.IMAGE_VIDEO, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Many GIF picker limited by maxVideoCount. It shares selectedImages with the image pickers as
     * its checked list.
     */
    public static void pickGifCustom(Context context, PickResultListener listener) {
        GifPickerBuilder gifPickerBuilder = PickerFactory.createGifPicker(context)
                .createMany()
                .selectLimit(maxVideoCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        gifPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {

                if (listener != null) {
                    listener.onResult(MediaType2.GIF, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Many image picker with groupDetails. Results are tagged IMAGE, and
     * AlbumActivity.selectedFiles is cleared afterwards on both paths.
     */
    public static void pickImageCustom(Context context, PickResultListener listener) {
        ImageLimitBuilder imageLimitBuilder = PickerFactory.createImagePicker(context)
                .createMany()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .groupDetails(groupDetails)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .selectLimit(maxVideoCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());
        imageLimitBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.IMAGE, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Many video picker configured like the image picker; results are tagged VIDEO.
     */
    public static void pickVideoCustom(Context context, PickResultListener listener) {
        VideoPickerBuilder videoPickerBuilder = PickerFactory.createVideoPicker(context)
                .createMany()
                .maxCount(maxCount)
                .multiSelect(multiSelect)
                .groupDetails(groupDetails)
                .showCamera(showCamera)
                .allowEdit(allowEdit)
                .preview(preview)
                .selectLimit(maxVideoCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());

        videoPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {
                if (listener != null) {
                    listener.onResult(MediaType2.VIDEO, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).start();
    }

    /**
     * Maps a chosen type to its picker. The two audio cases write recordAudio before calling
     * pickAudio, and the value stays in the static field until the next resetConfig. GIPHY reaches
     * break without calling the listener.
     */
    public static void pickByType(Context context, MediaType2 mediaType, PickResultListener listener) {
        switch (mediaType) {
            case IMAGE:
                //for Pick an Image
                pickImageAuto(context, listener);
                break;
            case VIDEO:
                //for Pick Video
                pickVideoSmart(context, listener);
                break;
            case IMAGE_VIDEO:
                //for Pick Images and Videos
                pickImageVideoAuto(context, listener);
                break;
            case GIF:
                pickGifAuto(context, listener);
                //for Pick GIF Images
                break;
            case RECORDER:
                pickRecorder(context, listener);
                //for Record Audio
                break;
            case PICK_AUDIO:
                //for Pick Audio without Recording capability
                recordAudio = false;
                pickAudio(context, listener);
                break;
            case PICK_AUDIO_WITH_RECORDER:
                //for Pick Audio with Recording capability
                recordAudio = true;
                pickAudio(context, listener);
                break;
            case DOCUMENTS:
                // on Android 11 and later the host activity handles the document request itself
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // requester is set only by startPicker. The listener is not passed along on
                    // this path, and the request carries true and the DOCUMENTS type.
                    requester.requestDocumentPermission(true, mediaType);
                } else {
                    pickDocuments(context, listener);
                }
                break;
            case GIPHY:
                break;
        }
    }

    /**
     * Entry used by the chooser sheet; it forwards to pickByType unchanged.
     */
    public static void pick(Context context, MediaType2 type, PickResultListener listener) {
        pickByType(context, type, listener);
    }



    //******End Picker Methods
    public static void clearSelectedAlbum() {
        // Empties the shared list in place rather than replacing it, so every other reference to
        // that same list object sees it emptied too. A null or already empty list is left alone.
        if (AlbumActivity.selectedFiles != null && !AlbumActivity.selectedFiles.isEmpty()) {
            AlbumActivity.selectedFiles.clear();
        }
    }

    /**
     * Opens a review of already chosen items through showSelectedList instead of starting a fresh
     * picker. The boolean parameter named recordAudio is passed to multiSelect and shadows the
     * static field, which stays unchanged. The select limit is fixed at 1, edit mode is on, and
     * imageCount goes to the builder.
     */
    public static void pickAlbumWithSelection(Context context, int imageCount, boolean recordAudio, GroupDetails groupDetails, ArrayList<AlbumFile> data, PickResultListener listener) {
        selectedImages = new ArrayList<>();
        // selectedImages becomes a new list holding the same items, so later changes to data's
        // membership do not affect the checked list.
        selectedImages.addAll(data);
        // Shares the data list object itself rather than a copy. If AlbumActivity.selectedFiles
        // still points here when clearSelectedAlbum runs, data is emptied too.
        AlbumActivity.selectedFiles = data;

        ImageVideoLimitBuilder imageVideoPickerBuilder = PickerFactory.createImageVideoLimitPicker(context)
                .multiSelect(recordAudio)
                .groupDetails(groupDetails)
                .showCamera(showCamera)
                .selectLimit(1)
                .preview(preview)
                .setEditMode(true)
                .imageCount(imageCount)
                .checkedList(selectedImages)
                .widget(Widget
                        .newBuilder(context)
                        .title(title)
                        .statusBarColor(Color.parseColor(statusBarColor))
                        .toolbarColor(Color.parseColor(toolbarColor))
                        .foregroundColor(Color.parseColor(foregroundColor))
                        .build());

        imageVideoPickerBuilder.resultCallback(new ResultCallback<ArrayList<AlbumFile>>() {

            @Override
            public void onResult(ArrayList<AlbumFile> result) {

                if (listener != null) {
                    listener.onResult(MediaType2.IMAGE_VIDEO, result);
                }
                clearSelectedAlbum();
            }
        }).errorCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
                clearSelectedAlbum();
            }
        }).showSelectedList();
    }


    /**
     * Turns shared content into album items. Colors come from the current theme, each URI is
     * copied to a local file, and the files are compressed. The compressed items are then shown
     * through pickAlbumWithSelection before reaching the listener. URIs whose copy returns null
     * are skipped, and if none remain nothing further happens and the listener is never called.
     */
    public static void handleSharedImages(final Context context, ShareIntentData shareIntentData, PickResultListener listener) {
        try {

            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase hex
            // digits: 0xFF1E88E5 becomes #1E88E5. Any alpha is lost, so Color.parseColor later
            // treats the result as opaque.
            statusBarColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarBackgroundColor(context)));
            toolbarColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarBackgroundColor(context)));
            foregroundColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarForegroundColor(context)));
        } catch (Exception e) {
            statusBarColor = defaultStatusColor;
            toolbarColor = defaultToolbarColor;
            foregroundColor = "#FFFFFF";
            // Any failure reading the theme colors falls back to the defaults and is logged, so
            // the picker can still open.
            Utilities.Log(e);
        }
        shareIntentData.getTitle();
        // The shared text is used only as a fallback source for the extension.
        String url = shareIntentData.getText();
        ArrayList<Uri> imageUris = shareIntentData.getUris();
        ArrayList<String> filePaths = new ArrayList<>();
        for (Uri uri : imageUris) {
            String f_ext = SplashScreen.getFileExtension(context, uri);
            // With no extension, everything after the text's last slash is used instead. With no
            // slash, lastIndexOf gives -1 and the start index becomes 0, so the whole text is
            // used; 'a/b/photo' gives 'photo'.
            if (TextUtils.isEmpty(f_ext))
                f_ext = url.substring(url.lastIndexOf("/") + 1);
            String filePath = TextSanitizer.copyToFile(context, uri, f_ext);
            if (filePath != null) {
                filePaths.add(filePath);
            }
        }
        if (!filePaths.isEmpty()) {
            // The options are built with null; the AlbumFile list produced by the compression
            // arrives in onCompressed.
            CompressOptions options = new CompressOptions(null);
            CompressTask task = new CompressTask(options, new CompressTask.CompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCompressed(final ArrayList<AlbumFile> data) {

                    // After these two lines AlbumActivity.selectedFiles is the compressed list
                    // object itself, and pickAlbumWithSelection assigns that same list again.
                    AlbumActivity.selectedFiles = new ArrayList<>();
                    AlbumActivity.selectedFiles = data;
                    // Every compressed item is marked cropped before the review opens.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCropped(true);
                    }



                    // Opens the review with image count 0, multi-select off and no group; results
                    // reach the listener tagged IMAGE_VIDEO.
                    pickAlbumWithSelection(context, 0, false, null, data, new PickResultListener() {
                        @Override
                        public void onResult(MediaType2 type, ArrayList data) {

                            if (listener != null) {
                                // selectedFiles is replaced by a copy before notifying, so the
                                // clearSelectedAlbum calls that follow empty the copy, not the
                                // list the listener received.
                                AlbumActivity.selectedFiles = new ArrayList<>(data);
                                listener.onResult(MediaType2.IMAGE_VIDEO, data);
                            }
                            clearSelectedAlbum();
                        }

                        // On error only the shared selection is cleared; the caller's listener
                        // receives no onError call.
                        @Override
                        public void onError(String error) {
                            clearSelectedAlbum();
                        }
                    });
                }
            });
            // Passes every copied path to the task in one call.
            task.execute(filePaths.toArray(new String[0]));


        }


    }

    /**
     * Single-item variant of handleSharedImages. Only the first URI is used, and the list must
     * hold at least one, or get(0) throws IndexOutOfBoundsException. Here an empty path is skipped
     * as well as a null one.
     */
    public static void handleSharedImage(final Context context, ShareIntentData shareIntentData, PickResultListener listener) {
        try {

            statusBarColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarBackgroundColor(context)));
            toolbarColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarBackgroundColor(context)));
            foregroundColor = String.format("#%06X", (0xFFFFFF & ToolbarStyleHelper.getToolbarForegroundColor(context)));
        } catch (Exception e) {
            statusBarColor = defaultStatusColor;
            toolbarColor = defaultToolbarColor;
            foregroundColor = "#FFFFFF";
            Utilities.Log(e);
        }
        shareIntentData.getTitle();
        String url = shareIntentData.getText();
        ArrayList<Uri> imageUris = shareIntentData.getUris();
        Uri uri = imageUris.get(0);
        String f_ext = SplashScreen.getFileExtension(context, uri);
        // Same extension fallback as in handleSharedImages: the text after the last slash, or the
        // whole text when it has none.
        if (TextUtils.isEmpty(f_ext))
            f_ext = url.substring(url.lastIndexOf("/") + 1);
        String filePath = TextSanitizer.copyToFile(context, uri, f_ext);
        if (!TextUtils.isEmpty(filePath)) {
            CompressOptions options = new CompressOptions(null);
            CompressTask task = new CompressTask(options, new CompressTask.CompressListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onCompressed(final ArrayList<AlbumFile> data) {

                    // AlbumActivity.selectedFiles ends up as the compressed list object itself, as
                    // in handleSharedImages.
                    AlbumActivity.selectedFiles = new ArrayList<>();
                    AlbumActivity.selectedFiles = data;


                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCropped(true);
                    }

                    // Same review flow as in handleSharedImages. The listener gets the result
                    // tagged IMAGE_VIDEO after selectedFiles is replaced by a copy, and errors
                    // only clear the selection.
                    pickAlbumWithSelection(context, 0, false, null, data, new PickResultListener() {
                        @Override
                        public void onResult(MediaType2 type, ArrayList data) {

                            if (listener != null) {
                                AlbumActivity.selectedFiles = new ArrayList<>(data);
                                listener.onResult(MediaType2.IMAGE_VIDEO, data);
                            }
                            clearSelectedAlbum();
                        }

                        @Override
                        public void onError(String error) {
                            clearSelectedAlbum();
                        }
                    });

                }
            });
            // The task receives the single copied path.
            task.execute(filePath);


        }


    }

    /**
     * Implemented by the activity given to startPicker. It takes over document picking on Android
     * 11 and later, receiving true and DOCUMENTS from pickByType.
     */
    public interface PermissionRequester {
        void requestDocumentPermission(Boolean recr, MediaType2 mediaType);
    }
}
