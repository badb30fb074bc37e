/*
 * Holds one appointment's fields and turns them into and back from the handheld's record bytes.
 * writeData lays out the inherited key claveReg and then five fields in a fixed sequence, and
 * readData reads that same sequence back, so the two methods must change together.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * An appointment: a record of the handheld database CfAppointDB.
 */
public class CfAppointRecord extends KeyedRecord
{
    /**
     * fecha and locFecha use AbstractRecord's date format; hora uses HandheldTime instead.
     */
    private Date fecha;
    private Date hora;
    private String historia;
    private String paciente;
    private Date locFecha;

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public Date getHora()
    {
        return hora;
    }

    public void setHora(Date hora)
    {
        this.hora = hora;
    }

    public String getHistoria()
    {
        return historia;
    }

    public void setHistoria(String historia)
    {
        this.historia = historia;
    }

    public String getPaciente()
    {
        return paciente;
    }

    public void setPaciente(String paciente)
    {
        this.paciente = paciente;
    }

    public Date getLocFecha()
    {
        return locFecha;
    }

    public void setLocFecha(Date locFecha)
    {
        this.locFecha = locFecha;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        claveReg = AbstractRecord.readCString(dis);
        fecha = AbstractRecord.readDate(dis);
        // Read with the same class that writes it in writeData, so the two stay matched.
        hora = HandheldTime.read(dis);
        historia = AbstractRecord.readCString(dis);
        paciente = AbstractRecord.readCString(dis);
        locFecha = AbstractRecord.readDate(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfAppointDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        // Moving or adding a field here without the same change in readData misreads every field
        // after it.
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeDate(dos, fecha);
        HandheldTime.write(dos, hora);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeCString(dos, paciente);
        AbstractRecord.writeDate(dos, locFecha);
    }
}
