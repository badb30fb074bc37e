package palm.conduit;

/**
 * A conduit that the HotSync Manager creates by name: open runs a HotSync, configure sets its
 * sync action.
 */
public interface Conduit
{
    void open(SyncProperties props);
    /**
     * Reports the chosen action through info's sync fields.
     */
    int configure(ConfigureConduitInfo info);
    String name();
}
