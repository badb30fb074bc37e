package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A diagnosis and its treatment: a record of the handheld database CfDiaTraDB.
 */
public class CfDiaTraRecord extends KeyedRecord
{
    private String historia;
    private Date fecha;
    private String diagnostico;
    private String tratamiento;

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

    public String getDiagnostico()
    {
        return diagnostico;
    }

    public void setDiagnostico(String diagnostico)
    {
        this.diagnostico = diagnostico;
    }

    public String getTratamiento()
    {
        return tratamiento;
    }

    public void setTratamiento(String tratamiento)
    {
        this.tratamiento = tratamiento;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // The order here must match writeData field for field: each read starts where the previous
        // one ended, so a swapped line shifts every later field.
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        // fecha is read as a packed date, not a C string; reading it any other way would misalign
        // the rest of the record.
        fecha = AbstractRecord.readDate(dis);
        diagnostico = AbstractRecord.readCString(dis);
        tratamiento = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfDiaTraDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        // claveReg goes first, as in every KeyedRecord subclass, so the key starts each record's
        // data.
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeDate(dos, fecha);
        AbstractRecord.writeCString(dos, diagnostico);
        AbstractRecord.writeCString(dos, tratamiento);
    }
}
