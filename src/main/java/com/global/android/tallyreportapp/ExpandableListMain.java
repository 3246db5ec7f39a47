/*
 * Shows a two-level list of bill details for one ledger group and party, taken from the intent
 * extras, for the logged-in user and the connected company. loadGroups turns each row of the
 * payables query into a group row showing the date, reference, opening amount and balance. Each
 * group gets one child row with the due-on date, the overdue days and the invoice number.
 * setGroups hands the list to ReportAdapter, and a second query fills the opening and remaining
 * totals above the list. Both queries need the database created in onCreate and the intent extras
 * present.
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

public class ExpandableListMain extends ExpandableListActivity {
    /**
     * Held by the activity and read directly by ReportAdapter on every call; setGroups replaces
     * it.
     */
    private ArrayList<ReportData> groups;
    static TallyReportDatabase database;
    String companyName;
    TextView openingTotalView,remainingTotalView;
    private int lastGroupIndex = -1;
    private int lastChildIndex = -1;


    /**
     * Cursor columns used: 0 opening balance, 2 date, 4 final balance, 5 due on, 6 overdue days, 7
     * invoice number, 8 reference number.
     */
    private ArrayList<ReportData> loadGroups() {
        ArrayList<ReportData> groups = new ArrayList<ReportData>();
        String userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        String ledgergroup = getIntent().getExtras().getString("ledgergroup");
        String party = getIntent().getExtras().getString("party");
        Cursor cs = database.queryPayablesDetails(userId,ledgergroup,party,companyName);
        cs.moveToFirst();
        if (cs.getCount() > 0) {
            do {
                ReportData group = new ReportData();
                String date = cs.getString(2);
                String dueon = cs.getString(5);
                String overdue = cs.getString(6);
                String invoNo = cs.getString(7);
                String refNo = cs.getString(8);
                // new BigDecimal(double) keeps the double's exact binary value, and the formatter
                // rounds it to at most two decimals (HALF_EVEN by default). Example: 1234567.5
                // becomes "1,234,567.5" and 10.0 becomes "10".
                BigDecimal openingblce = new BigDecimal(cs.getDouble(0));
                BigDecimal finalblce = new BigDecimal(cs.getDouble(4));
                DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                String openingFormatte = myFormatter.format(openingblce);
                String finalFormatte = myFormatter.format(finalblce);
                Date date1 = null;
                try {
                    // A parse failure is only printed, and date1 is then still null when it is
                    // formatted below.
                    date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The date is reformatted from yyyy-MM-dd to dd-MMM-yy; for example, March 7
                // becomes "07-Mar-" followed by the two-digit year.
                group.setDate(new SimpleDateFormat("dd-MMM-yy").format(date1));
                group.setRefNo(refNo);
                group.setOpeningAmount(openingFormatte);
                group.setBalance(finalFormatte);
                // Each group gets exactly one child entry, so every expanded group shows one
                // detail row.
                group.setEntries(new ArrayList<CompanyInfo>());

                CompanyInfo details = new CompanyInfo();
                details.setDueOnLabel("Due on:");
                details.setDueOn(dueon);
                details.setOverdueLabel("Over Due to Days:");
                details.setOverdueDays(overdue);
                details.setInvoiceNoLabel("Invoice No:");
                System.out.println("invoice no:"+invoNo);


              // When the stored invoice text is exactly "[]", the child shows the reference number
              // instead.
              if (invoNo.equals("[]") || invoNo == "[]") {
                    details.setInvoiceNo(refNo);
                } else {
                    details.setInvoiceNo(invoNo);
                }


                group.getEntries().add(details);

                groups.add(group);
            } while (cs.moveToNext());
        }
        cs.close();
        return groups;

    }

    /**
     * A null list is ignored. The first call creates the adapter, and later calls only refresh it,
     * because the adapter reads the groups field itself.
     */
    private void setGroups(ArrayList<ReportData> groups) {
        if (groups == null) {
            return;
        }
        this.groups = groups;
        if (getExpandableListAdapter() == null) {
            setListAdapter(new ReportAdapter());
        } else {
            ((ReportAdapter) getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable);
        database = new TallyReportDatabase(this);
        openingTotalView = findViewById(R.id.out_pay_totalopening);
        remainingTotalView = findViewById(R.id.out_pay_totalremaing);
        Drawable divider = getResources().getDrawable(R.drawable.line);
        getExpandableListView().setGroupIndicator(null);
        getExpandableListView().setDivider(divider);
        getExpandableListView().setChildDivider(divider);
        getExpandableListView().setDividerHeight(1);
        registerForContextMenu(getExpandableListView());
        // The list is filled after the view styling above is applied and before the totals are
        // queried.
        setGroups(loadGroups());

        String userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        String ledgergroup = getIntent().getExtras().getString("ledgergroup");
        String party = getIntent().getExtras().getString("party");
        // Column 0 is the total opening amount and column 1 the total remaining; each row
        // overwrites the views, so the last row's values show, and with no rows the layout text
        // stays.
        Cursor cs = database.queryPayablesSums(userId, ledgergroup, party, companyName);
        cs.moveToFirst();
        if (cs.getCount() > 0) {
            do {
                BigDecimal totalopening = new BigDecimal(cs.getDouble(0));
                BigDecimal totalremaing = new BigDecimal(cs.getDouble(1));
                DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                String openingtotalFormatte = myFormatter.format(totalopening);
                String remaingtotalFormatte = myFormatter.format(totalremaing);
                openingTotalView.setText(openingtotalFormatte);
                remainingTotalView.setText(remaingtotalFormatte);
            } while (cs.moveToNext());
        }
        cs.close();
    }

    /**
     * Every getGroupView and getChildView call inflates a fresh row and ignores the view passed in
     * for reuse.
     */
    private class ReportAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        ReportAdapter() {
            super();
            inflater = LayoutInflater.from(ExpandableListMain.this);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getEntries().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This only records the last child position asked for; the id returned is the position
            // itself.
            if (lastChildIndex != childPosition)
                lastChildIndex = childPosition;

            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View view, ViewGroup parent) {

            CompanyInfo entry = (CompanyInfo) getChild(groupPosition, childPosition);

            view = inflater.inflate(R.layout.childrow, parent, false);
            ((TextView) view.findViewById(R.id.dueontitle)).setText(entry.getDueOnLabel());

            ((TextView) view.findViewById(R.id.dueon)).setText(entry.getDueOn());

            ((TextView) view.findViewById(R.id.overduetitle)).setText(entry.getOverdueLabel());

            ((TextView) view.findViewById(R.id.overdue)).setText(entry.getOverdueDays());

            ((TextView) view.findViewById(R.id.invoicenotitle)).setText(entry.getInvoiceNoLabel());

            ((TextView) view.findViewById(R.id.invoiceno)).setText(entry.getInvoiceNo());
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose entry list is null reports zero children rather than throwing.
            return groups.get(groupPosition).getEntries() != null ? groups.get(groupPosition).getEntries().size() : 0;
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
        public long getGroupId(int groupPosition) {
            if (groupPosition == 2 && lastGroupIndex != 2) {
            }
            // The recorded value resets to -1 for position 0; the id returned is still the group
            // position.
            lastGroupIndex = groupPosition;

            if (lastGroupIndex == 0)
                lastGroupIndex = -1;

            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view,
                                 ViewGroup parent) {
            ReportData report = (ReportData) getGroup(groupPosition);
            view = inflater.inflate(R.layout.grouprow, parent, false);
            ((TextView) view.findViewById(R.id.outdate)).setText(report.getDate());


            ((TextView) view.findViewById(R.id.outrefno)).setText(report.getRefNo());


            ((TextView) view.findViewById(R.id.outopamt)).setText(report.getOpeningAmount());

            ((TextView) view.findViewById(R.id.outfinalblce)).setText(report.getBalance());
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Stable ids are declared even though ids are list positions, so they stay valid only
            // while groups is not reordered.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            // True when groups is null or empty, so the adapter reports empty before any data is
            // set.
            return groups == null || groups.isEmpty();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
