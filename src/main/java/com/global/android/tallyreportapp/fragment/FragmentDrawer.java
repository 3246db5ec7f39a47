/*
 * Inflates the navigation drawer menu and registers this fragment as click listener on seven rows.
 * The view id of whichever row is tapped goes to the StatusCallback given to setItemListener, and
 * the host decides what each entry does. setUp attaches an ActionBarDrawerToggle to the host's
 * DrawerLayout and toolbar. That toggle refreshes the options menu when the drawer opens or closes
 * and fades the toolbar while the drawer slides.
 */
package com.global.android.tallyreportapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.callback.StatusCallback;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    /**
     * Created in setUp, and null until setUp has been called.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    View rootView;
    TextView tallyLoginIdText,selectCmpNameText,syncDataText,dashboardText,graphText,offlineLoginText,menuText,logoutText;
    ImageView selectCmpIcon,syncDataIcon,profileIcon,dashboardIcon,graphIcon, offlineLoginIcon,logoutIcon;
    LinearLayout selectCmpLayout,syncDataLayout,dashboardLayout,graphLayout,offlineLoginLayout,logoutLayout,aboutLayout;

    /**
     * Must be set through setItemListener before any row is tapped, since onClick calls it without
     * a null check.
     */
    private StatusCallback itemListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raw_drawer,container,false);
        tallyLoginIdText = rootView.findViewById(R.id.tallyloignid);

        selectCmpLayout = rootView.findViewById(R.id.selectcmp);
        selectCmpIcon = rootView.findViewById(R.id.selectcmp_img);
        selectCmpNameText = rootView.findViewById(R.id.selectcmp_name);

        syncDataLayout = rootView.findViewById(R.id.ll_drawer_syncdata);
        syncDataIcon = rootView.findViewById(R.id.iv_drawer_syncdata);
        syncDataText = rootView.findViewById(R.id.txt_drawer_syncdata);

        dashboardIcon = rootView.findViewById(R.id.iv_drawer_dashboard);
        dashboardText = rootView.findViewById(R.id.txt_drawer_dashboard);
        dashboardLayout = rootView.findViewById(R.id.ll_drawer_dashboard);

        graphIcon = rootView.findViewById(R.id.iv_drawer_graph);
        graphText = rootView.findViewById(R.id.txt_drawer_graph);
        graphLayout = rootView.findViewById(R.id.ll_drawer_graph);

        offlineLoginIcon = rootView.findViewById(R.id.iv_drawer_offlinelogin);
        offlineLoginText = rootView.findViewById(R.id.txt_drawer_offlinelogin);
        offlineLoginLayout = rootView.findViewById(R.id.ll_drawer_offlinelogin);

        profileIcon = rootView.findViewById(R.id.iv_drawer_my_profile);
        menuText = rootView.findViewById(R.id.txt_drawer_menu);
        aboutLayout = rootView.findViewById(R.id.ll_drawer_about);

        logoutIcon = rootView.findViewById(R.id.iv_drawer_logout);
        logoutText = rootView.findViewById(R.id.txt_drawer_logout);
        logoutLayout = rootView.findViewById(R.id.ll_drawer_logout);

        // All seven rows share this fragment as listener; onClick tells them apart by view id.
        selectCmpLayout.setOnClickListener(this);
        syncDataLayout.setOnClickListener(this);
        dashboardLayout.setOnClickListener(this);
        graphLayout.setOnClickListener(this);
        offlineLoginLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        // The value from GlobalClass.getLoginId() is what this view shows as the login id.
        tallyLoginIdText.setText(GlobalClass.getLoginId());
        return rootView;
    }



    /**
     * Must be called once the host activity has its views, because it looks up fragmentId there;
     * that container view then replaces the rootView from onCreateView.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar){
        rootView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Makes the host rebuild its options menu for the drawer's new state; the close
                // handler below does the same.
                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 when closed to 1 when open, so toolbar alpha goes from 1
                // down to 0.5; half open gives 0.75.
                toolbar.setAlpha(1-slideOffset/2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }
        };
        // The toggle receives the drawer's open, close and slide events through this listener.
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout's queued work, letting the toggle
        // indicator match the drawer's settled open or closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public void setItemListener(StatusCallback listener) {
        this.itemListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the seven listed ids are forwarded, and any other id is ignored. The callback gets
        // the raw view id, so the host must compare it against these same R.id values.
        switch (v.getId()){
            case R.id.selectcmp:
            case R.id.ll_drawer_syncdata:
            case R.id.ll_drawer_dashboard:
            case R.id.ll_drawer_graph:
            case R.id.ll_drawer_offlinelogin:
            case R.id.ll_drawer_about:
            case R.id.ll_drawer_logout:
                itemListener.onResult(v.getId());
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
