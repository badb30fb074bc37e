package palm.conduit;

/**
 * A category of a handheld database; getIndex is its slot among the database's categories.
 */
public interface Category
{
    /**
     * This is a slot position, not an id.
     */
    int getIndex();
}
