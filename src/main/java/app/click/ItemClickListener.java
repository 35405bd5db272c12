/*
 * Callback contract that reports a click on an item view along with its position.
 */
package app.click;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View itemView, int position);
}
