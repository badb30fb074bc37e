package DorneLia.GenJava;

import palm.conduit.SyncException;

/**
 * The error PalmBaseManager throws; errorCode holds its code. PalmBaseManager uses 4374 when no
 * record is found, 4385 when there is no AppInfo, 4364 for the methods subclasses must supply,
 * 4354 when the record array can't be made or a record can't be cloned, and 4357 when DeleteRec
 * finds nothing to delete.
 */

public class GenericException extends SyncException {

    public GenericException ( int errorCode ) {
        // The message is built from the code: 4374 gives "Generic error 4374".
        this ( "Generic error " + errorCode, errorCode );
    }

    public GenericException ( String message, int errorCode ) {
        super ( message, errorCode );
    }
}
