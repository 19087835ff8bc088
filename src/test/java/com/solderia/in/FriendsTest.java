/*
 * Robolectric tests of the friends screen and of how contactDBHandler files contacts by their
 * invite, request and approved flags. PhoneBook is registered under the contacts authority, so
 * every contacts query reads the same two rows, and setUp registers Chitra's number on the server
 * so that one contact uses the app and Dev does not. The screen tests open the drawer on the
 * friends type for a freshly registered user and tap row buttons; the table tests set the flags
 * directly and check which list each row lands in. Updates find a row by its number as a suffix of
 * the stored one.
 */
package com.solderia.in;

import static com.solderia.in.TestApp.*;
import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.solderia.in.dao.ContactList;
import com.solderia.in.db.contactDBHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friends: contacts, invitations, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * Built in setUp after PhoneBook is registered, and read by the tests to check the contact
	 * table behind the screens.
	 */
	contactDBHandler contacts;

	/** The phone's address book: Chitra, who is on the app, and Dev, who is not. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Returning true reports that the provider loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The cursor takes whatever projection the caller asks for and fills its first two columns
		 * with name and number, so callers must request the name first and the number second.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Chitra", "+91 55501 03002" });
			cursor.addRow(new Object[] { "Dev", "5550103009" });
			return cursor;
		}

		/**
		 * The address book is read only, so these calls return null or 0.
		 */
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
		registerOnServer("5550103002", "pw");
		ProviderInfo info = new ProviderInfo();
		// Registering under the contacts authority routes contact queries to PhoneBook.
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(PhoneBook.class).create(info);
		contacts = new contactDBHandler(app());
	}

	/**
	 * Registers and stores the login for this number, then opens the drawer on type 13, the
	 * friends screen.
	 */
	private DrawerActivity friendsOf(String mobile) throws Exception {
		registerOnServer(mobile, "pw");
		storeLogin(mobile, "pw");
		return launch(DrawerActivity.class, new Intent(app(), DrawerActivity.class).putExtra("type", 13));
	}

	private static List<String> names(List<ContactList> rows) {
		List<String> names = new ArrayList<String>();
		for (ContactList row : rows)
			names.add(row.getContactName());
		return names;
	}

	/**
	 * The list is laid out first so that row 0 exists, then that row's button is tapped.
	 */
	private static void tapRowButton(ListView list) {
		list.layout(0, 0, 480, 800);
		click(list.getChildAt(0).findViewById(R.id.btn_contact_item));
	}

	@Test
	public void inviteReadsTheContactsAsksTheServerAndInvitesTheRest() throws Exception {
		// Esha exists only in the local table, so she joins the invite list next to Dev from the
		// address book.
		contacts.addContact(new ContactList("Esha", "5550103010"));
		DrawerActivity drawer = friendsOf("5550103001");
		ListView invite = (ListView) drawer.findViewById(R.id.invite_list);
		assertEquals(2, invite.getAdapter().getCount());
		assertEquals("Dev", ((ContactList) invite.getAdapter().getItem(0)).getContactName());
		// Chitra is registered on the server, so she goes to the request list rather than the
		// invite list.
		assertEquals(List.of("Chitra"), names(contacts.getRequestList()));

		// Another row is bound while the invitation is on its way: the tapped contact is invited.
		invite.layout(0, 0, 480, 800);
		invite.getChildAt(0).findViewById(R.id.btn_contact_item).performClick();
		// Row 1 is bound while the invitation is still on its way.
		invite.getAdapter().getView(1, null, invite);
		idle();
		// The tapped row was Dev, so he leaves the invite list and only Esha stays in it.
		assertEquals("Invite sent successfully", toast());
		assertEquals(1, invite.getAdapter().getCount());
		assertEquals(List.of("Esha"), names(contacts.getInviteList()));
	}

	@Test
	public void requestAsksAContactOnTheAppToBeAFriend() throws Exception {
		DrawerActivity drawer = friendsOf("5550103003");
		click(drawer.findViewById(R.id.btn_request));
		ListView request = (ListView) drawer.findViewById(R.id.request_list);
		assertEquals("Chitra", ((ContactList) request.getAdapter().getItem(0)).getContactName());
		// Tapping Chitra's row sends the friend request, which must clear her from both the screen
		// list and the table's request list.
		tapRowButton(request);
		assertEquals("friend request sent", toast());
		assertEquals(0, request.getAdapter().getCount());
		assertTrue(contacts.getRequestList().isEmpty());
	}

	@Test
	public void aRequestBothWaysMakesAnApprovedFriendOfferedToThePublicList() throws Exception {
		registerOnServer("5550103004", "pw");
		// The friendship is made on the server before the screen opens, so the approved tab fills
		// from the server's answer.
		befriend("5550103004", "5550103002");
		DrawerActivity drawer = friendsOf("5550103004");
		click(drawer.findViewById(R.id.btn_approved));
		ListView approved = (ListView) drawer.findViewById(R.id.approved_list);
		assertEquals(1, approved.getAdapter().getCount());
		assertEquals("Chitra", ((ContactList) approved.getAdapter().getItem(0)).getContactName());
		assertEquals(List.of("Chitra"), Arrays.asList(contacts.frnd_names()));
		// The number comes back exactly as the address book gives it, spaces and prefix included.
		assertEquals("+91 55501 03002", contacts.frndNum("Chitra"));
	}

	@Test
	public void aKnownNumberKeepsItsFlagsWhenImportedAgain() {
		contacts.addContact(new ContactList("Dev", "5550103009"));
		// A request flag of 0 puts Dev into the request list.
		contacts.updateRequestIntoContactTable("5550103009", 0);
		// Importing the same number again updates the name but keeps the flags, so "Dev K" stays
		// in the request list and does not fall back into the invite list.
		contacts.addContact(new ContactList("Dev K", "5550103009"));
		assertEquals(List.of("Dev K"), names(contacts.getRequestList()));
		assertTrue(contacts.getInviteList().isEmpty());
	}

	@Test
	public void updatesMatchTheNumberAsASuffix() {
		contacts.addContact(new ContactList("Chitra", "+91 5550103002"));
		contacts.addContact(new ContactList("Dev", "5550103009"));
		// The update is given the bare number, and it still matches the row stored with the "+91 "
		// prefix.
		contacts.updateApprovedIntoContactTable("5550103002", 1);
		assertEquals(List.of("Chitra"), names(contacts.getApprovedList()));
		assertEquals(List.of("Dev"), names(contacts.getInviteList()));
	}

	@Test
	public void eachFlagCombinationPutsARowInItsOwnList() {
		// Five rows with fresh flags, then a different flag change on each of the last four.
		contacts.addContact(new ContactList("Ann", "5550103011"));
		contacts.addContact(new ContactList("Bob", "5550103012"));
		contacts.addContact(new ContactList("Cal", "5550103013"));
		contacts.addContact(new ContactList("Dee", "5550103014"));
		contacts.addContact(new ContactList("Eve", "5550103015"));
		// Invite set to 1 and request set to 1 take Bob and Dee out of every list, request 0 files
		// Cal under requests, approved 1 files Eve as a friend, and Ann, left untouched, stays in
		// the invite list.
		contacts.updateInviteIntoContactTable("5550103012", 1);
		contacts.updateRequestIntoContactTable("5550103013", 0);
		contacts.updateRequestIntoContactTable("5550103014", 1);
		contacts.updateApprovedIntoContactTable("5550103015", 1);
		assertEquals(List.of("Ann"), names(contacts.getInviteList()));
		assertEquals(List.of("Cal"), names(contacts.getRequestList()));
		assertEquals(List.of("Eve"), names(contacts.getApprovedList()));
		assertEquals(List.of("Eve"), Arrays.asList(contacts.frnd_names()));
		assertEquals(1, contacts.tableRows());
	}
}
