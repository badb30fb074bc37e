package palm.conduit;

/**
 * What findDbByName looks for: a database name on a card.
 */
class SyncFindDbByNameParams
{
    byte optFlags;
    int cardNum;
    /**
     * The name is matched on the card given by cardNum.
     */
    String databaseName;
}
