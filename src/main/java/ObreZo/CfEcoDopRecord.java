/*
 * Holds one echocardiogram and Doppler entry and moves it to and from the handheld's byte form.
 * writeData puts out the inherited claveReg key, then the card number, the date and three text
 * fields, and readData takes them back in that same order. The accessors only store and return the
 * fields; nothing is checked or derived.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * An echocardiogram and Doppler study: a record of the handheld database CfEcoDopDB.
 */
public class CfEcoDopRecord extends KeyedRecord
{
    private String historia;
    private Date fecha;
    private String eco;
    private String doppler;
    private String lab;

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

    public String getEco()
    {
        return eco;
    }

    public void setEco(String eco)
    {
        this.eco = eco;
    }

    public String getDoppler()
    {
        return doppler;
    }

    public void setDoppler(String doppler)
    {
        this.doppler = doppler;
    }

    public String getLab()
    {
        return lab;
    }

    public void setLab(String lab)
    {
        this.lab = lab;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // claveReg is the protected key of KeyedRecord. Reading it first keeps the stream aligned
        // with writeData, which also starts with it.
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        fecha = AbstractRecord.readDate(dis);
        eco = AbstractRecord.readCString(dis);
        doppler = AbstractRecord.readCString(dis);
        lab = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfEcoDopDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeDate(dos, fecha);
        // eco, doppler and lab go out in this order. Swapping two of them here without swapping
        // them in readData would put each text into the other's field.
        AbstractRecord.writeCString(dos, eco);
        AbstractRecord.writeCString(dos, doppler);
        AbstractRecord.writeCString(dos, lab);
    }
}
