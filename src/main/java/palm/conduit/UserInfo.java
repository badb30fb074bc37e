package palm.conduit;

/**
 * The handheld's user: name and id. size is the longest name a read returns.
 */
public class UserInfo
{
    int size;
    public String name;
    public int id;

    UserInfo(int size)
    {
        // Caps the name length a read returns.
        this.size = size;
    }
}
