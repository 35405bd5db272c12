/*
 * Callbacks for clicks on featured items and milestones, each passing the clicked item with its
 * position.
 */
package app.listeners2;

import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;

public interface SortListener2 {
    void onFeaturedClicked(HEFeaturedItem heFeaturedItem, int item_position);
    void onMilestoneClicked(MilestoneData milestoneData, int item_position);
}
