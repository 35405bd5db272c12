/*
 * Binds one milestone content item to a MilestoneListener view and forwards the card's two actions
 * to a ContentListener. applyView pushes the milestone as reached, then the compact flag, then the
 * milestone again as updated. The constructor rejects a null listener but not a null viewer.
 */
package app.content;

import com.cybenex.content.new_models.Content;

import app.listeners2.ContentListener;
import app.milestones.MilestoneListener;
import error.SdkException;

public class ContentPresenter {

    public boolean compactView;
    public Content content;
    public ContentListener listener;
    public MilestoneListener viewer;

    public ContentPresenter(boolean compactView, MilestoneListener viewer, ContentListener listener, Content content) throws Exception {
        this.compactView = compactView;
        this.listener = listener;
        this.viewer = viewer;
        this.content = content;

        if (listener == null) {
            throw new SdkException("OnBirthdayAndAnniversaryListener is not implemented");
        }
    }

    /**
     * The compact flag is set between the two milestone calls, so onMilestoneUpdated runs with the
     * layout mode already applied; the viewer must not be null.
     */
    public void applyView() throws Exception {
        viewer.onMilestoneReached(content.getMilestone());
        viewer.setCompactView(compactView);
        viewer.onMilestoneUpdated(content.getMilestone());
    }

    /** The anniversary card's action. */
    public void onPrimaryAction() throws Exception {
        // Forwards the stored content to onContentDeleted.
        listener.onContentDeleted(content);
    }

    /** The birthday card's action. */
    public void onSecondaryAction() throws Exception {
        // Forwards the stored content to onContentShared.
        listener.onContentShared(content);
    }
}
