/*
 * Holds a name, number and contact id for one address-book entry, and orders entries by name
 * through one shared Collator for Locale.CHINA. A null name is compared as the empty string, so
 * two nameless contacts compare equal and sort before named ones.
 */
package unnamed;

import java.text.Collator;
import java.util.Locale;

/**
 * One phone number from the address book with its contact's name. Contacts sort by name in
 * Chinese collation order, so the list reads as the address book does.
 */
public class PhoneContact implements Comparable<PhoneContact> {
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private String name;
    private String phoneNumber;
    private long contactId;

    public PhoneContact(String name, String phoneNumber, long contactId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int compareTo(PhoneContact another) {
        return COLLATOR.compare(name == null ? "" : name, another.name == null ? "" : another.name);
    }
}
