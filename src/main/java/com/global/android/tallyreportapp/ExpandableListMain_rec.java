/*
 * Shows one party's receivables as an expandable list. Each bill is a group row with its date,
 * reference, opening amount and balance, and its single child row holds the due date, overdue days
 * and invoice number. onCreate opens the database and styles the list, then passes the result of
 * loadGroups to showGroups. showGroups stores the list in the groups field, which the inner
 * RecAdapter reads on every callback. A second query then fills the opening and closing total
 * views. Both queries read the login id and connected company from GlobalClass and the
 * "ledgergroup" and "party" extras from the launching intent, so that intent must carry extras.
 */
package com.global.android.tallyreportapp;

import android.app.ExpandableListActivity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.CompanyInfo;
import com.global.android.tallyreportapp.model.ReportData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExpandableListMain_rec extends ExpandableListActivity {

	TextView openingTotalView,closingTotalView;
	 /**
	  * Static, so each onCreate replaces the one instance shared by every copy of this activity.
	  * It must be assigned before loadGroups runs, because loadGroups queries it.
	  */
	 static TallyReportDatabase database;
	 /**
	  * Bill rows the adapter reads by position. It stays null until showGroups stores a list.
	  */
	 private ArrayList<ReportData> groups;
	String companyName;
	/**
	 * Written only by getGroupId, which records the last group position it was asked for.
	 */
	private int selectedGroup = -1;
	@SuppressWarnings("unused")
	private int selectedChild = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable_rec);
		// Created before showGroups(loadGroups()) below, which is the first code to query it.
		database = new TallyReportDatabase(this);
		
		Drawable myDivider = getResources().getDrawable(R.drawable.line);
		openingTotalView = findViewById(R.id.out_rec_totalopening);
		closingTotalView = findViewById(R.id.out_rec_totalclosing);
		// No expand or collapse arrow is drawn. The same drawable separates both group rows and
		// child rows, at one pixel high.
		getExpandableListView().setGroupIndicator(null);
		getExpandableListView().setDivider(myDivider);
		getExpandableListView().setChildDivider(myDivider);
		getExpandableListView().setDividerHeight(1);
		
		registerForContextMenu(getExpandableListView());
		// Builds and binds the bill rows first. The totals below come from a separate sums query.
		showGroups(loadGroups());

		String userId = GlobalClass.getLoginId();
		companyName = GlobalClass.getConnectedCompany();
		String ledgerGroup = getIntent().getExtras().getString("ledgergroup");
		String party = getIntent().getExtras().getString("party");
		// Each row holds the opening sum in column 0 and the closing sum in column 1.
		Cursor cursor = database.queryReceivablesSums(userId, ledgerGroup, party, companyName);
		
		cursor.moveToFirst();
		String openingTotal = "";
		// With no row, the total views keep their layout text. With several rows, each pass
		// overwrites both views, so the last row's totals are the ones shown.
		if (cursor.getCount() > 0) {
			do {
				// new BigDecimal(double) keeps the double's exact binary value, and the pattern
				// then shows at most two decimals with comma grouping. For example, 1234567.891
				// shows as 1,234,567.89 and 12.50 shows as 12.5.
				BigDecimal opening = new BigDecimal(cursor.getDouble(0));
				BigDecimal closing = new BigDecimal(cursor.getDouble(1));
				
				DecimalFormat df = new DecimalFormat("#,###,###.##");
				openingTotal = df.format(opening);
				String closingTotal = df.format(closing);
				
				openingTotalView.setText(openingTotal);
				closingTotalView.setText(closingTotal);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * Builds one ReportData per detail row. The columns used are: 0 opening amount, 2 date, 4
	 * remaining amount, 5 due on, 6 overdue days, 7 invoice number and 8 reference number.
	 */
	private ArrayList<ReportData> loadGroups() {
		ArrayList<ReportData> groups = new ArrayList<ReportData>();
		String userId = GlobalClass.getLoginId();
		// Also sets the companyName field, which onCreate assigns again after this method returns.
		companyName = GlobalClass.getConnectedCompany();
		String ledgerGroup = getIntent().getExtras().getString("ledgergroup");
		String party = getIntent().getExtras().getString("party");
		// Each returned row becomes one group, in cursor order.
		Cursor cursor = database.queryReceivablesDetails(userId, ledgerGroup, party, companyName);
		cursor.moveToFirst();
		// An empty cursor yields an empty list, so the adapter shows no groups.
		if (cursor.getCount() > 0) {
			do {
				ReportData bill = new ReportData();
				String billDate = cursor.getString(2);
				String dueOn = cursor.getString(5);
				String overDue = cursor.getString(6);
				String invoiceNo = cursor.getString(7);
				String refNo = cursor.getString(8);
				
				// Formatted the same way as the totals in onCreate.
				BigDecimal opening = new BigDecimal(cursor.getDouble(0));
				BigDecimal remaining = new BigDecimal(cursor.getDouble(4));
				
				DecimalFormat df = new DecimalFormat("#,###,###.##");
				
				String opAmount = df.format(opening);
				String balance = df.format(remaining);
				
				Date dt = null;
				try {
					// The stored date must follow year-month-day. It is shown as day, short month
					// name and two-digit year.
					dt = new SimpleDateFormat("yyyy-MM-dd").parse(billDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// MMM uses the default locale's month abbreviations.
				SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MMM-yy");
				
				bill.setDate(shownFormat.format(dt));

				bill.setRefNo(refNo);
				bill.setOpeningAmount(opAmount);
				bill.setBalance(balance);

				// Every bill gets exactly one child entry, so getChildrenCount returns 1 for each
				// group built here.
				bill.setEntries(new ArrayList<CompanyInfo>());

				CompanyInfo info = new CompanyInfo();
				info.setDueOnLabel("Due on:");
				info.setDueOn(dueOn);
				
				info.setOverdueLabel("Over Due to Days:");
				info.setOverdueDays(overDue);
				
				info.setInvoiceNoLabel("Invoice No:");
				// A stored invoice value of "[]" is treated as having no invoice number, and the
				// reference number is shown in its place.
				if(invoiceNo.equals("[]") || invoiceNo == "[]"){
					info.setInvoiceNo(refNo);
				}else {
					info.setInvoiceNo(invoiceNo);
				}
				
				

				bill.getEntries().add(info);

				groups.add(bill);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return groups;
	}

	/**
	 * A null list leaves the current data and adapter untouched. The first call installs a
	 * RecAdapter, and later calls reuse it and notify it so the rows are rebuilt from the new
	 * list.
	 */
	private void showGroups(ArrayList<ReportData> groups) {
		if (groups == null)
			return;

		this.groups = groups;

		if (getExpandableListAdapter() == null)
			setListAdapter(new RecAdapter());
		else
			((RecAdapter) getExpandableListAdapter()).notifyDataSetChanged();

	}

	/**
	 * Reads the outer activity's groups field directly. Groups are ReportData bills and children
	 * are the CompanyInfo entries of each bill.
	 */
	private class RecAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		RecAdapter() {
			// Cache the LayoutInflater once for this adapter.
			this.inflater = LayoutInflater.from(ExpandableListMain_rec.this);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getEntries().get(childPosition);
		}

		/**
		 * The id is the child position, unique only within its group. selectedChild just records
		 * the last position asked for.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {

			if (selectedChild != childPosition) {

				selectedChild = childPosition;

			}

			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Get the data item for this position
			CompanyInfo info = groups.get(groupPosition).getEntries().get(childPosition);

			// A new row is inflated on every call and the recycled convertView is not reused, so
			// each child view is built from scratch.
			convertView = inflater.inflate(R.layout.childrow, parent, false);
			TextView dueOnTitle = convertView.findViewById(R.id.dueontitle);
			TextView dueOn = convertView.findViewById(R.id.dueon);

			TextView overdueTitle = convertView.findViewById(R.id.overduetitle);
			TextView overdue = convertView.findViewById(R.id.overdue);

			TextView invoiceNoTitle = convertView.findViewById(R.id.invoicenotitle);
			TextView invoiceNo = convertView.findViewById(R.id.invoiceno);

			dueOnTitle.setText(info.getDueOnLabel());
			dueOn.setText(info.getDueOn());

			overdueTitle.setText(info.getOverdueLabel());
			overdue.setText(info.getOverdueDays());

			invoiceNoTitle.setText(info.getInvoiceNoLabel());
			invoiceNo.setText(info.getInvoiceNo());

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A bill whose entries list is null counts as having no children instead of throwing.
			return (groups.get(groupPosition).getEntries() != null) ? groups.get(groupPosition).getEntries().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public void notifyDataSetChanged() {
			// Refresh List rows
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isEmpty() {
			// Also true when showGroups has never stored a list.
			return ((groups == null) || groups.isEmpty());
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Get the data item for this position
			ReportData bill = (ReportData) getGroup(groupPosition);

			// As in getChildView, the group row is inflated fresh on each call.
			convertView = inflater.inflate(R.layout.grouprow, parent, false);
			TextView date = convertView.findViewById(R.id.outdate);
			TextView reference = convertView.findViewById(R.id.outrefno);
			TextView amount = convertView.findViewById(R.id.outopamt);
			TextView finalbal = convertView.findViewById(R.id.outfinalblce);
			date.setText(bill.getDate());
			reference.setText(bill.getRefNo());
			amount.setText(bill.getOpeningAmount());
			finalbal.setText(bill.getBalance());
			return convertView;
		}

		/**
		 * Returns the position as the id. It also stores the position in selectedGroup, where
		 * position 0 is stored as -1.
		 */
		@Override
		public long getGroupId(int groupPosition) {

			if (groupPosition == 2 && selectedGroup != groupPosition) {

				Toast.makeText(getApplicationContext(), "Parent :" + groupPosition, Toast.LENGTH_LONG).show();

			}

			selectedGroup = groupPosition;

			if (selectedGroup == 0)
				selectedGroup = -1;

			return groupPosition;
		}
	}

}
