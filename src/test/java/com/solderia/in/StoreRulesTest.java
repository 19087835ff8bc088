/*
 * Exercises the app's SQLite handlers under Robolectric; each test builds a handler on the test
 * application and checks stored state through the handler's own getters or string dumps. The
 * update tests call updateAppDetailsFirstTime before any rule is checked. The notification tests
 * share a helper that inserts rows with ids 1 up to count. One test writes an old-schema file
 * before the handler first opens it. Each dump string starts with a space and puts a comma after
 * every value.
 */
package com.solderia.in;

import static com.solderia.in.TestApp.app;
import static org.junit.Assert.*;

import com.solderia.in.dao.NotificationTab;
import com.solderia.in.dao.UpdateData;
import com.solderia.in.db.notificationDBHandler;
import com.solderia.in.db.syncDBHandler;
import com.solderia.in.db.upgradeDBHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored rules that login, the update check, home and sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

	/** The server setting is read once, so it is set before the first app class loads. */
	@Before
	public void setUp() throws Exception {
		// backend() also makes AsyncTasks run in place on every call, so it runs before each test
		// rather than once.
		TestApp.backend();
	}

	@Test
	public void anUpdateIsDueOnlyForAHigherVersionThanTheStoredOne() throws Exception {
		upgradeDBHandler handler = new upgradeDBHandler(app());
		// With no stored details yet, even version 5 is not due.
		assertEquals(0, handler.checkForUpdate(5));
		handler.updateAppDetailsFirstTime();
		// The expected values imply that the first-time row holds version 1: 2 is due, 1 is not.
		assertEquals(1, handler.checkForUpdate(2));
		assertEquals(0, handler.checkForUpdate(1));
	}

	@Test
	public void theRefusalCounterOnlyRisesAndStopsAtFive() throws Exception {
		upgradeDBHandler handler = new upgradeDBHandler(app());
		handler.updateAppDetailsFirstTime();
		// 2 then 1 leaves 2 because the counter never falls; 6 is ignored because it is above
		// five, while 5 is stored.
		handler.addUpdateCounter(new UpdateData(2));
		handler.addUpdateCounter(new UpdateData(1));
		assertEquals(2, handler.counterValue());
		handler.addUpdateCounter(new UpdateData(6));
		assertEquals(2, handler.counterValue());
		handler.addUpdateCounter(new UpdateData(5));
		assertEquals(5, handler.counterValue());
	}

	@Test
	public void theDeadlineCountsOnlyOnceItsDayHasPassed() throws Exception {
		upgradeDBHandler handler = new upgradeDBHandler(app());
		handler.updateAppDetailsFirstTime();
		// Before any deadline is written, the result is -1.
		assertEquals(-1, handler.checkDeadline());
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		day.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday's date expects 1, today's 0 and tomorrow's -1.
		int[] expected = { 1, 0, -1 };
		for (int rule : expected) {
			// The date is written straight into the table as yyyy-MM-dd, which bypasses the
			// handler.
			handler.getWritableDatabase().execSQL("update updates set _deadline = ?", new Object[] { format.format(day.getTime()) });
			assertEquals(rule, handler.checkDeadline());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private notificationDBHandler notifications(int count) {
		notificationDBHandler handler = new notificationDBHandler(app());
		// Ids run from 1 to count, and the last argument repeats i.
		for (int i = 1; i <= count; i++)
			handler.addnoti(new NotificationTab("offer " + i, "offer", "" + i, "24x7fresh", "Shop", "xyz", "xyz", "17 Dec", i));
		return handler;
	}

	@Test
	public void notificationsAreListedNewestFirstWithoutPerformedOnes() {
		notificationDBHandler handler = notifications(4);
		// Hiding id 3 out of 1..4 leaves 4, 2, 1 in newest-first order.
		handler.makeActionPerformed1(3);
		StringBuilder ids = new StringBuilder();
		for (NotificationTab n : handler.getAllNotifications())
			ids.append(n.get_id());
		assertEquals("421", ids.toString());
	}

	@Test
	public void readAndViewedFlagsAreSetAsAsked() {
		notificationDBHandler handler = notifications(3);
		assertEquals(" 0,0,0,", handler.readDBtoString());
		handler.makeRead1();
		assertEquals(" 1,1,1,", handler.readDBtoString());
		// Only row 2 is flagged as viewed, so getI gives -1 for it and its own id for row 3.
		handler.makeVeiw1(2);
		assertEquals(" 0,1,0,", handler.objDBtoString());
		assertEquals(-1, handler.getI(2));
		assertEquals(3, handler.getI(3));
	}

	@Test
	public void pruningKeepsTheFiveNewestReadAndPerformedNotifications() {
		notificationDBHandler handler = notifications(9);
		handler.makeRead1();
		for (int id = 1; id <= 8; id++)
			handler.makeActionPerformed1(id);
		// All nine rows are read and 1..8 are performed: 1, 2 and 3 go, the five newest performed
		// rows 4..8 stay, and unperformed 9 stays.
		handler.deleteReadNotification();
		assertEquals(" 4,5,6,7,8,9,", handler.idDBtoString());
	}

	@Test
	public void aVersionOneDatabaseIsRebuiltWhenTheAppUpgradesIt() {
		// This lays down the DatabaseHandler schema at version 1, so the first open must upgrade
		// the file and still accept an insert.
		java.io.File file = app().getDatabasePath("app_details.db");
		file.getParentFile().mkdirs();
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
		new com.solderia.in.db.DatabaseHandler(app()).onCreate(old);
		old.setVersion(1);
		old.close();
		assertEquals(" 1,", notifications(1).idDBtoString());
	}

	@Test
	public void syncedRowsAreStoredUntilARowLacksAColumn() throws Exception {
		syncDBHandler handler = new syncDBHandler(app());
		String[] columns = { "product_id", "product_name", "category_name", "uom", "qty", "periodicity", "active", "public",
				"create_user_id", "create_date_time", "write_date_time", "write_user_id" };
		JSONArray rows = new JSONArray();
		for (String name : new String[] { "Milk", "Bread" }) {
			JSONObject row = new JSONObject();
			for (String column : columns)
				row.put(column, "1");
			// JSONObject.put returns the same row, so the row is appended with its name
			// overwritten.
			rows.put(row.put("product_name", name));
		}
		// "Tea" lacks eleven of the twelve columns, so storing stops here and the repeated Milk
		// row after it is never stored.
		rows.put(new JSONObject().put("product_name", "Tea"));
		rows.put(rows.getJSONObject(0));
		handler.setTableDetails("list", rows);
		// An unknown table name is expected not to throw.
		handler.setTableDetails("no_such_table", rows);
		// Row 0 is Bread although Milk was sent first.
		assertEquals("Bread", handler.getJsonTableDetails("list").getJSONObject(0).getString("product_name"));
		assertEquals(2, handler.getJsonTable2Details("list").length());
	}
}
