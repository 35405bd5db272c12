package res;

import app.resources4.DrawableIds;
import app.resources4.StringIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class drawable {
    public static final int ic_attach_gif = DrawableIds.ic_attach_gif;
    public static final int ic_attach_zip = DrawableIds.ic_attach_zip;
    public static final int ic_doc = DrawableIds.ic_doc;
    public static final int ic_pdf = DrawableIds.ic_pdf;
  }

  public static final class string {
    public static final int activity_locations = StringIds.activity_locations;
    public static final int content_list_empty_message = StringIds.content_list_empty_message;
    public static final int departments = StringIds.departments;
    public static final int empty_location = StringIds.empty_location;
    public static final int empty_message = StringIds.empty_message;
    public static final int empty_survey = StringIds.empty_survey;
    public static final int location_search_empty_message = StringIds.location_search_empty_message;
    public static final int title_submissions = StringIds.title_submissions;
  }
}
