/*
 * Shows the user's public list and lets them send a product to a friend as a recurring reminder.
 * Typing in the search box fetches product-name suggestions as XML from the server. Each search
 * also overwrites the Category and uom fields with values from its last result item, and after a
 * pick the next dialog pre-fills from them. The OK button opens a dialog for quantity, category,
 * unit, periodicity, day or date, alarm time and friend; Save writes a to-do alarm when one is
 * set, stores the item in the local list table, has Util sync both tables and posts the details to
 * the server to notify the friend. Most state lives in fragment fields shared by the listeners and
 * the three AsyncTasks, so the request task reads whatever those fields hold when its background
 * step runs.
 */
package com.solderia.in.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.solderia.in.alarm.AlarmHelper;
import com.solderia.in.dao.Alarm;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.dao.ToDoList;
import com.solderia.in.db.contactDBHandler;
import com.solderia.in.db.mylistDBHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;
import com.solderia.in.util.XMLParser;
import com.solderia.in.view.CustomAutoCompleteView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PublicList extends Fragment{

	Button publicOk,save;
	TextView time;
	EditText qty;
	CustomAutoCompleteView public_search;
	AutoCompleteTextView friends,category;
	ImageView clock;
	int timeHour;
	int timeMinute;
	String Period,date,day,urlInUse,frnd_num,friend,user_number,Search,Qty,uom,alarm_id,Category,PRODUCT_SEARCH_URL;
	/**
	 * Is -1 until a suggestion is picked, then 1; the next dialog pre-fills friend, category and
	 * unit once and sets it back to -1.
	 */
	int selected_index;
	Spinner periodicity,DayDate,Uom;
	ArrayAdapter<String> pname_adapter,cat_adapter,periodAdapter,dayAdapter,dateAdapter,uom_adapter,friendAdapter;
	TimePicker timePicker;
	SwipeMenuListView listView;
	ListAdapter publicAdapter; 
	CheckBox alarm;
	/**
	 * Decides on Save whether a to-do alarm row is written; the dialog reset, the default checkbox
	 * and the time dialog all change it.
	 */
	public boolean isAlarmSet=true; 
	Uri alarmTone;
	mylistDBHandler db;
	upgradeDBHandler dHandler;
	/**
	 * Backing lists for the product, category and unit dropdowns: temp_pname is swapped for each
	 * search result list, temp_cat is cleared and refilled per category fetch, and temp_uom holds
	 * only the one unit from the last search.
	 */
	ArrayList<String> temp_pname = new ArrayList<String>();
	ArrayList<String> temp_cat = new ArrayList<String>();
	ArrayList<String> temp_uom = new ArrayList<String>();
	String[] frndList;
	contactDBHandler dbHandler;
	
	/**
	 * Set true on Save and passed both to the stored item and to the request JSON as the public
	 * value.
	 */
	boolean public_flag;
	/**
	 * Tag names read from the server's product XML; each item element gives one suggestion.
	 */
	static final String KEY_ITEM = "item"; // parent node
	static final String KEY_NAME = "product_name";
	static final String KEY_CATEGORY = "category_name";
	static final String KEY_UOM= "uom";
	static final String KEY_BRAND= "brand_name";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		dbHandler = new contactDBHandler(getActivity());
		
		dHandler = new upgradeDBHandler(getActivity());
		// Every request URL below appends a path without a leading slash to this base, so the base
		// has to end with a slash.
		urlInUse = dHandler.getServerInUse();
		SharedPreferences pref = getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		// Sender's number, sent as mobile_no in the request; a single space when none is stored.
		user_number= pref.getString("mobile_no", " ");
		
		final View rootView = inflater.inflate(R.layout.activity_public_list, container, false);
		// Search URL without a term; the search listeners rebuild it each time with the encoded
		// term appended.
		PRODUCT_SEARCH_URL = urlInUse+"test_24x7/API/products/xs/search/";
		publicOk = (Button) rootView.findViewById(R.id.btn_show_pop);
		selected_index=-1;
		publicOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				// An empty or blank search box stops here, so the dialog only opens for a named
				// product.
				if(public_search.getText().toString().trim().equals(""))
				{
					Toast.makeText(getActivity(), "Select the product", Toast.LENGTH_SHORT).show();
				}
				else
				{
				db=new mylistDBHandler(v.getContext());
				// Each dialog starts from the defaults it shows: the alarm on at 09:00, no day or date.
				isAlarmSet = true;
				timeHour = 9;
				timeMinute = 0;
				day = null;
				date = null;
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.dialog_on_itemclick, null);
				dialogBuilder.setView(dialogView);

				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
				
				periodicity = (Spinner) dialogView.findViewById(R.id.spinner_periodicity);
				save = (Button) dialogView.findViewById(R.id.btn_savepublic);
				DayDate = (Spinner) dialogView.findViewById(R.id.spinner_daydate);
				Uom = (Spinner) dialogView.findViewById(R.id.spinner_uom);
				qty = (EditText) dialogView.findViewById(R.id.et_qty);
				time = (TextView) dialogView.findViewById(R.id.text_time);
				clock = (ImageView) dialogView.findViewById(R.id.image_clock);
				category = (AutoCompleteTextView) dialogView.findViewById(R.id.category); 
				category.setThreshold(1);
				
				friends = (AutoCompleteTextView) dialogView.findViewById(R.id.friends);
				friends.setThreshold(1);
				// Friend names from the contact database feed the friend dropdown; the number is
				// looked up later from the chosen name.
				frndList=dbHandler.frnd_names();
				
				friendAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item,frndList);
				friends.setAdapter(friendAdapter);
				friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						friend=friends.getText().toString();
						// Save looks the number up again, so a typed name gets its own number too.
						frnd_num=dbHandler.frndNum(friend);

					}
				});
				
				// After a pick, friend comes from the last send or pick, while Category and uom
				// come from the last item of the most recent search result.
				if(selected_index!=-1)
				{
					friends.setText(friend);
					friends.dismissDropDown();
					category.setText(Category);
					category.dismissDropDown();
					// The unit spinner then offers just that one unit; without a pick this spinner
					// gets no adapter at all.
					temp_uom.clear();
					temp_uom.add(uom);
					uom_adapter = new ArrayAdapter<String>(v.getContext(),
							android.R.layout.simple_spinner_item, temp_uom);
					Uom.setAdapter(uom_adapter);
					selected_index=-1;
				}
				
				alarm = (CheckBox) dialogView.findViewById(R.id.default_alarm);
				
				alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				// Category suggestions are fetched again each time a dialog opens and reach the
				// category field when the request finishes.
				new XMLParseCategories().execute();
				
				// Falls back from the alarm tone to the notification tone, then to the ringtone,
				// when no default is set; the result is stored with the to-do row.
				if (alarmTone == null) {
                 alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (alarmTone == null) {
                 alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    }
	    	}
				
				clock.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						timeDialog(v);
					}
					private void timeDialog(View v) {
						View timeLayout = inflater.inflate(R.layout.layout_timedialog,
								null);
						timePicker = (TimePicker) timeLayout
									.findViewById(R.id.time_picker);
						AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
						alert.setTitle("Set Alarm Time");
						alert.setView(timeLayout);
						alert.setCancelable(false);
						alert.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancelling the time dialog turns the alarm off for this
										// item, not just the dialog.
										isAlarmSet = false;
										Toast.makeText(getActivity(), "Canceled",
												Toast.LENGTH_SHORT).show();
										dialog.cancel();
									}
								});

						alert.setPositiveButton("Save",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										isAlarmSet = true;
										// A picked time replaces the stored default, so the
										// default checkbox is cleared; 7:05, for example, shows as
										// "07 : 05".
										alarm.setChecked(false);
										timeMinute = timePicker.getCurrentMinute();
										timeHour = timePicker.getCurrentHour();
										time.setText(String.format("%02d : %02d",timeHour,timeMinute));
										dialog.dismiss();
			
									}
			
								});
			
						AlertDialog dialog = alert.create();
						dialog.show();
					}
			
				});
				
				
				// The periodicity list comes from Constants; "Daily", "Weekly" and "Monthly" are
				// the values the listeners here branch on.
				periodAdapter=new ArrayAdapter<String>(v.getContext(),
						android.R.layout.simple_spinner_item, Constants.Periodicity);
				periodicity.setAdapter(periodAdapter);
				// Period starts as the spinner's first entry before any selection event arrives.
				Period = periodicity.getSelectedItem().toString();
				periodicity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View v, int arg2,
							long arg3) {
						Period = periodicity.getSelectedItem().toString();
						// Daily hides the day/date spinner; Weekly and Monthly refill that same
						// spinner with days or dates, so it shows the list matching the latest
						// choice.
						if(Period.equals("Daily"))
						{
							DayDate.setVisibility(View.INVISIBLE);
						}
						else if(Period.equals("Weekly"))
						{
							DayDate.setVisibility(View.VISIBLE);
							dayAdapter=new ArrayAdapter<String>(arg0.getContext(),
									android.R.layout.simple_spinner_item, Constants.Day);
							DayDate.setAdapter(dayAdapter);
							// The first entry is stored when the adapter is set; Save reads the
							// entry picked after that.
							day = DayDate.getSelectedItem().toString();
						}
						else if(Period.equals("Monthly"))
						{
							DayDate.setVisibility(View.VISIBLE);
							dateAdapter=new ArrayAdapter<String>(arg0.getContext(),
									android.R.layout.simple_spinner_item, Constants.Date);
							DayDate.setAdapter(dateAdapter);
							date = DayDate.getSelectedItem().toString();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
				alarm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (((CheckBox) v).isChecked()) {
							isAlarmSet = true;
							// Row 1 of the alarm table holds the default time for each
							// periodicity, plus the default day for Weekly and the default date
							// for Monthly.
							Alarm alarm_details=db.getAlarmDetails(1);
							if(alarm_details!=null){
								// Period is the current selection, so the defaults match the
								// periodicity shown when the box is ticked.
								if(Period.equals("Daily"))
								{
									timeHour = alarm_details.dailytimeHour;
									timeMinute = alarm_details.dailytimeMinute;
									
								}
								else if(Period.equals("Weekly"))
								{
									timeHour = alarm_details.weeklytimeHour;
									timeMinute = alarm_details.weeklytimeMinute;
									day=alarm_details.weekly_day;
								}
								
								else if(Period.equals("Monthly"))
								{
									timeHour = alarm_details.monthlytimeHour;
									timeMinute = alarm_details.monthlytimeMinute;
									date=alarm_details.monthly_date;
								}
								
							}
							else{
								// With no stored defaults the alarm falls back to 09:00, plus the
								// first day or date entry for Weekly or Monthly.
								Period = periodicity.getSelectedItem().toString();
								timeHour = 9;
								timeMinute = 0;
								if(Period.equals("Weekly") )
								{
									day = Constants.Day[0];
								}
								else if(Period.equals("Monthly"))
								{
									date = Constants.Date[0];
								}
							}
							// The label shows the time that will be saved, stored default or not.
							time.setText(String.format("%02d : %02d",timeHour,timeMinute));
							
						} else {
							isAlarmSet = false;
							// Unchecking turns the alarm off, and the label then reads "00 : 00".
							time.setText(String.format("%02d : %02d",0,0));  
						}
					}
				});
				
				
				save.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Search = public_search.getText().toString();
						Qty = qty.getText().toString();
						Category = category.getText().toString();
						friend=friends.getText().toString();
						frnd_num=dbHandler.frndNum(friend);
						// A blank friend aborts Save and keeps the dialog open; a name missing
						// from the contacts still passes, with whatever frndNum returns for it.
						if(friend.trim().equals(""))
						{
							Toast.makeText(getActivity(), "Select friend", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// With an empty unit spinner, the item has no unit.
							uom = Uom.getSelectedItem()!=null ? Uom.getSelectedItem().toString() : null;
							public_flag=true;
							// The day or date stored and sent is the one the day/date spinner shows.
							if(Period.equals("Weekly"))
								day = DayDate.getSelectedItem().toString();
							else if(Period.equals("Monthly"))
								date = DayDate.getSelectedItem().toString();
							// Only an alarm-enabled item gets a to-do row, and its id links the
							// list item to it; otherwise alarm_id stays null.
							if(isAlarmSet){
								alarm_id=db.updateToDoList(new ToDoList(day, date , timeHour, timeMinute, Period, alarmTone));
								// Alarms are rescheduled and the to_do_list table is synced right
								// after the row is written.
								AlarmHelper.setAlarms(getActivity());
								Util.syncPostTableDetails(getActivity(),"to_do_list",urlInUse);
							}
							// Stored with the friend's number, a "Sent to" note naming the friend,
							// and the alarm id if there is one.
							MyListItems item = new MyListItems(Search,Category,uom,Qty,Period,true,public_flag,"Sent to "+friend,frnd_num,alarm_id);
							db.addList(item);
							Util.syncPostTableDetails(getActivity(),"list",urlInUse);
							// The request reads Search, Qty, Period and the other fields only when
							// its background step runs, so they have to keep the values set here
							// until then.
							new ToDoRequestAsync().execute("");
							// Cleared only once the item is saved. This fires the TextWatcher below,
							// which starts one more product search with an empty term after the request.
							public_search.setText("");
							// Reloads the public list from the database so the new item appears.
							ArrayList<MyListItems> publiclist=db.getPublicList();
							publicAdapter = new ListAdapter(rootView.getContext(), publiclist);
							listView.setAdapter(publicAdapter);
							// Reset so the next item without an alarm is not linked to this alarm
							// row.
							alarm_id=null;
							alertDialog.dismiss();
						}
					}
					
				});
				
				
				
				}

			}
		});
		
		public_search = (CustomAutoCompleteView) rootView.findViewById(R.id.public_search);
		public_search.setThreshold(1);
		listView = (SwipeMenuListView) rootView.findViewById(R.id.public_list);

		// Starts on the empty temp_pname and is replaced after each search.
		pname_adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, temp_pname);
		public_search.setAdapter(pname_adapter);
		db = new mylistDBHandler(rootView.getContext());
		ArrayList<MyListItems> publiclist = db.getPublicList();
		publicAdapter = new ListAdapter(rootView.getContext(), publiclist);
		listView.setAdapter(publicAdapter);
		
		// A pick searches again with the chosen name and sets selected_index so the next dialog
		// pre-fills; the pick's own text change also starts a search through the TextWatcher
		// below.
		public_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			
			    String search_term=public_search.getText().toString();
			    PRODUCT_SEARCH_URL = urlInUse+"test_24x7/API/products/xs/search/";
				// Picking "basmati rice", for example, appends "basmati%20rice" to the search path
				// before the task adds "/format/xml/".
				PRODUCT_SEARCH_URL = PRODUCT_SEARCH_URL + Uri.encode(search_term);
				new XMLParseInBackground().execute();
				selected_index=1;
				
			}
		});
	
	
		// Each row gets one swipe button, so index 0 in the click listener below is always
		// Deactivate.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity() );
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
			    openItem.setWidth(dp2px(100));
				openItem.setTitle("Deactivate");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
			    menu.addMenuItem(openItem);
	
				
			}
			
			// Converts dp to pixels with the display density; at a density of 2.0, 100 dp gives
			// 200 px.
			private int dp2px(int dp) {
			    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			            getResources().getDisplayMetrics());
			}
			
		};
		// set creator
		listView.setMenuCreator(creator);
		
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			    // Taken from the current adapter, which each reload replaces, so the position
			    // matches the rows shown.
			    MyListItems item = (MyListItems) listView.getAdapter().getItem(position);
				switch (index) {
				
				case 0:
				    int id=item.getId();
                    // Deactivated items drop out of getPublicList and today's list, so the list is
                    // reloaded afterwards.
                    db.updateDeactivatedList(id);
                    // Deactivates the item and removes its to-do line.
                    db.removeFromToDoListLine(id);
                    
                    ArrayList<MyListItems> publiclist=db.getPublicList();
					publicAdapter= new ListAdapter(rootView.getContext(), publiclist);
					listView.setAdapter(publicAdapter);
					publicAdapter.notifyDataSetChanged();
					break;
				}
				// false : close the menu; true : not close the menu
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
		
		public_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each text change builds a fresh URL and starts its own search; with an empty box
				// the term part is empty.
				PRODUCT_SEARCH_URL = urlInUse+"test_24x7/API/products/xs/search/";
				String search_term=public_search.getText().toString();
				PRODUCT_SEARCH_URL=PRODUCT_SEARCH_URL+Uri.encode(search_term);
				new XMLParseInBackground().execute();
				
			}
			
		});
	
		return rootView;
	}
	
	/**
	 * Fetches product suggestions for PRODUCT_SEARCH_URL as it reads when the background step
	 * runs, then hands the names to the search box.
	 */
	class XMLParseInBackground extends AsyncTask<Void , Void, Void> {
		private ArrayList<String> found;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Creating XML parser object.
				XMLParser parser = new XMLParser();
				String xml = parser
						.getXmlFromUrlGet((PRODUCT_SEARCH_URL+"/format/xml/").replace(" ", "%20"));

				// Getting DOM element.
				Document doc = parser.getDomElement(xml);

				// NodeList Object.
				NodeList nl = doc.getElementsByTagName(KEY_ITEM);

				// A new suggestion list, filled here and handed to the dropdown in onPostExecute.
				// A request that fails before this point leaves the previous suggestions.
				found = new ArrayList<String>();

				// Each item element gives one name; Category and uom are overwritten on each pass,
				// so they end up holding the last item's values, and an empty result leaves them
				// unchanged.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String pname = parser.getValue(e, KEY_NAME);
					Category = parser.getValue(e, KEY_CATEGORY);
					uom = parser.getValue(e, KEY_UOM);

					found.add(pname);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Drop down list view.
			if (found != null)
				temp_pname = found;
			// The adapter is rebuilt rather than updated, since temp_pname may now be a different
			// list object.
			pname_adapter = new ArrayAdapter<String>(public_search.getContext(),
					android.R.layout.simple_spinner_item, temp_pname);
			public_search.setAdapter(pname_adapter);
			pname_adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Loads category names from the productCategory endpoint into temp_cat, one per datum element,
	 * for the open dialog's category field.
	 */
	class XMLParseCategories extends AsyncTask<Void , Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Creating XML parser object.
				XMLParser parser = new XMLParser();
				String xml = parser
						.getXmlFromUrlGet(urlInUse+"test_24x7/API/appapi/productCategory/format/xml/");

				// Getting DOM element.
				Document doc = parser.getDomElement(xml);

				// NodeList Object.
				NodeList nl = doc.getElementsByTagName("datum");

				// Cleared only after the XML is parsed, so a fetch that throws earlier keeps the
				// previous categories.
				temp_cat.clear();

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String catname = parser.getValue(e, KEY_CATEGORY);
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

			// Drop down list view.
			cat_adapter = new ArrayAdapter<String>(category.getContext(),
					android.R.layout.simple_spinner_item, temp_cat);
			category.setAdapter(cat_adapter);
			cat_adapter.notifyDataSetChanged();
		}

	}
	/**
	 * Posts the item and its schedule as JSON to the add_alarm_referal endpoint, shows a loading
	 * dialog meanwhile, and reports the outcome in a toast.
	 */
	public class ToDoRequestAsync extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		private BufferedReader in ;
		private JSONStringer json;
		private String data,password;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = Util.getLoadingDialog(getActivity(),"Notifying your friend...",false);
			dialog.show();
			SharedPreferences pref=getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			password=pref.getString("password", "");
			// Null day or date become empty strings so the JSON carries strings; they stay empty
			// until the next dialog resets them to null.
			if(day==null)
				day="";
			if(date==null)
				date="";
		}
	
		@Override
		protected String doInBackground(String... params) {
			
			HttpClient client = new DefaultHttpClient();
			try {
				URI website = new URI(urlInUse+"test_24x7/API/appapi/add_alarm_referal");
				HttpPost request = new HttpPost();
				request.setURI(website);
		
					// Time values go out as plain strings, so 9 and 0 become "9" and "0" with no
					// zero padding; public is sent as a boolean and phone as the friend's number.
					json = new JSONStringer().object()
											 .key("product_name").value(Search)
											 .key("qty").value(Qty)
											 .key("periodicity").value(Period)
											 .key("category_name").value(Category)
											 .key("uom").value(uom)
											 .key("day").value(day)
											 .key("date").value(date)
										 	 .key("time_hour").value(String.valueOf(timeHour))
										 	 .key("time_minute").value(String.valueOf(timeMinute))
										 	 .key("public").value(public_flag)
										 	 .key("mobile_no").value(user_number)
										 	 .key("phone").value(frnd_num)
										     .endObject();
		
					StringEntity entity = new StringEntity(json.toString());
					entity.setContentType(new BasicHeader("Content-Type","application/json"));
					Log.v("Bckground", "" + json);
					request.setEntity(entity);

				HttpResponse response = client.execute(request);
				Log.v("Status", "" + response.getStatusLine().getStatusCode());

				// Only a 200 reply body is kept; any other status, or an exception, leaves data
				// null, which onPostExecute reports as a server failure.
				if (response.getStatusLine().getStatusCode() == 200) {
					this.in = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));
					StringBuffer sb = new StringBuffer("");
					String l = "";
					while ((l = in.readLine()) != null) {
						sb.append(l);
					}
					in.close();
					data = sb.toString();
				} else {
					data=null;
				}
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// Runs in finally so the connection manager shuts down on every path, including
				// after an exception.
				client.getConnectionManager().shutdown();
			}
		
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(result==null)
			{
				Toast.makeText(getActivity(), "Server Failure!", Toast.LENGTH_SHORT).show();
			}
			else{
				try {
					JSONObject object=new JSONObject(result);
					// A reply whose status is false shows nothing; a reply without a status, or
					// that is not JSON, shows the parse error text.
					if(object.getBoolean("status"))
					{
						Toast.makeText(getActivity(), "Notification sent successfully", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
