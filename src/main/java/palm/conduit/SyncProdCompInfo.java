package palm.conduit;

/**
 * The product compatibility information of the handheld; readProdCompInfo no longer reads it.
 */
public class SyncProdCompInfo
{
}
