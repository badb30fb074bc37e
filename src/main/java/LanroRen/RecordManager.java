package LanroRen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * HotSync's mirror-image sync of one handheld database against the PC's records of one table.
 * Records are matched by id and made with the record class; the handheld is reached through
 * SyncManager only. The PC's records go in and come out as a Vector, which the caller writes back
 * to its table.
 */
public class RecordManager
{
    // The handheld's answer when the record asked for isn't there, or no modified one is left.
    static final int NOT_FOUND = 0x4005;

    SyncProperties props;
    int dbHandle;
    /**
     * Must be a Record subclass with an accessible no-argument constructor; newRecord makes every
     * record from it.
     */
    Class recordClass;

    public RecordManager(SyncProperties props, int dbHandle, Class recordClass)
    {
        this.props = props;
        this.dbHandle = dbHandle;
        this.recordClass = recordClass;
    }

    /**
     * Every record of the handheld database, in index order: the first sync, when the PC has none.
     * Once taken, a record is the same on both sides, so its new and modified flags are cleared. A
     * deleted record carries no data (SyncManager reads none for it) and is left out.
     */
    public Vector copyHHRecords()
        throws IOException
    {
        Vector records = new Vector();
        int count = SyncManager.getDBRecordCount(dbHandle);

        for (int i = 0; i < count; i++)
        {
            Record hh = newRecord();
            // readRecordByIndex reads the slot set on the record passed in.
            hh.setIndex(i);
            SyncManager.readRecordByIndex(dbHandle, hh);
            if (!hh.isDeleted())
            {
                hh.setIsModified(false);
                hh.setIsNew(false);
                records.addElement(hh);
            }
        }
        return records;
    }

    /**
     * Takes each record changed on the handheld since the last sync into pc, then sends the PC's
     * changes to the handheld (see syncHHRecord and sendPcChanges). pc is changed in place and
     * returned.
     */
    public Vector fastSyncData(Vector pc, Vector pcState)
        throws IOException
    {
        // Rewinds the handheld's walk over modified records, so this sync starts from its
        // beginning.
        SyncManager.resetRecordIndex(dbHandle);
        int lastId = 0;

        while (true)
        {
            Record hh = newRecord();
            // The id of the record last read tells the handheld where to go on from.
            hh.setId(lastId);
            try
            {
                SyncManager.readNextModifiedRec(dbHandle, hh);
            }
            catch (SyncException e)
            {
                if (e.errorCode != NOT_FOUND)
                {
                    throw e;
                }
                // No modified record is left.
                break;
            }
            lastId = hh.getId();
            syncHHRecord(pc, hh);
        }
        // Handheld changes are taken first: syncHHRecord needs the PC's new and modified flags,
        // which sendPcChanges then clears.
        return sendPcChanges(pc, pcState);
    }

    /**
     * As the fast sync, when the handheld's modified flags can't be trusted: every handheld record
     * is read, and one whose written data differs from its PC copy's (or that has none) counts as
     * changed there. A PC record that isn't new and isn't on the handheld was deleted there and is
     * dropped. The records archived on the handheld are added to archived, unless it is null. pc is
     * changed in place and returned.
     */
    public Vector slowSyncData(Vector pc, Vector pcState, Vector archived)
        throws IOException
    {
        Vector onHandheld = new Vector();
        int count = SyncManager.getDBRecordCount(dbHandle);

        for (int i = 0; i < count; i++)
        {
            Record hh = newRecord();
            hh.setIndex(i);
            SyncManager.readRecordByIndex(dbHandle, hh);
            // Every id is kept, deleted ones too, for the pass below that drops PC records the
            // handheld no longer has.
            onHandheld.addElement(Integer.valueOf(hh.getId()));
            if (hh.isArchived() && archived != null)
            {
                archived.addElement(hh);
            }

            Record pcRec = find(pc, hh.getId());
            // A deleted record always goes on, so its PC copy is removed; any other goes on only
            // when missing on the PC or differing in data.
            if (hh.isDeleted() || pcRec == null || !Arrays.equals(data(hh), data(pcRec)))
            {
                syncHHRecord(pc, hh);
            }
        }

        // Walks backward so removeElementAt doesn't shift records not yet visited.
        for (int i = pc.size() - 1; i >= 0; i--)
        {
            Record rec = (Record)pc.elementAt(i);
            // New PC records are kept, as they haven't reached the handheld yet.
            if (!rec.isNew() && !onHandheld.contains(Integer.valueOf(rec.getId())))
            {
                pc.removeElementAt(i);
            }
        }
        return sendPcChanges(pc, pcState);
    }

    /**
     * One record changed on the handheld: deleted there, its PC copy leaves pc; else it replaces
     * its PC copy or is added. When the PC copy had changed too (new or modified) and holds other
     * data, both are kept: the PC's version becomes a new record, for sendPcChanges to write.
     */
    private void syncHHRecord(Vector pc, Record hh)
        throws IOException
    {
        Record pcRec = find(pc, hh.getId());

        if (hh.isDeleted())
        {
            pc.removeElement(pcRec);
            return;
        }
        // Cleared so sendPcChanges won't write the handheld's own version back to it.
        hh.setIsModified(false);
        hh.setIsNew(false);
        if (pcRec == null)
        {
            pc.addElement(hh);
        }
        else if ((pcRec.isNew() || pcRec.isModified()) && !Arrays.equals(data(hh), data(pcRec)))
        {
            // Example: both sides edited id 42. pc then holds the handheld's 42 and the PC version
            // with id 0, which sendPcChanges writes as a new record with its own id. find never
            // matches id 0, so the two can't be mixed up.
            pcRec.setId(0);
            pcRec.setIsNew(true);
            pc.addElement(hh);
        }
        else
        {
            // Same data, or an unchanged PC copy: the handheld's version takes its place in pc.
            pc.setElementAt(hh, pc.indexOf(pcRec));
        }
    }

    /**
     * Each PC record flagged deleted is deleted on the handheld and dropped; each flagged new or
     * modified is written to the handheld and takes the id it gives; a record of pcState no longer
     * in pc is deleted on the handheld. The new and modified flags of what remains are cleared.
     */
    private Vector sendPcChanges(Vector pc, Vector pcState)
        throws IOException
    {
        // Backward, for the same reason as in slowSyncData.
        for (int i = pc.size() - 1; i >= 0; i--)
        {
            Record rec = (Record)pc.elementAt(i);
            if (rec.isDeleted())
            {
                deleteOnHandheld(rec);
                pc.removeElementAt(i);
                continue;
            }
            if (rec.isNew() || rec.isModified())
            {
                if (rec.isNew())
                {
                    // Id 0 makes the handheld give the new record its own id.
                    rec.setId(0);
                }
                rec.setIsNew(false);
                rec.setIsModified(false);
                SyncManager.writeRec(dbHandle, rec);
            }
        }

        // A null pcState skips this pass; then no deletions are sent for records missing from pc.
        for (int i = 0; pcState != null && i < pcState.size(); i++)
        {
            Record old = (Record)pcState.elementAt(i);
            if (find(pc, old.getId()) == null)
            {
                // A record flagged deleted above was removed from pc, so it comes here again;
                // NOT_FOUND is ignored in deleteOnHandheld.
                deleteOnHandheld(old);
            }
        }
        return pc;
    }

    /**
     * Deletes the record on the handheld; one that was never written there (id 0) or is no longer
     * there is left alone.
     */
    private void deleteOnHandheld(Record rec)
        throws IOException
    {
        try
        {
            if (rec.getId() != 0)
            {
                SyncManager.deleteRecord(dbHandle, rec);
            }
        }
        catch (SyncException e)
        {
            // A record already gone from the handheld counts as deleted; any other error is
            // rethrown.
            if (e.errorCode != NOT_FOUND)
            {
                throw e;
            }
        }
    }

    /**
     * The first record of records with this id; none for id 0, which no handheld record has.
     */
    private static Record find(Vector records, int id)
    {
        // The id != 0 check makes every search for id 0 return null.
        for (int i = 0; id != 0 && i < records.size(); i++)
        {
            Record rec = (Record)records.elementAt(i);
            if (rec.getId() == id)
            {
                return rec;
            }
        }
        return null;
    }

    /**
     * The record's data as it writes it to the handheld.
     */
    private static byte[] data(Record rec)
        throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        // Only what writeData writes takes part in the comparisons; fields it leaves out never
        // make records differ.
        rec.writeData(out);
        out.flush();
        return bytes.toByteArray();
    }

    private Record newRecord()
        throws IOException
    {
        try
        {
            // Any reflective failure, such as no no-argument constructor, becomes an IOException.
            return (Record)recordClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IOException("Cannot make a " + recordClass.getName(), e);
        }
    }
}
