package ObreZo;

import palm.conduit.AbstractRecord;

/**
 * What every record of the ObreZo handheld databases holds besides its fields: the record key,
 * which each record writes first, and the ISTOPALM flag of the PC row.
 */
public abstract class KeyedRecord extends AbstractRecord
{
    /**
     * The key is protected so each subclass's readData and writeData can put it first.
     */
    protected String claveReg;
    /**
     * The record methods never write or read this flag, so it doesn't survive a round trip.
     */
    private boolean recordToHandheld;

    public String getClaveReg()
    {
        return claveReg;
    }

    public void setClaveReg(String claveReg)
    {
        this.claveReg = claveReg;
    }

    /**
     * The ISTOPALM flag of the PC row; it is not part of the handheld's data.
     */
    public void setRecordToHandheld(boolean recordToHandheld)
    {
        this.recordToHandheld = recordToHandheld;
    }
}
