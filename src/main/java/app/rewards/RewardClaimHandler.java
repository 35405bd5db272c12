package app.rewards;

import com.cybenex.rewards.new_models.RewardClaim;

/**
 * The parts of a claimed-reward card that RewardClaimTask fills in, one call per part.
 */
public interface RewardClaimHandler {

    void bindTitle(RewardClaim reward);

    void bindDescription(RewardClaim reward);

    void bindPoints(RewardClaim reward) throws Exception;

    void bindImage(RewardClaim reward);
}
