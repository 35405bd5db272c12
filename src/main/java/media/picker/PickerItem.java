/*
 * Mutable holder for one picker sheet entry: the icon resource, the display title, and the key
 * string reported back when the entry is tapped.
 */
package media.picker;

public class PickerItem {
  public int iconRes;
  public String title;
  public String key;

  public int getIconRes() {
    return iconRes;
  }

  public String getTitle() {
    return title;
  }

  public String getKey() {
    return key;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
