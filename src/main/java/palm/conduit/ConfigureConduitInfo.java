package palm.conduit;

/**
 * What the HotSync Manager hands to Conduit.configure: syncNew is the action of the next HotSync,
 * syncPermanent the default action, and syncPref which of the two the conduit set (1 permanent).
 */
public class ConfigureConduitInfo
{
    public int syncNew;
    public int syncPermanent;
    /**
     * 1 selects syncPermanent; any other value leaves syncNew in effect.
     */
    public int syncPref;
}
