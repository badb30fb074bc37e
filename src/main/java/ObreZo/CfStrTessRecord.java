/*
 * Holds one stress test and moves it to and from the handheld's byte form, in a fixed order shared
 * by writeData and readData. That order is the inherited key, card number, date and protocol, then
 * stage, time, two counts, five text fields, a result and a last text field. Integers take four
 * bytes each and the time takes three bytes through HandheldTime, so the layout mixes strings, a
 * packed date, a time and numbers. The accessors only store and return fields.
 */
package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A stress test: a record of the handheld database CfStrTessDB.
 */
public class CfStrTessRecord extends KeyedRecord
{
    private String historia;
    private Date fecha;
    private String protocolo;
    private int etapa;
    /**
     * tiempo is a Date only to carry a time of day; its calendar day is lost when the record is
     * written.
     */
    private Date tiempo;
    private int frecuenciaCardiaca;
    private int porMaximo;
    private String arritmias;
    private String respuestaTensional;
    private String tipo;
    private String capacidadFuncional;
    private String motivoSuspencion;
    /**
     * resultado is a plain int, and no range is checked on it here.
     */
    private int resultado;
    private String descensoSTT;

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

    public String getProtocolo()
    {
        return protocolo;
    }

    public void setProtocolo(String protocolo)
    {
        this.protocolo = protocolo;
    }

    public int getEtapa()
    {
        return etapa;
    }

    public void setEtapa(int etapa)
    {
        this.etapa = etapa;
    }

    public Date getTiempo()
    {
        return tiempo;
    }

    public void setTiempo(Date tiempo)
    {
        this.tiempo = tiempo;
    }

    public int getFrecuenciaCardiaca()
    {
        return frecuenciaCardiaca;
    }

    public void setFrecuenciaCardiaca(int frecuenciaCardiaca)
    {
        this.frecuenciaCardiaca = frecuenciaCardiaca;
    }

    public int getPorMaximo()
    {
        return porMaximo;
    }

    public void setPorMaximo(int porMaximo)
    {
        this.porMaximo = porMaximo;
    }

    public String getArritmias()
    {
        return arritmias;
    }

    public void setArritmias(String arritmias)
    {
        this.arritmias = arritmias;
    }

    public String getRespuestaTensional()
    {
        return respuestaTensional;
    }

    public void setRespuestaTensional(String respuestaTensional)
    {
        this.respuestaTensional = respuestaTensional;
    }

    public String getTipo()
    {
        return tipo;
    }

    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }

    public String getCapacidadFuncional()
    {
        return capacidadFuncional;
    }

    public void setCapacidadFuncional(String capacidadFuncional)
    {
        this.capacidadFuncional = capacidadFuncional;
    }

    public String getMotivoSuspencion()
    {
        return motivoSuspencion;
    }

    public void setMotivoSuspencion(String motivoSuspencion)
    {
        this.motivoSuspencion = motivoSuspencion;
    }

    public int getResultado()
    {
        return resultado;
    }

    public void setResultado(int resultado)
    {
        this.resultado = resultado;
    }

    public String getDescensoSTT()
    {
        return descensoSTT;
    }

    public void setDescensoSTT(String descensoSTT)
    {
        this.descensoSTT = descensoSTT;
    }

    /**
     * Reads the data back in the order writeData writes it.
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // Each read must stay at the same position as its write below. A field added to one list
        // and not the other misaligns every field after it.
        claveReg = AbstractRecord.readCString(dis);
        historia = AbstractRecord.readCString(dis);
        fecha = AbstractRecord.readDate(dis);
        protocolo = AbstractRecord.readCString(dis);
        etapa = dis.readInt();
        // HandheldTime reads three bytes. An hour byte of 0xFF gives null; otherwise the result is
        // a Date on 1970-01-01 in the default time zone, whatever day was written.
        tiempo = HandheldTime.read(dis);
        frecuenciaCardiaca = dis.readInt();
        porMaximo = dis.readInt();
        arritmias = AbstractRecord.readCString(dis);
        respuestaTensional = AbstractRecord.readCString(dis);
        tipo = AbstractRecord.readCString(dis);
        capacidadFuncional = AbstractRecord.readCString(dis);
        motivoSuspencion = AbstractRecord.readCString(dis);
        resultado = dis.readInt();
        descensoSTT = AbstractRecord.readCString(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfStrTessDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeCString(dos, claveReg);
        AbstractRecord.writeCString(dos, historia);
        AbstractRecord.writeDate(dos, fecha);
        AbstractRecord.writeCString(dos, protocolo);
        // writeInt puts out four bytes, high byte first, and readInt takes the same four back, so
        // etapa, frecuenciaCardiaca, porMaximo and resultado each use 32 bits in the stream.
        dos.writeInt(etapa);
        // For example, a tiempo of 14:05:30 on any day goes out as the bytes 14, 5, 30 and comes
        // back as 1970-01-01 14:05:30. A null tiempo goes out as three 0xFF bytes.
        HandheldTime.write(dos, tiempo);
        dos.writeInt(frecuenciaCardiaca);
        dos.writeInt(porMaximo);
        AbstractRecord.writeCString(dos, arritmias);
        AbstractRecord.writeCString(dos, respuestaTensional);
        AbstractRecord.writeCString(dos, tipo);
        AbstractRecord.writeCString(dos, capacidadFuncional);
        AbstractRecord.writeCString(dos, motivoSuspencion);
        dos.writeInt(resultado);
        AbstractRecord.writeCString(dos, descensoSTT);
    }
}
