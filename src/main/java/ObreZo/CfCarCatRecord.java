package ObreZo;

/**
 * A cardiac catheterization: a record of the handheld database CfCarCatDB.
 */
public class CfCarCatRecord extends ObservationRecord
{
}
