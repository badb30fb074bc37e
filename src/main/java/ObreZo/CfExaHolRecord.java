package ObreZo;

/**
 * A Holter examination: a record of the handheld database CfExaHolDB.
 */
public class CfExaHolRecord extends ObservationRecord
{
}
