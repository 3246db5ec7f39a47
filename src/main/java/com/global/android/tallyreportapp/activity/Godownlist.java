/*
 * Lists the godown names stored for the current login id and connected company, filters them from
 * a search box, and opens Godownsummary for the tapped name. initViews, called from onCreate,
 * inflates the layout and loads every name from the database into the public static godowns list.
 * It then hands that list to GodownListAdapter and wires the same drawer menu as the dashboard.
 * Typed search text goes to the adapter's filter, and drawer taps arrive through onResult.
 */
package com.global.android.tallyreportapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.GodownListAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.Company;

import java.util.ArrayList;

/**
 * Searchable list of godown names for the current user and company. Tapping one opens its
 * summary.
 */
public class Godownlist extends BaseActivity implements SearchView.OnQueryTextListener, StatusCallback {
	ListView  godownListView;
	TextView titleText, companyText;
	SearchView searchView;
	String  companyName, userId = "";
	boolean onlineMode;
	DrawerLayout drawerLayout;
	Toolbar homeToolbar;
	/**
	 * Public and static, and replaced with a new list each time initViews runs, so it holds the
	 * names from the most recently built screen.
	 */
	public static ArrayList<Company> godowns;
	static TallyReportDatabase database;
	GodownListAdapter godownAdapter;

	private void initViews() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_godownlist, contentContainer);
		homeToolbar = contentView.findViewById(R.id.toolbar_home);
		drawerLayout = contentView.findViewById(R.id.drawer_layout);
		database = new TallyReportDatabase(this);
		// These two are looked up on the activity rather than on contentView; they are found
		// because the layout has just been inflated into contentContainer.
		searchView = findViewById(R.id.searchlist);
		godownListView = findViewById(R.id.list);
		searchView.setOnQueryTextListener(this);
		onlineMode = GlobalClass.isOnlineMode();
		companyName = GlobalClass.getConnectedCompany();
		companyText = contentView.findViewById(R.id.Text1);
		titleText = contentView.findViewById(R.id.Text2);
		userId = GlobalClass.getLoginId();
		companyText.setText(companyName);
		titleText.setText("GodownSummary");
		godowns = new ArrayList<>();
		// userId holds getLoginId() and companyName holds getConnectedCompany(). An empty result
		// leaves the list empty.
		Cursor cursor = database.queryGodownNames(userId,companyName);
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			do{

				// Only the first column of each row is read, and it is used as the godown name.
				String godownName = cursor.getString(0);
				godowns.add(new Company(godownName));

			} while (cursor.moveToNext());
		}
		cursor.close();
		godownAdapter = new GodownListAdapter(godowns, getApplicationContext());
		godownListView.setAdapter(godownAdapter);
		godownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped position under the extra key "postion" as spelled, and the
				// name read back through godownAdapter.getItem for that position.
				Intent i = new Intent(Godownlist.this, Godownsummary.class);
				i.putExtra("postion",position);
				i.putExtra("godown",godownAdapter.getItem(position).getName());
				startActivity(i);
			}
		});
		setupToolbar(false);
		setSupportActionBar(homeToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FragmentDrawer drawerFragment = (FragmentDrawer)
				getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
		drawerFragment.setItemListener(this);
		// Builds the drawer toggle, so drawerLayout and homeToolbar must be set before this call.
		setupDrawerToggle();
	}

	@Override
	public void onResult(int optionId) {
		// Unlike the dashboard, no branch here resets the fragment or closes the drawer.
		if (optionId ==R.id.selectcmp ) {
			fetchCompanyList(true, WelcomeActivity.getAppContext());
		} else {
			Intent intent = null;
			switch (optionId) {
				case R.id.ll_drawer_dashboard:
					intent = new Intent(this, Dashboard.class);
					startActivity(intent);
					break;
				case R.id.ll_drawer_syncdata:
					selectCompany(true, WelcomeActivity.getAppContext());
					break;
				case R.id.ll_drawer_offlinelogin:
					openPinSetup();
					break;
				case R.id.ll_drawer_graph:
					intent = new Intent(this, ReportActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_drawer_about:
					intent = new Intent(this, About.class);
					startActivity(intent);
					break;
				case R.id.ll_drawer_logout:
					logout(WelcomeActivity.getAppContext());
					break;
			}
		}
	}

	void setupDrawerToggle() {
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, homeToolbar,
				R.string.drawer_createcustomer, R.string.app_name);
		toggle.syncState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each change to the text refilters the adapter; returning false leaves SearchView's
		// default handling in place.
		godownAdapter.filter(newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView carry out its default submit action; filtering has
		// already happened as the text changed.
		return false;
	}
}
