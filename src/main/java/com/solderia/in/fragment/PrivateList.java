/*
 * Lets the user search products, add a chosen product to a private list with an alarm time and
 * periodicity, and deactivate list entries by swiping. Typing in the search field rebuilds
 * PRODUCT_SEARCH_URL and starts XMLParseInBackground, whose result replaces the suggestion
 * adapter. Picking a suggestion stores selectedItem and sets selected_index, so the next add
 * dialog pre-fills category and unit. The add button opens a dialog whose widgets are kept in
 * fields shared by its listeners, and setDefaultAlarm resets the alarm state before each dialog is
 * shown. Saving writes the item to mylistDBHandler, and also a to-do entry when an alarm is set,
 * then asks Util to sync those tables with the server in use.
 */
package com.solderia.in.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solderia.in.R;
import com.solderia.in.adapter.ListAdapter;
import com.solderia.in.adapter.ProductItemAdapter;
import com.solderia.in.alarm.AlarmHelper;
import com.solderia.in.dao.Alarm;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.dao.ProductItem;
import com.solderia.in.dao.ToDoList;
import com.solderia.in.db.mylistDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;
import com.solderia.in.util.XMLParser;
import com.solderia.in.view.CustomAutoCompleteView;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrivateList extends Fragment {
	CheckBox alarm;
	TextView time;
	Button save;
	boolean public_flag;
	Button publicOk;
	EditText qty;
	/**
	 * -1 means no product has been picked from the dropdown since the last dialog opened; the item
	 * click sets 1, and the dialog sets it back to -1 after pre-filling category and unit from
	 * selectedItem.
	 */
	int selected_index;
	CustomAutoCompleteView private_search;
	ProductItemAdapter pname_adapter;
	AutoCompleteTextView category;
	AutoCompleteTextView friends;
	/**
	 * alarm_id holds the id returned by updateToDoList while an item is being saved and is reset
	 * to null afterwards; PRODUCT_SEARCH_URL is rebuilt on every keystroke and pick, and
	 * XMLParseInBackground reads it when it runs.
	 */
	String State, urlInUse, alarm_id, PRODUCT_SEARCH_URL;
	/**
	 * True means Save creates a to-do alarm entry; setDefaultAlarm, checking the default box and
	 * the time picker's Save set it, while unchecking the box or cancelling the picker clears it.
	 */
	public boolean isAlarmSet = true;
	ListAdapter privateAdapter;
	private ArrayList<MyListItems> privateListItems;
	/**
	 * Backing list of the current product suggestions; each successful search replaces it with a
	 * new list rather than editing it.
	 */
	ArrayList<ProductItem> tempPrivateListItems = new ArrayList<ProductItem>();
	/**
	 * Values copied from the dialog when Save is pressed; Period is also updated by the
	 * periodicity spinner and read by the checkbox listener, and day and date matter only for
	 * Weekly and Monthly.
	 */
	String Search, Category, uom, Qty, Period, day, date;
	/**
	 * Alarm time in 24-hour form, set to 09:00 by setDefaultAlarm, by the time picker, or from
	 * stored alarm details.
	 */
	int timeHour, timeMinute;
	public ProductItem selectedItem;
	ArrayAdapter<String> cat_adapter, uom_adapter, periodAdapter, dayAdapter,
			dateAdapter;
	Spinner Uom, periodicity, DayDate;
	mylistDBHandler db;
	SwipeMenuListView listView;
	TimePicker timePicker;
	upgradeDBHandler dHandler;
	/**
	 * Category names from the last category fetch, cleared and refilled by XMLParseCategories.
	 */
	ArrayList<String> temp_cat = new ArrayList<String>();
	/**
	 * Holds a single entry, the selected product's unit, whenever the dialog pre-fills.
	 */
	ArrayList<String> temp_uom = new ArrayList<String>();
	/**
	 * Tag names read from the product search response, where each item element gives a name, a
	 * category and a unit.
	 */
	static final String KEY_ITEM = "item"; // parent node
	static final String KEY_NAME = "product_name";
	static final String KEY_BRAND = "brand_name";
	static final String KEY_CATEGORY = "category_name";
	static final String KEY_UOM = "uom";
	ImageView clock;
	Uri alarmTone;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dHandler = new upgradeDBHandler(getActivity());
		urlInUse = dHandler.getServerInUse();
		final View rootView = inflater.inflate(R.layout.activity_private_list,
				container, false);
		// Base search URL; each keystroke or pick appends the encoded term and the task appends
		// "/format/xml/", e.g. base + "milk" + "/format/xml/".
		PRODUCT_SEARCH_URL = urlInUse
				+ "test_24x7/API/products/xs/search/";
		publicOk = (Button) rootView.findViewById(R.id.btn_show_pop_private);
		selected_index = -1;
		publicOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so a query of only spaces also blocks the dialog; it does
				// not have to match a suggestion.
				if (private_search.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "Select the product",
							Toast.LENGTH_SHORT).show();
				} else {

					db = new mylistDBHandler(v.getContext());
					// Resets period, time, day and date on every opening so values from the
					// previous item don't carry over.
					setDefaultAlarm();
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							getActivity());
					final LayoutInflater inflater = getActivity().getLayoutInflater();
					View dialogView = inflater.inflate(
							R.layout.dialog_on_itemclick, null);
					dialogBuilder.setView(dialogView);
					final AlertDialog alertDialog = dialogBuilder.create();
					alertDialog.show();
					periodicity = (Spinner) dialogView
							.findViewById(R.id.spinner_periodicity);
					save = (Button) dialogView.findViewById(R.id.btn_savepublic);
					DayDate = (Spinner) dialogView
							.findViewById(R.id.spinner_daydate);
					Uom = (Spinner) dialogView.findViewById(R.id.spinner_uom);
					qty = (EditText) dialogView.findViewById(R.id.et_qty);
					time = (TextView) dialogView.findViewById(R.id.text_time);
					clock = (ImageView) dialogView.findViewById(R.id.image_clock);
					category = (AutoCompleteTextView) dialogView
							.findViewById(R.id.category);
					category.setThreshold(1);

					friends = (AutoCompleteTextView) dialogView
							.findViewById(R.id.friends);
					friends.setVisibility(View.INVISIBLE);
					// Only a pick made since the last opening pre-fills the dialog, because the
					// index is set back to -1 right after use.
					if (selected_index != -1) {
						category.setText(selectedItem.getCategory());
						category.dismissDropDown();
						temp_uom.clear();
						temp_uom.add(selectedItem.getUom());
						uom_adapter = new ArrayAdapter<String>(
								v.getContext(),
								android.R.layout.simple_spinner_item, temp_uom);
						Uom.setAdapter(uom_adapter);
						selected_index = -1;
					}
					alarm = (CheckBox) dialogView.findViewById(R.id.default_alarm);
					// Falls back from the default alarm sound to the notification sound and then
					// the ringtone sound, keeping the first non-null Uri, which Save stores in the
					// to-do entry.
					alarmTone = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_ALARM);
					// Categories load asynchronously; the suggestions attach to this dialog's
					// category field only once the fetch finishes.
					new XMLParseCategories().execute();
					if (alarmTone == null) {
						alarmTone = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						if (alarmTone == null) {
							alarmTone = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
						}
					}
					clock.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							timeDialog(v);
						}

						// The time picker sits in a non-cancelable dialog, so only Cancel or Save
						// closes it.
						private void timeDialog(View v) {

							View timeLayout = inflater.inflate(
									R.layout.layout_timedialog, null);
							timePicker = (TimePicker) timeLayout
									.findViewById(R.id.time_picker);
							AlertDialog.Builder alert = new AlertDialog.Builder(
									v.getContext());
							alert.setTitle("Set Alarm Time");
							alert.setView(timeLayout);
							alert.setCancelable(false);
							alert.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											isAlarmSet = false;
											Toast.makeText(getActivity(),
													"Canceled",
													Toast.LENGTH_SHORT).show();
											dialog.cancel();
										}
									});
							alert.setPositiveButton("Save",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// A hand-picked time replaces the stored default, so
											// the default box is unchecked; setChecked from code
											// does not run the box's click listener.
											isAlarmSet = true;
											alarm.setChecked(false);
											timeMinute = timePicker
													.getCurrentMinute();
											timeHour = timePicker
													.getCurrentHour();
											// e.g. 7:05 pm is shown as "19 : 05".
											time.setText(String.format(
													"%02d : %02d", timeHour,
													timeMinute));
											dialog.dismiss();
										}
									});
							AlertDialog dialog = alert.create();
							dialog.show();
						}

					});
					periodAdapter = new ArrayAdapter<String>(
							v.getContext(),
							android.R.layout.simple_spinner_item, Constants.Periodicity);
					periodicity.setAdapter(periodAdapter);
					// Read once right after binding so Period holds the first entry of
					// Constants.Periodicity before the user touches the spinner.
					Period = periodicity.getSelectedItem().toString();
					periodicity
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> arg0,
										View v, int arg2, long arg3) {

									Period = periodicity.getSelectedItem()
											.toString();
									// Daily needs no day or date, so the spinner is hidden; Weekly
									// and Monthly swap its adapter between Constants.Day and
									// Constants.Date.
									if (Period.equals("Daily")) {
										DayDate.setVisibility(View.INVISIBLE);
									} else if (Period.equals("Weekly")) {
										DayDate.setVisibility(View.VISIBLE);
										dayAdapter = new ArrayAdapter<String>(
												arg0.getContext(),
												android.R.layout.simple_spinner_item,
												Constants.Day);
										DayDate.setAdapter(dayAdapter);
										// A fresh adapter selects its first entry, so day starts
										// as Constants.Day[0]; Save reads the entry picked after
										// that.
										day = DayDate.getSelectedItem()
												.toString();
									} else if (Period.equals("Monthly")) {
										DayDate.setVisibility(View.VISIBLE);
										dateAdapter = new ArrayAdapter<String>(
												arg0.getContext(),
												android.R.layout.simple_spinner_item,
												Constants.Date);
										DayDate.setAdapter(dateAdapter);
										date = DayDate.getSelectedItem()
												.toString();
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}

							});

					alarm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (((CheckBox) v).isChecked()) {
								isAlarmSet = true;
								// Stored alarm times are kept per periodicity, so which fields are
								// read depends on the current Period; for Daily, day and date keep
								// their earlier values.
								Alarm alarm_details = db.getAlarmDetails(1);
								if (alarm_details != null) {
									if (Period.equals("Daily")) {
										timeHour = alarm_details.dailytimeHour;
										timeMinute = alarm_details.dailytimeMinute;
									} else if (Period.equals("Weekly")) {
										timeHour = alarm_details.weeklytimeHour;
										timeMinute = alarm_details.weeklytimeMinute;
										day = alarm_details.weekly_day;
									} else if (Period.equals("Monthly")) {
										timeHour = alarm_details.monthlytimeHour;
										timeMinute = alarm_details.monthlytimeMinute;
										date = alarm_details.monthly_date;
									}
								} else {
									// Without stored details the box falls back to 09:00 and to
									// the first day or date, after re-reading Period from the
									// spinner.
									Period = periodicity.getSelectedItem()
											.toString();
									timeHour = 9;
									timeMinute = 0;
									if (Period.equals("Weekly")) {
										day = Constants.Day[0];
									} else if (Period.equals("Monthly")) {
										date = Constants.Date[0];
									}
								}
								// The label shows the time that will be saved, stored default or not.
								time.setText(String.format(
										"%02d : %02d", timeHour,
										timeMinute));

							} else {
								// Unchecking turns the alarm off and shows 00 : 00, while timeHour
								// and timeMinute keep their previous values.
								isAlarmSet = false;
								time.setText(String.format("%02d : %02d", 0, 0));
							}

						}
					});
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Search = private_search.getText().toString();
							// Clearing the search box fires its text watcher, which starts a
							// search for the empty term.
							private_search.setText("");
							Qty = qty.getText().toString();
							// If the unit spinner has nothing selected, the item has no unit.
							uom = Uom.getSelectedItem() != null ? Uom.getSelectedItem().toString() : null;
							Category = category.getText().toString();
							public_flag = false;
							// The day or date stored is the one the day/date spinner shows.
							if (Period.equals("Weekly"))
								day = DayDate.getSelectedItem().toString();
							else if (Period.equals("Monthly"))
								date = DayDate.getSelectedItem().toString();
							// updateToDoList returns the id that is stored with the list item and
							// links it to its alarm; setAlarms and the to-do sync run only after
							// that entry is written.
							if (isAlarmSet) {
								// Alarm code
								alarm_id = db.updateToDoList(new ToDoList(day,
										date, timeHour, timeMinute, Period,alarmTone));
								AlarmHelper.setAlarms(getActivity());
								Util.syncPostTableDetails(getActivity(),
										"to_do_list", urlInUse);
							}

							MyListItems item = new MyListItems(Search, Category,
									uom, Qty, Period, true, public_flag,
									"Updated by me", "me",
									alarm_id);
							db.addList(item);
							// The new row's id is taken as the highest id in the list table after
							// the insert, so the in-memory item carries the id that deactivation
							// later uses.
							item.setId(db.getMaxId("list"));
							privateListItems.add(item);
							Util.syncPostTableDetails(getActivity(), "list",
									urlInUse);
							privateAdapter.notifyDataSetChanged();
							db.updateTodayList(item);
							// Cleared so a later item saved without an alarm doesn't reuse this
							// to-do id.
							alarm_id = null;
							alertDialog.dismiss();

						}

					});
				}
			}
		});
		/****
		 * Parsing for product search
		 *****/
		pname_adapter = new ProductItemAdapter(getActivity(),
				tempPrivateListItems);
		pname_adapter.setNotifyOnChange(true);
		private_search = (CustomAutoCompleteView) rootView
				.findViewById(R.id.private_search);

		// Suggestions appear after the first typed character.
		private_search.setThreshold(1);
		private_search.setAdapter(pname_adapter);

		db = new mylistDBHandler(rootView.getContext());
		listView = (SwipeMenuListView) rootView.findViewById(R.id.private_list);
		// Private list items read from the database; save and deactivate change this list in place
		// and then notify privateAdapter.
		privateListItems = db.getPrivateList();
		privateAdapter = new ListAdapter(rootView.getContext(),
				privateListItems);
		privateAdapter.setNotifyOnChange(true);
		listView.setAdapter(privateAdapter);
		private_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the text also fires the text watcher, so a search for the picked name
				// starts; selectedItem comes from whichever adapter is attached at the time of the
				// click.
				private_search.setText(((TextView) view).getText().toString());
				selectedItem = (ProductItem) private_search.getAdapter().getItem(position);
				/* Build the product search URL for the selected item */
				PRODUCT_SEARCH_URL = urlInUse
						+ "test_24x7/API/products/xs/search/";
				String search_term = private_search.getText().toString();
				PRODUCT_SEARCH_URL = PRODUCT_SEARCH_URL + Uri.encode(search_term);
				// Any value other than -1 makes the next dialog pre-fill from selectedItem.
				selected_index = 1;
			}

		});

		// Builds one swipe action, at index 0, for every row.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "Deactivate" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(100));
				// set item title
				openItem.setTitle("Deactivate");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}

			// Converts dp to pixels using the screen density, e.g. 100 dp becomes 200 px at
			// density 2.0.
			private int dp2px(int dp) {
				return (int) TypedValue
						.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								dp,
								getResources()
										.getDisplayMetrics());
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				MyListItems item = (MyListItems) listView.getAdapter().getItem(
						position);
				// Only index 0 is ever created; any other index does nothing.
				switch (index) {
				case 0:
					// The database row and its to-do line are changed by item id, while the
					// on-screen row is removed from privateListItems by its position.
					int id = item.getId();
					// Perform the deactivate function to update the database
					db.updateDeactivatedList(id);
					db.removeFromToDoListLine(id);
					privateListItems.remove(position);
					
					db.getPrivateList();
					
					privateAdapter.notifyDataSetChanged();
					
					
					break;
				default:
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// Every change to the text, including setText from code, rebuilds the URL and starts a new
		// fetch.
		private_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For XML parsing in background
				PRODUCT_SEARCH_URL = urlInUse
						+ "test_24x7/API/products/xs/search/";
				String search_term = private_search.getText().toString();
				PRODUCT_SEARCH_URL = PRODUCT_SEARCH_URL + Uri.encode(search_term);
				new XMLParseInBackground().execute();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return rootView;

	}

	/**
	 * Runs one product search: it fetches XML from PRODUCT_SEARCH_URL off the main thread, builds
	 * a ProductItem from each item element, and on the main thread attaches a new suggestion
	 * adapter.
	 */
	class XMLParseInBackground extends AsyncTask<Void, Void, Void> {
		private ArrayList<ProductItem> found;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				// The term is already encoded, e.g. "green tea" is sent as "green%20tea".
				String xml = parser
						.getXmlFromUrlGet((PRODUCT_SEARCH_URL + "/format/xml/")
								.replace(" ", "%20"));
				// getting DOM element
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_ITEM);
				// A new list only once the response parses, so a failed request leaves the
				// previous suggestions in place. The dropdown's own list is not touched here.
				found = new ArrayList<ProductItem>();
				// Each item element yields one ProductItem, kept in response order.
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					String pname = parser.getValue(e, KEY_NAME);
					String category = parser.getValue(e, KEY_CATEGORY);
					String uom = parser.getValue(e, KEY_UOM);
					found.add(new ProductItem(pname, category,uom));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (found != null)
				tempPrivateListItems = found;
			// A fresh adapter is built and attached for each response, so pname_adapter stays the
			// one on the search field.
			pname_adapter = new ProductItemAdapter(private_search.getContext(),
					tempPrivateListItems);
			private_search.setAdapter(pname_adapter);
			pname_adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sets the defaults that the dialog shows when it opens: the alarm on at 09:00, no day or date.
	 */
	private void setDefaultAlarm() {
		Period = "daily";
		isAlarmSet = true;
		timeHour = 9;
		timeMinute = 0;
		day = null;
		date = null;
	}
	
	/**
	 * Fetches product category names into temp_cat off the main thread, then binds them to the
	 * dialog's category field.
	 */
	class XMLParseCategories extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser
						.getXmlFromUrlGet((urlInUse + "test_24x7/API/appapi/productCategory/format/xml/"));
				// getting DOM element
				NodeList nl = parser.getDomElement(xml).getElementsByTagName("datum");
				// Cleared only after the response parses, so a failure before this keeps the
				// previous names, while a failure inside the loop leaves a partial list.
				temp_cat.clear();
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					String catname = parser.getValue(e, "name");
					temp_cat.add(catname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Uses the category field as it is when the task finishes, so a dialog opened after
			// the fetch started is the one that receives the list.
			cat_adapter = new ArrayAdapter<String>(category.getContext(),
					android.R.layout.simple_spinner_item, temp_cat);
			category.setAdapter(cat_adapter);
			cat_adapter.notifyDataSetChanged();
		}

	}
}
