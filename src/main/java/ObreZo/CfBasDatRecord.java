/*
 * Holds a patient's basic data and turns it into and back from the handheld's record bytes.
 * writeData writes the inherited key claveReg, eight strings, one date and two ints in a fixed
 * sequence. readData reads the same sequence back, so an edit to one method needs the matching
 * edit to the other.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A patient's basic data: a record of the handheld database CfBasDatDB.
 */
public class CfBasDatRecord extends KeyedRecord
{
    private String historia;
    private String ci;
    private String paciente;
    private Date fecNac;
    /**
     * Any int is accepted and written as it is.
     */
    private int sexo;
    private String direccion;
    private String telefono;
    private String zipCode;
    private String motivoConsulta;
    private String estadoActual;
    private int tipoTelefono;

    public String getHistoria()
    {
        return historia;
    }

    public void setHistoria(String historia)
    {
        this.historia = historia;
    }

    public String getCI()
    {
        return ci;
    }

    public void setCI(String ci)
    {
        this.ci = ci;
    }

    public String getPaciente()
    {
        return paciente;
    }

    public void setPaciente(String paciente)
    {
        this.paciente = paciente;
    }

    public Date getFecNac()
    {
        return fecNac;
    }

    public void setFecNac(Date fecNac)
    {
        this.fecNac = fecNac;
    }

    public int getSexo()
    {
        return sexo;
    }

    public void setSexo(int sexo)
    {
        this.sexo = sexo;
    }

    public String getDireccion()
    {
        return direccion;
    }

    public void setDireccion(String direccion)
    {
        this.direccion = direccion;
    }

    public String getTelefono()
    {
        return telefono;
    }

    public void setTelefono(String telefono)
    {
        this.telefono = telefono;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    public String getMotivoConsulta()
    {
        return motivoConsulta;
    }

    public void setMotivoConsulta(String motivoConsulta)
    {
        this.motivoConsulta = motivoConsulta;
    }

    public String getEstadoActual()
    {
        return estadoActual;
    }

    public void setEstadoActual(String estadoActual)
    {
        this.estadoActual = estadoActual;
    }

    public int getTipoTelefono()
    {
        return tipoTelefono;
    }

    public void setTipoTelefono(int tipoTelefono)
    {
        this.tipoTelefono = tipoTelefono;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        ci = AbstractRecord.readCString(dis);
        paciente = AbstractRecord.readCString(dis);
        fecNac = AbstractRecord.readDate(dis);
        // readInt takes exactly the four big-endian bytes that writeInt produced, so the strings
        // after it start in the right place.
        sexo = dis.readInt();
        direccion = AbstractRecord.readCString(dis);
        telefono = AbstractRecord.readCString(dis);
        zipCode = AbstractRecord.readCString(dis);
        motivoConsulta = AbstractRecord.readCString(dis);
        estadoActual = AbstractRecord.readCString(dis);
        // This is the last value read; a record with too few bytes makes readInt throw an
        // EOFException here.
        tipoTelefono = dis.readInt();
    }

    /**
     * Writes the key, then the fields in the order of the CfBasDatDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        // Records already on the handheld keep the layout they were written in, so reordering
        // these calls makes them read into the wrong fields.
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeCString(dos, ci);
        AbstractRecord.writeCString(dos, paciente);
        // fecNac is the only date and goes through AbstractRecord.writeDate, whose format readDate
        // expects.
        AbstractRecord.writeDate(dos, fecNac);
        // writeInt emits four bytes with the high byte first; for example, 1 becomes 00 00 00 01.
        dos.writeInt(sexo);
        AbstractRecord.writeCString(dos, direccion);
        AbstractRecord.writeCString(dos, telefono);
        AbstractRecord.writeCString(dos, zipCode);
        AbstractRecord.writeCString(dos, motivoConsulta);
        AbstractRecord.writeCString(dos, estadoActual);
        dos.writeInt(tipoTelefono);
    }
}
