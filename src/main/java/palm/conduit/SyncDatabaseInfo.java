package palm.conduit;

/**
 * A database as findDbByName, findDbByTypeCreator and readOpenDbInfo find it.
 */
public class SyncDatabaseInfo
{
    public String name;
    public int creator;
    public int type;
    /**
     * Filled for all three lookups that return this type.
     */
    public int recordCount;
}
