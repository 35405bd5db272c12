package rewards.claim;

import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.Utilities;

import app.listeners2.ContentClickListener;
import app.rewards.RewardClaimHandler;

public class RewardClaimTask{

    public RewardClaimHandler handler;
    public ContentClickListener callback;
    public RewardClaim rewardClaim;
    public int claimIndex;

    public RewardClaimTask(ContentClickListener callback, RewardClaimHandler handler, RewardClaim rewardClaim, int claimIndex) {
        this.handler = handler;
        this.rewardClaim = rewardClaim;
        this.callback = callback;
        this.claimIndex = claimIndex;
    }

    // Binds the card parts in order; any failure is only logged.
    public void runClaim(){
        // The parts are bound in this order; an exception stops the remaining parts, which are
        // not retried.
        try {
            handler.bindTitle(rewardClaim);

            handler.bindDescription(rewardClaim);

            handler.bindPoints(rewardClaim);

            handler.bindImage(rewardClaim);

        } catch (Exception exc){
            Utilities.Log(exc);
        }
    }

    /**
     * Does nothing when no callback is set; otherwise passes the fixed code 25 with the claim and
     * its index.
     */
    public void notifyCallback() throws Exception {
        if(callback != null){
            callback.onItemSelected(25, rewardClaim, claimIndex);
        }
    }
}
