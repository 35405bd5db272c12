/*
 * Shows a bottom-sheet dialog with one tappable tile per requested media type and reports the
 * chosen type back to the caller. The constructor turns each MediaType2 into a PickerItem whose
 * key is the constant's name and hands the list to a SheetAdapter. It also registers a click
 * handler that maps the key back to the same constant, calls OnTypeSelectedListener.onSelected and
 * then dismisses the sheet. onCreate runs later, when the dialog is created, and sizes the window.
 */
package media.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class PickerSheet extends BottomSheetDialog {

  /**
   * The listener is called without a null check on every matched tap, so it must be non-null;
   * mediaTypes decides both which tiles appear and their order.
   */
  public PickerSheet(
      final Activity activity,
      final MediaPicker.MediaType2 mediaTypes[],
      final OnTypeSelectedListener listener) {
    super(activity, StyleIds.Album_Dialog_Folder);
    setContentView(LayoutRes.fragment_bottom_sheet_dialog);
    // The lookup searches the layout set on the line above, so setContentView has to run first.
    RecyclerView recyclerView = getDelegate().findViewById(ViewIds.recyclerview);
    // Four tiles per row; for example, six types give one full row of four and a second row of
    // two.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    final ArrayList<PickerItem> items = new ArrayList<>();
    // Items follow the array order: a repeated type adds a repeated tile, and a type with no case
    // below adds none.
    for (int i = 0; i < mediaTypes.length; i++) {
      switch (mediaTypes[i]) {
        case VIDEO:
          {
            PickerItem item = new PickerItem();
            item.setTitle(getContext().getString(StringIds.video_title));
            // Each key equals the enum constant's name so the click switch below can map it back;
            // titles are localized for some types and literal text for GIF, Recorder and Gallery.
            item.setKey("VIDEO");
            item.setIconRes(DrawableIds.ic_video_icon);
            items.add(item);
          }
          break;
        case GIF:
          {
            PickerItem item = new PickerItem();
            item.setTitle("GIF");
            item.setKey("GIF");
            item.setIconRes(DrawableIds.ic_gif_icon);
            items.add(item);
          }
          break;
        case RECORDER:
          {
            PickerItem item = new PickerItem();
            item.setTitle("Recorder");
            item.setKey("RECORDER");
            item.setIconRes(DrawableIds.ic_record_icon);
            items.add(item);
          }
          break;
        case IMAGE:
          {
            PickerItem item = new PickerItem();
            item.setTitle(getContext().getString(StringIds.images_title));
            item.setKey("IMAGE");
            item.setIconRes(DrawableIds.ic_gallery);
            items.add(item);
          }
          break;
        case PICK_AUDIO:
          {
            PickerItem item = new PickerItem();
            item.setTitle(getContext().getString(StringIds.audio_title));
            item.setKey("PICK_AUDIO");
            item.setIconRes(DrawableIds.ic_aduio);
            items.add(item);
          }
          break;
        // Uses the same title and icon as PICK_AUDIO, so the two tiles look alike and differ only
        // in the key they report.
        case PICK_AUDIO_WITH_RECORDER:
          {
            PickerItem item = new PickerItem();
            item.setTitle(getContext().getString(StringIds.audio_title));
            item.setKey("PICK_AUDIO_WITH_RECORDER");
            item.setIconRes(DrawableIds.ic_aduio);
            items.add(item);
          }
          break;
        case DOCUMENTS:
          {
            PickerItem item = new PickerItem();
            item.setTitle(getContext().getString(StringIds.document_title));
            item.setKey("DOCUMENTS");
            item.setIconRes(DrawableIds.ic_documents);
            items.add(item);
          }
          break;
        case IMAGE_VIDEO:
          {
            PickerItem item = new PickerItem();
            item.setTitle("Gallery");
            item.setKey("IMAGE_VIDEO");
            item.setIconRes(DrawableIds.ic_gallery);
            items.add(item);
          }
          break;
      }
    }

    // The adapter's viewMode is left unset here, so getItemViewType returns 0 and each tile is
    // bound as a grid item.
    final SheetAdapter adapter = new SheetAdapter(activity, items);
    recyclerView.setAdapter(adapter);
    adapter.setListener(
        new SheetAdapter.ItemClickListener() {
          @Override
          public void onItemClick(String item) {
            // Keys here must match the keys set above; a key with no case reports nothing but
            // still dismisses the sheet.
            switch (item) {
              case "PICK_AUDIO":
                listener.onSelected(MediaPicker.MediaType2.PICK_AUDIO);
                break;
              case "DOCUMENTS":
                listener.onSelected(MediaPicker.MediaType2.DOCUMENTS);
                break;
              case "PICK_AUDIO_WITH_RECORDER":
                listener.onSelected(MediaPicker.MediaType2.PICK_AUDIO_WITH_RECORDER);
                break;
              case "IMAGE_VIDEO":
                listener.onSelected(MediaPicker.MediaType2.IMAGE_VIDEO);
                break;
              case "VIDEO":
                {
                  listener.onSelected(MediaPicker.MediaType2.VIDEO);
                  break;
                }
              case "GIF":
                {
                  listener.onSelected(MediaPicker.MediaType2.GIF);
                  break;
                }
              case "RECORDER":
                {
                  listener.onSelected(MediaPicker.MediaType2.RECORDER);
                  break;
                }
              case "IMAGE":
                {
                  listener.onSelected(MediaPicker.MediaType2.IMAGE);
                  break;
                }
            }
            // Dismissal follows the callback, so the listener runs while the sheet is still
            // showing.
            dismiss();
          }
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Window window = getWindow();

    if (window != null) {
      Display display = window.getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();

      // From API 17 getRealMetrics gives the full display size including system bars; older
      // devices use getMetrics.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        display.getRealMetrics(metrics);
      } else {
        display.getMetrics(metrics);
      }

      // Width is the shorter screen side, so the sheet keeps its portrait width in landscape: a
      // 2340 by 1080 screen gives 1080 pixels. The height fills the parent.
      window.setLayout(
          Math.min(metrics.widthPixels, metrics.heightPixels), ViewGroup.LayoutParams.MATCH_PARENT);

      // A status bar colour can only be set from API 21.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * Receives the MediaType2 of the tapped tile, once per tap, before the sheet dismisses.
   */
  public interface OnTypeSelectedListener {
    void onSelected(MediaPicker.MediaType2 mediaType);
  }
}
