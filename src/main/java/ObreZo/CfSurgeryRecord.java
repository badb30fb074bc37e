package ObreZo;

/**
 * A surgery: a record of the handheld database CfSurgeryDB.
 */
public class CfSurgeryRecord extends ObservationRecord
{
}
