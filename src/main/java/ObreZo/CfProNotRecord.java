package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * A progress note: a record of the handheld database CfProNotDB, an observation followed by the
 * date and time of the next appointment.
 */
public class CfProNotRecord extends ObservationRecord
{
    private Date proximaCita;
    private Date proximaHora;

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
        // The inherited key, card number, date and observation come first, so super must run
        // before the two appointment fields.
        super.readData(dis);
        proximaCita = AbstractRecord.readDate(dis);
        // The hour is the three bytes of HandheldTime, not a packed date, so only hour, minute and
        // second survive.
        proximaHora = HandheldTime.read(dis);
    }

    /**
     * Writes the key, then the fields in the order of the CfProNotDB table's columns.
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        // Same order as readData: the inherited fields, then the date, then the time.
        super.writeData(dos);
        AbstractRecord.writeDate(dos, proximaCita);
        HandheldTime.write(dos, proximaHora);
    }
}
