package resources;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class color {
    public static final int albumColorPrimaryBlack = ColorIds.albumColorPrimaryBlack;
    public static final int albumIconDark = ColorIds.albumIconDark;
    public static final int albumSemiWhite = ColorIds.albumSemiWhite;
    public static final int white = ColorIds.white;
  }

  public static final class drawable {
    public static final int album_ic_crop_icon = DrawableIds.album_ic_crop_icon;
    public static final int album_ic_crop_video_icon = DrawableIds.album_ic_crop_video_icon;
    public static final int ic_delete_icon = DrawableIds.ic_delete_icon;
    public static final int ic_nav_back = DrawableIds.ic_nav_back;
    public static final int ic_tick_icon = DrawableIds.ic_tick_icon;
  }

  public static final class id {
    public static final int album_menu_crop = ViewIds.album_menu_crop;
    public static final int album_menu_delete = ViewIds.album_menu_delete;
    public static final int album_menu_done = ViewIds.album_menu_done;
    public static final int editor = ViewIds.editor;
    public static final int etComment = ViewIds.etComment;
    public static final int ivGallery = ViewIds.ivGallery;
    public static final int ivPlay = ViewIds.ivPlay;
    public static final int layout_bottom = ViewIds.layout_bottom;
    public static final int layout_layer = ViewIds.layout_layer;
    public static final int layout_loading = ViewIds.layout_loading;
    public static final int progress_bar = ViewIds.progress_bar;
    public static final int recycler_view = ViewIds.recycler_view;
    public static final int toolbar = ViewIds.toolbar;
    public static final int tvLength = ViewIds.tvLength;
    public static final int tv_duration = ViewIds.tv_duration;
    public static final int view_pager = ViewIds.view_pager;
  }

  public static final class layout {
    public static final int album_item_pager_gallery = LayoutRes.album_item_pager_gallery;
  }

  public static final class menu {
    public static final int album_menu_crop = MenuRes.album_menu_crop;
  }

  public static final class string {
    public static final int add_caption = StringIds.add_caption;
    public static final int character = StringIds.character;
    public static final int characters = StringIds.characters;
    public static final int extra = StringIds.extra;
    public static final int remaining = StringIds.remaining;
  }
}
