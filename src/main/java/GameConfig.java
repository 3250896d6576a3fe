/**
 * Constants shared by the model classes. teamListLength is the number of entries in a player's biddingTeams
 * (teams bidding) and interestedTeams (teams interested) lists.
 */
final class GameConfig {
    static final byte teamListLength = 3;
}
