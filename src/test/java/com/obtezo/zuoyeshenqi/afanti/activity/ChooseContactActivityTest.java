/*
 * Registers AddressBook as the contacts provider and opens ChooseContactActivity directly. The
 * provider ignores the query's selection and returns two rows, a mobile and a landline, in
 * whatever projection the screen asks for. The list must show only the mobile. Picking it and
 * confirming must start an ACTION_SENDTO intent to smsto: with that number followed by a
 * semicolon, with the request_content string as sms_body.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactActivityTest {

    /** The phone's address book: one mobile, one landline. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, so each row's three values line up only
            // with a three-column request in the order id, name, number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A number starting 138 and one starting 010 give the screen one mobile and one
            // landline to filter.
            cursor.addRow(new Object[] {1L, "王老师", "138-0000-1111"});
            cursor.addRow(new Object[] {2L, "学校门卫", "010-12345678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Registered under ContactsContract's authority, so the screen's contacts queries reach
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /** Deprecated and started by nothing: lists the mobile contacts, and texts the picked ones the invitation. */
    @Test
    public void pickedContactsGetTheInvitationBySms() {
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent(AppDriver.app(), ChooseContactActivity.class)).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.contact);
        // One adapter item means the landline was filtered out.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        assertTrue(AppDriver.texts(chooser).contains("王老师"));
        // The landline's name must not appear anywhere on the screen.
        assertTrue(!AppDriver.texts(chooser).contains("学校门卫"));

        // Clicking position 0 selects the only listed contact.
        list.performItemClick(list.getChildAt(0), 0, 0);
        chooser.findViewById(R.id.confirm_button).performClick();
        Intent sms = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The recipient list ends in a semicolon even for a single pick, so each number is
        // followed by ';'.
        assertEquals("smsto:138-0000-1111;", sms.getData().toString());
        assertEquals(chooser.getString(R.string.request_content), sms.getStringExtra("sms_body"));
    }
}
