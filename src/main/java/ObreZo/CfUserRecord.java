/*
 * Holds the registered user's details and turns them into and out of the handheld's byte form. The
 * record is the inherited claveReg key followed by seven text fields, all strings, which readData
 * reads back in the order writeData puts them out. The accessors store and return the fields
 * without checks.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.AbstractRecord;

/**
 * The registered user of the application: a record of the handheld database CfUserDB.
 */
public class CfUserRecord extends KeyedRecord
{
    private String usuario;
    private String direccion;
    private String ciudad;
    private String pais;
    private String codPostal;
    private String nroSerial;
    /**
     * clave is its own field, separate from the inherited claveReg key that every record writes
     * first.
     */
    private String clave;

    public String getUsuario()
    {
        return usuario;
    }

    public void setUsuario(String usuario)
    {
        this.usuario = usuario;
    }

    public String getDireccion()
    {
        return direccion;
    }

    public void setDireccion(String direccion)
    {
        this.direccion = direccion;
    }

    public String getCiudad()
    {
        return ciudad;
    }

    public void setCiudad(String ciudad)
    {
        this.ciudad = ciudad;
    }

    public String getPais()
    {
        return pais;
    }

    public void setPais(String pais)
    {
        this.pais = pais;
    }

    public String getCodPostal()
    {
        return codPostal;
    }

    public void setCodPostal(String codPostal)
    {
        this.codPostal = codPostal;
    }

    public String getNroSerial()
    {
        return nroSerial;
    }

    public void setNroSerial(String nroSerial)
    {
        this.nroSerial = nroSerial;
    }

    public String getClave()
    {
        return clave;
    }

    public void setClave(String clave)
    {
        this.clave = clave;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // Every field here is a string, so the record is eight strings in a row with no fixed
        // size. Only their order tells them apart, so it must match writeData.
        claveReg = AbstractRecord.readCString(dis);
        usuario = AbstractRecord.readCString(dis);
        direccion = AbstractRecord.readCString(dis);
        ciudad = AbstractRecord.readCString(dis);
        pais = AbstractRecord.readCString(dis);
        codPostal = AbstractRecord.readCString(dis);
        nroSerial = AbstractRecord.readCString(dis);
        clave = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfUserDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, usuario);
        AbstractRecord.writeCString(dos, direccion);
        AbstractRecord.writeCString(dos, ciudad);
        AbstractRecord.writeCString(dos, pais);
        // codPostal is kept as text and written as a string, so any leading zeros or letters in it
        // survive the round trip.
        AbstractRecord.writeCString(dos, codPostal);
        AbstractRecord.writeCString(dos, nroSerial);
        AbstractRecord.writeCString(dos, clave);
    }
}
