/**
 * Constants shared by the model classes. slotCount is the number of entries in a player's itemsA
 * (teams bidding) and itemsB (teams interested) lists.
 */
final class GameConfig {
    static final byte slotCount = 3;
}
