package palm.conduit;

/**
 * One database of a card as readDBList lists it.
 */
public class DbList
{
    public String name;
    /**
     * Creator and type are four-byte codes held in an int.
     */
    public int creator;
    public int type;
}
