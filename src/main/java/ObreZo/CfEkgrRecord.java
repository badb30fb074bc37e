package ObreZo;

/**
 * An electrocardiogram: a record of the handheld database CfEkgrDB.
 */
public class CfEkgrRecord extends ObservationRecord
{
}
