package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A progress note: a record of the handheld database CfProNotDB.
 */
public class CfProNotRecord extends KeyedRecord
{
    private String historia;
    private Date fecha;
    private String observacion;
    private Date proximaCita;
    private Date proximaHora;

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

    public Date getProximaCita()
    {
        return proximaCita;
    }

    public void setProximaCita(Date proximaCita)
    {
        this.proximaCita = proximaCita;
    }

    public Date getProximaHora()
    {
        return proximaHora;
    }

    public void setProximaHora(Date proximaHora)
    {
        this.proximaHora = proximaHora;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        fecha = AbstractRecord.readDate(dis);
        observacion = AbstractRecord.readCString(dis);
        proximaCita = AbstractRecord.readDate(dis);
        proximaHora = HandheldTime.read(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfProNotDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeDate(dos, fecha);
        AbstractRecord.writeCString(dos, observacion);
        AbstractRecord.writeDate(dos, proximaCita);
        HandheldTime.write(dos, proximaHora);
    }
}
