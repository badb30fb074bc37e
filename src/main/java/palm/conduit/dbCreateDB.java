/*
 * Holds the fields of a database creation request; the constructor fills creator, flags, card
 * number, name and type, leaving fileHandle, version and reserved at zero.
 */
package palm.conduit;

class dbCreateDB {

    byte            fileHandle;
    int             creator;
    int             flags;
    byte            cardNo;
    String          name = "";
    int             type;
    short           version;
    int             reserved;


    /**
     *  Creates a database creation request.
     */
    dbCreateDB(int creator_, int flags_, int cardNo_, String name_, int type_) {

        creator = creator_;
        flags = flags_;
        // The cast keeps only the low eight bits, so card number 200 is stored as -56.
        cardNo = (byte)cardNo_;
        name = name_;
        type = type_;
    }
}
