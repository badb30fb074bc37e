/*
 * Holds one address-book entry and converts it to and from a binary layout. readData fills the
 * fields from a DataInputStream, and writeData writes the same layout to a DataOutputStream. The
 * layout is a 4-byte word of five 4-bit phone label ids plus a display value, then a 4-byte word
 * of presence bits, then one zero byte, then a zero-terminated string for each present field in a
 * fixed order. writeData sets a presence bit for exactly the fields that are non-null, so the
 * string setters, which go through nullIfEmpty, decide what counts as present. The first custom
 * slot doubles as the title.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AddressRecord
extends AbstractRecord
{
    /**
     * Five 4-bit label ids, one for the entry of phones at the same index; getPhoneLabelText has
     * names only for ids 0-7.
     */
    private int[] phoneLabelId = { 0, 0, 0, 0, 0 };
    /**
     * Kept one higher than the 4-bit value on the wire; toFormattedString subtracts one and passes
     * the result to getPhoneLabelText.
     */
    private int displayPhone = 1;
    private String name = null;
    private String firstName = null;
    private String company = null;
    /**
     * Null marks a phone as absent; each slot has its own presence bit (bits 3-7) and its label id
     * in phoneLabelId.
     */
    private String[] phones = { null, null, null, null, null };
    private String address = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String country = null;
    /**
     * customs[0] is what getTitle and setTitle use; toFormattedString prints the others as custom1
     * to custom4. Presence bits 13-17.
     */
    private String[] customs = { null, null, null, null, null };
    private String note = null;


    /**
     * Indexes the eight-name table directly, so only ids 0-7 work; nibble values 8-15, which
     * readData can produce, throw ArrayIndexOutOfBoundsException.
     */
    public static String getPhoneLabelText(int labelId)
    {
        return phoneLabelText[labelId];
    }

    public String getAddress()
    {
        return address;
    }

    public String getCity()
    {
        return city;
    }

    public String getCompany()
    {
        return company;
    }

    public String getCountry()
    {
        return country;
    }

    public String getCustom(int index)
    {
        return customs[index];
    }

    public int getDisplayPhone()
    {
        return displayPhone;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getName()
    {
        return name;
    }

    public String getNote()
    {
        return note;
    }

    public String getPhone(int index)
    {
        return phones[index];
    }

    public int getPhoneLabelId(int index)
    {
        return phoneLabelId[index];
    }

    public String getState()
    {
        return state;
    }

    public String getTitle()
    {
        return customs[0];
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public void readData(DataInputStream in)
    throws IOException
    {
        // Nibble n (bits 4n to 4n+3) is the label id of phone n, and bits 20-23 hold the display
        // value less one. Example: 0x273210 gives ids 0,1,2,3,7 and displayPhone 3.
        int detailsFlag = in.readInt();

        for (int index = 0; index < 5; index++)
        {
            phoneLabelId[index] = detailsFlag & 0x0F;
            detailsFlag = detailsFlag >>> 4;
        }

        displayPhone = (detailsFlag & 0x0F) + 1;

        // One bit per field, lowest first: bit 0 name, 1 firstName, 2 company, 3-7 phones, 8
        // address, 9 city, 10 state, 11 zipCode, 12 country, 13-17 customs, 18 note. The strings
        // follow in that same order, so each test must run before the next readCString, and each
        // shift moves the next field's bit into bit 0.
        int dataExistsFlags = in.readInt();

        in.read(); // The byte after the flags is always 0

        if ((dataExistsFlags & 1) == 1)
        {
            name = readCString(in);
        }
        else
        {
            // Absent fields are set to null rather than left alone, so reading into a reused
            // record drops values from an earlier read.
            name = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            firstName = readCString(in);
        }
        else
        {
            firstName = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            company = readCString(in);
        }
        else
        {
            company = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        for (int index = 0; index < 5; index++)
        {
            if ((dataExistsFlags & 1) == 1)
            {
                phones[index] = readCString(in);
            }
            else
            {
                phones[index] = null;
            }

            dataExistsFlags = dataExistsFlags >>> 1;
        }

        if ((dataExistsFlags & 1) == 1)
        {
            address = readCString(in);
        }
        else
        {
            address = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            city = readCString(in);
        }
        else
        {
            city = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            state = readCString(in);
        }
        else
        {
            state = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            zipCode = readCString(in);
        }
        else
        {
            zipCode = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        if ((dataExistsFlags & 1) == 1)
        {
            country = readCString(in);
        }
        else
        {
            country = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;

        for (int index = 0; index < 5; index++)
        {
            if ((dataExistsFlags & 1) == 1)
            {
                customs[index] = readCString(in);
            }
            else
            {
                customs[index] = null;
            }

            dataExistsFlags = dataExistsFlags >>> 1;
        }

        if ((dataExistsFlags & 1) == 1)
        {
            note = readCString(in);
        }
        else
        {
            note = null;
        }

        dataExistsFlags = dataExistsFlags >>> 1;
    }

    /**
     * Like every string setter here, it stores through nullIfEmpty; whether the stored value is
     * null is what writeData turns into a presence bit.
     */
    public void setAddress(String address)
    {
        this.address = nullIfEmpty(address);
    }

    public void setCity(String city)
    {
        this.city = nullIfEmpty(city);
    }

    public void setCompany(String company)
    {
        this.company = nullIfEmpty(company);
    }

    public void setCountry(String country)
    {
        this.country = nullIfEmpty(country);
    }

    /**
     * index must be 0-4; slot 0 is the one getTitle reads.
     */
    public void setCustom(int index, String custom)
    {
        this.customs[index] = nullIfEmpty(custom);
    }

    /**
     * No range check; writeData keeps only the low 4 bits before subtracting one.
     */
    public void setDisplayPhone(int displayPhone)
    {
        this.displayPhone = displayPhone;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = nullIfEmpty(firstName);
    }

    public void setName(String name)
    {
        this.name = nullIfEmpty(name);
    }

    public void setNote(String note)
    {
        this.note = nullIfEmpty(note);
    }

    public void setPhone(int index, String phone)
    {
        phones[index] = nullIfEmpty(phone);
    }

    /**
     * Only the low 4 bits reach writeData's output, and only ids 0-7 have label text.
     */
    public void setPhoneLabelId(int index, int labelId)
    {
        phoneLabelId[index] = labelId;
    }

    public void setState(String state)
    {
        this.state = nullIfEmpty(state);
    }

    public void setTitle(String title)
    {
        setCustom(0, title);
    }

    public void setZipCode(String zipCode)
    {
        this.zipCode = nullIfEmpty(zipCode);
    }

    public String toFormattedString()
    {
        // Labels each phone through its id, so an id outside 0-7 or a displayPhone outside 1-8
        // throws here. StringBuffer.append prints a null field as "null".
        return new StringBuffer("Address record: {\r\n")
        .append("  name: ").append(getName()).append("\r\n")
        .append("  firstName: ").append(getFirstName()).append("\r\n")
        .append("  title: ").append(getTitle()).append("\r\n")
        .append("  company: ").append(getCompany()).append("\r\n")
        .append("  ").append(getPhoneLabelText(getPhoneLabelId(0))).append(": ").append(getPhone(0)).append("\r\n")
        .append("  ").append(getPhoneLabelText(getPhoneLabelId(1))).append(": ").append(getPhone(1)).append("\r\n")
        .append("  ").append(getPhoneLabelText(getPhoneLabelId(2))).append(": ").append(getPhone(2)).append("\r\n")
        .append("  ").append(getPhoneLabelText(getPhoneLabelId(3))).append(": ").append(getPhone(3)).append("\r\n")
        .append("  ").append(getPhoneLabelText(getPhoneLabelId(4))).append(": ").append(getPhone(4)).append("\r\n")
        .append("  displayPhone: ").append(getPhoneLabelText(getDisplayPhone() - 1)).append("\r\n")
        .append("  address: ").append(getAddress()).append("\r\n")
        .append("  city: ").append(getCity()).append("\r\n")
        .append("  state: ").append(getState()).append("\r\n")
        .append("  zipCode: ").append(getZipCode()).append("\r\n")
        .append("  country: ").append(getCountry()).append("\r\n")
        .append("  custom1: ").append(getCustom(1)).append("\r\n")
        .append("  custom2: ").append(getCustom(2)).append("\r\n")
        .append("  custom3: ").append(getCustom(3)).append("\r\n")
        .append("  custom4: ").append(getCustom(4)).append("\r\n")
        .append("  note: ").append(getNote()).append("\r\n")
        .append("}\r\n")
        .append(super.toFormattedString())
        .toString();
    }

    public String toString()
    {
        // Appends firstName, then name; either one prints as "null" when absent.
        return new StringBuffer("Address record: ")
        .append(getFirstName())
        .append(" ")
        .append(getName())
        .append(" ")
        .append(super.toString())
        .toString();
    }

    public void writeData(DataOutputStream out)
    throws IOException
    {
        // Builds the details word from the top down: the display value less one comes first, then
        // labels 4 down to 0, with each shift making room for the next nibble, so label 0 ends up
        // in bits 0-3 as readData expects. Example: displayPhone 3 with ids {0,1,2,3,7} steps
        // through 2, 0x27, 0x273, 0x2732, 0x27321, 0x273210.
        int detailsFlag = ((displayPhone & 0x0F) - 1);
        for (int index = 0; index < 5; index++)
        {
            detailsFlag = detailsFlag << 4;
            detailsFlag = detailsFlag | (phoneLabelId[4 - index] & 0x0F);
        }

        out.writeInt(detailsFlag);

        // Presence bits are pushed in reverse field order, note first. After 18 shifts note sits
        // in bit 18 and the last OR, for name, lands in bit 0, matching readData; that is why no
        // shift follows the name test.
        int dataExistsFlags = 0;
        if (note != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        for (int index = 5; index-- > 0;)
        {
            if (customs[index] != null)
            {
                dataExistsFlags |= 1;
            }

            dataExistsFlags = dataExistsFlags << 1;
        }

        if (country != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (zipCode != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (state != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (city != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (address != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        for (int index = 5; index-- > 0;)
        {
            if (phones[index] != null)
            {
                dataExistsFlags |= 1;
            }

            dataExistsFlags = dataExistsFlags << 1;
        }

        if (company != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (firstName != null)
        {
            dataExistsFlags |= 1;
        }

        dataExistsFlags = dataExistsFlags << 1;
        if (name != null)
        {
            dataExistsFlags |= 1;
        }

        out.writeInt(dataExistsFlags);
        out.write(0);

        // The 0 written above matches the byte skipped in readData
        if (name != null)
        {
            // Each string is its bytes in the platform default charset plus a 0 terminator,
            // written in presence-bit order. Writing a field whose bit is clear, or skipping one
            // whose bit is set, would shift every later field for the reader.
            out.write(name.getBytes());
            out.write(0);
        }

        if (firstName != null)
        {
            out.write(firstName.getBytes());
            out.write(0);
        }

        if (company != null)
        {
            out.write(company.getBytes());
            out.write(0);
        }

        for (int index = 0; index < 5; index++)
        {
            if (phones[index] != null)
            {
                out.write(phones[index].getBytes());
                out.write(0);
            }
        }

        if (address != null)
        {
            out.write(address.getBytes());
            out.write(0);
        }

        if (city != null)
        {
            out.write(city.getBytes());
            out.write(0);
        }

        if (state != null)
        {
            out.write(state.getBytes());
            out.write(0);
        }

        if (zipCode != null)
        {
            out.write(zipCode.getBytes());
            out.write(0);
        }

        if (country != null)
        {
            out.write(country.getBytes());
            out.write(0);
        }

        for (int index = 0; index < 5; index++)
        {
            if (customs[index] != null)
            {
                out.write(customs[index].getBytes());
                out.write(0);
            }
        }

        if (note != null)
        {
            // Only the note goes through writeCString after stringWithoutCarriageReturns, so its
            // carriage returns are not written and reading it back gives the note without them.
            writeCString(out, stringWithoutCarriageReturns(note));
        }
    }


    /**
     * Eight names indexed by label id. As a static field it is set when the class loads, even
     * though it is declared last.
     */
    private static String[] phoneLabelText =
            { "Work", "Home", "Fax", "Other", "E-mail", "Main", "Pager", "Mobile" };
}
