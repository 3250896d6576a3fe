/**
 * Constants shared by the model classes. slotCount is the number of entries in a player's biddingTeams
 * (teams bidding) and interestedTeams (teams interested) lists.
 */
final class GameConfig {
    static final byte slotCount = 3;
}
