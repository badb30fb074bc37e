package palm.conduit;

/**
 * What findDbByTypeCreator looks for: a type and a creator, in a new search or going on from the
 * last one.
 */
class SyncFindDbByTypeCreatorParams
{
    byte optFlags;
    /**
     * Selects a new search or continuing from the last one.
     */
    byte srchFlags;
    int type;
    int creator;
}
