package ObreZo;

/**
 * A radiograph: a record of the handheld database CfRadGraDB.
 */
public class CfRadGraRecord extends ObservationRecord
{
}
