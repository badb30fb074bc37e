package DorneLia.GenJava;

/**
 * A database info block (AppInfo or SortInfo) as bytes. The block keeps its own copy of what it
 * is given and hands out copies.
 */

public class GenDbInfo {

    private byte m_data[] = new byte[0];

    /**
     * Replaces the whole block; null leaves it empty.
     */
    public void setData ( byte data[] ) {
        // A null argument still leaves a zero-length array, so getData and getDataSize never meet
        // null.
        if ( data == null )
            m_data = new byte[0];
        else
            m_data = data.clone();
    }

    /**
     * Writes data from offset on: the bytes before offset are kept (zeros where the block was
     * shorter) and whatever stood from offset on is replaced, so the block ends with data.
     */
    public void setData ( byte data[], int offset ) {
        int length = ( data == null ) ? 0 : data.length;
        // Example: on a 5-byte block, 3 bytes at offset 2 give 5 bytes, the first 2 kept. The same
        // 3 bytes at offset 8 give 11 bytes: 5 kept, 3 zeros, then the new 3. Null data at offset
        // 2 cuts the block to 2 bytes.
        byte newData[] = new byte[offset + length];

        // Math.min keeps the copy inside the old block when offset lies past its end.
        System.arraycopy ( m_data, 0, newData, 0, Math.min ( offset, m_data.length ) );
        if ( length > 0 )
            System.arraycopy ( data, 0, newData, offset, length );
        m_data = newData;
    }

    public byte[] getData() {
        return ( m_data.clone() );
    }

    /**
     * The bytes from offset to the end; empty when offset is at or past the end.
     */
    public byte[] getData ( int offset ) {
        if ( offset >= m_data.length )
            return ( new byte[0] );
        // Example: offset 2 on a 5-byte block returns its last 3 bytes.
        byte part[] = new byte[m_data.length - offset];
        System.arraycopy ( m_data, offset, part, 0, part.length );
        return ( part );
    }

    public int getDataSize() {
        return ( m_data.length );
    }
}
