import java.lang.reflect.Method;

import palm.conduit.MemoRecord;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

/**
 * Example of the conduit API library: opens the handheld's memo database through SyncManager,
 * creating it when it isn't there, writes two memos, reads them back and prints them.
 * <pre>
 * java -cp 'target/classes:target/lib/*' -Djava.library.path=target/native examples/MemoExample.java
 * </pre>
 */
public class MemoExample
{
    /**
     * Without the HotSync Manager, the example has to start SyncManager itself before any database
     * call.
     */
    public static void main(String[] args)
    throws Exception
    {
        // The HotSync Manager starts SyncManager before it runs a conduit; here the example does.
        // From now on System.out goes to the HotSync log, which the stand-in prints.
        Method init = SyncManager.class.getDeclaredMethod("init");
        // setAccessible lets the reflective call go through even if init isn't public; the null
        // receiver marks a static call.
        init.setAccessible(true);
        init.invoke(null);

        int db;
        try
        {
            db = SyncManager.openDB("MemoDB", 0, SyncManager.OPEN_READ | SyncManager.OPEN_WRITE);
        }
        catch (SyncException e)
        {
            // Only code 0x4003 leads on to creating the database; any other openDB failure is
            // rethrown.
            if (e.errorCode != 0x4003)
            {
                throw e;
            }

            // Creator 'memo', type 'DATA'.
            db = SyncManager.createDB(0x6D656D6F, 0x44415441, 0, "MemoDB", 0);
        }

        int[] ids = new int[2];
        String[] texts = { "Buy milk", "Call the clinic at 9" };
        for (int i = 0; i < ids.length; i++)
        {
            MemoRecord memo = new MemoRecord();
            memo.setMemo(texts[i]);
            SyncManager.writeRec(db, memo);
            // The id is read after writeRec, since that is where the memo gets it; the loop below
            // finds each memo by it.
            ids[i] = memo.getId();
        }

        for (int id : ids)
        {
            MemoRecord memo = new MemoRecord();
            // A fresh record carrying only the id; readRecordById fills in the rest.
            memo.setId(id);
            SyncManager.readRecordById(db, memo);
            System.out.println(memo);
        }

        SyncManager.closeDB(db);
    }
}
