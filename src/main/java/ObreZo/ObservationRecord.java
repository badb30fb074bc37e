package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A record of card number, date and observation, the data of the handheld databases CfCarCatDB,
 * CfEkgrDB, CfExaHolDB, CfRadGraDB and CfSurgeryDB, each with its own record class; CfProNotRecord
 * adds the next appointment after them.
 */
public abstract class ObservationRecord extends KeyedRecord
{
    private String historia;
    private Date fecha;
    private String observacion;

    public String getHistoria()
    {
        return historia;
    }

    public void setHistoria(String historia)
    {
        this.historia = historia;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public String getObservacion()
    {
        return observacion;
    }

    public void setObservacion(String observacion)
    {
        this.observacion = observacion;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // Subclasses that add fields, as CfProNotRecord does, call this first and read their own
        // fields after it, so this order also fixes the start of their data.
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        fecha = AbstractRecord.readDate(dis);
        observacion = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        // Key, card number, date, observation: the same order readData reads, and the prefix that
        // CfProNotRecord's data starts with.
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeDate(dos, fecha);
        AbstractRecord.writeCString(dos, observacion);
    }
}
