/*
 * Callbacks for an updated or reached milestone and for switching a compact view; two of the three
 * may throw.
 */
package app.milestones;

import com.cybenex.content.new_models.MilestoneData;

public interface MilestoneListener {
     void onMilestoneUpdated(MilestoneData data);
     void onMilestoneReached(MilestoneData data) throws Exception;
     void setCompactView(boolean showCompactView) throws Exception;
}
