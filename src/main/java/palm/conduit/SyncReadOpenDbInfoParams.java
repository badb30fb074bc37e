package palm.conduit;

/**
 * Which open database readOpenDbInfo describes.
 */
class SyncReadOpenDbInfoParams
{
    byte optFlags;
    /**
     * A byte here, while PositionInfo holds a short handle.
     */
    byte dbHandle;
}
