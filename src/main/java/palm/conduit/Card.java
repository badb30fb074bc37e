package palm.conduit;

/**
 * A memory card of the handheld: its name and how many databases its RAM and ROM hold.
 */
public class Card
{
    byte cardNo;
    /**
     * Database counts are kept separately for RAM and ROM.
     */
    int ramDbCount;
    int romDbCount;
    public String name;
}
