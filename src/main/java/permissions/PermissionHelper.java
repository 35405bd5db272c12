package permissions;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.CallbackResult;
import document.DocumentItem;

/**
 * Opens the system document picker for an activity and hands the picked documents, with their
 * name, size and type, to the listener together with the request code the picker was opened with.
 * The result registration is made when the picker opens, so a helper can be created at any time of
 * the activity's life.
 */
public class PermissionHelper {

    /** Receives the documents picked for a request; an empty list when the user cancelled. */
    public interface OnFileSelected {
        CallbackResult onFileSelected(Integer requestCode, List<DocumentItem> files);
    }

    private final AppCompatActivity activity;
    private OnFileSelected onFileSelected;
    private ActivityResultLauncher<String[]> launcher;

    public PermissionHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setOnFileSelected(OnFileSelected onFileSelected) {
        this.onFileSelected = onFileSelected;
    }

    /**
     * Opens the picker limited to the given MIME types (all files when none are given).
     */
    public void openFilePicker(final int requestCode, boolean allowMultiple, String... mimeTypes) {
        if (launcher != null) {
            launcher.unregister();
        }
        String key = "permission_helper_file_picker_" + requestCode;
        if (allowMultiple) {
            launcher = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.OpenMultipleDocuments(),
                    uris -> deliver(requestCode, uris));
        } else {
            launcher = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.OpenDocument(),
                    uri -> deliver(requestCode, uri == null ? Collections.<Uri>emptyList() : Collections.singletonList(uri)));
        }
        launcher.launch(mimeTypes == null || mimeTypes.length == 0 ? new String[]{"*/*"} : mimeTypes);
    }

    private void deliver(int requestCode, List<Uri> uris) {
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
        List<DocumentItem> items = new ArrayList<>();
        if (uris != null) {
            for (Uri uri : uris) {
                items.add(describe(uri));
            }
        }
        if (onFileSelected != null) {
            onFileSelected.onFileSelected(requestCode, items);
        }
    }

    private DocumentItem describe(Uri uri) {
        String name = uri.getLastPathSegment();
        long size = 0;
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (Exception ignored) {
            // The name from the uri and a zero size are kept.
        }
        return new DocumentItem(uri, name, size, activity.getContentResolver().getType(uri));
    }
}
