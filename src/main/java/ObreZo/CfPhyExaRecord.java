/*
 * Holds one physical examination and converts it to and from the handheld's byte form, with
 * readData taking back exactly what writeData puts out: the inherited key, six text fields, three
 * doubles and a closing text field. Unlike the other examination records, it carries no date. The
 * accessors just store and return values.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.AbstractRecord;

/**
 * A physical examination: a record of the handheld database CfPhyExaDB.
 */
public class CfPhyExaRecord extends KeyedRecord
{
    private String historia;
    private String antFamiliares;
    private String antPersonales;
    /**
     * Both blood pressures and the pulse are kept as text, so they reach the stream as strings and
     * no numeric check is made on them.
     */
    private String taMax;
    private String taMin;
    private String pulso;
    private double talla;
    private double peso;
    /**
     * imc is stored as it is set; nothing here computes it from talla and peso, so it matches them
     * only if the caller set it that way.
     */
    private double imc;
    private String observaciones;

    public String getHistoria()
    {
        return historia;
    }

    public void setHistoria(String historia)
    {
        this.historia = historia;
    }

    public String getAntFamiliares()
    {
        return antFamiliares;
    }

    public void setAntFamiliares(String antFamiliares)
    {
        this.antFamiliares = antFamiliares;
    }

    public String getAntPersonales()
    {
        return antPersonales;
    }

    public void setAntPersonales(String antPersonales)
    {
        this.antPersonales = antPersonales;
    }

    public String getTA_Max()
    {
        return taMax;
    }

    public void setTA_Max(String taMax)
    {
        this.taMax = taMax;
    }

    public String getTA_Min()
    {
        return taMin;
    }

    public void setTA_Min(String taMin)
    {
        this.taMin = taMin;
    }

    public String getPulso()
    {
        return pulso;
    }

    public void setPulso(String pulso)
    {
        this.pulso = pulso;
    }

    public double getTalla()
    {
        return talla;
    }

    public void setTalla(double talla)
    {
        this.talla = talla;
    }

    public double getPeso()
    {
        return peso;
    }

    public void setPeso(double peso)
    {
        this.peso = peso;
    }

    public double getIMC()
    {
        return imc;
    }

    public void setIMC(double imc)
    {
        this.imc = imc;
    }

    public String getObservaciones()
    {
        return observaciones;
    }

    public void setObservaciones(String observaciones)
    {
        this.observaciones = observaciones;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        antFamiliares = AbstractRecord.readCString(dis);
        antPersonales = AbstractRecord.readCString(dis);
        taMax = AbstractRecord.readCString(dis);
        taMin = AbstractRecord.readCString(dis);
        pulso = AbstractRecord.readCString(dis);
        // Each double is read as eight bytes, so the three numbers take 24 bytes between pulso and
        // observaciones. Reading one as an int or a string would shift every later field.
        talla = dis.readDouble();
        peso = dis.readDouble();
        imc = dis.readDouble();
        observaciones = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfPhyExaDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeCString(dos, antFamiliares);
        AbstractRecord.writeCString(dos, antPersonales);
        AbstractRecord.writeCString(dos, taMax);
        AbstractRecord.writeCString(dos, taMin);
        AbstractRecord.writeCString(dos, pulso);
        // writeDouble writes the eight bytes of the value's IEEE 754 bit pattern, high byte first,
        // which readDouble turns back into the same value.
        dos.writeDouble(talla);
        dos.writeDouble(peso);
        dos.writeDouble(imc);
        AbstractRecord.writeCString(dos, observaciones);
    }
}
