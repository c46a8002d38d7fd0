/*
 * Side navigation menu that turns taps on an expandable list into screen changes, the trading
 * login dialog, trading logout and application exit. onActivityCreated fills the list from
 * MenuListAdapter and registers this fragment for group and child clicks. onChildClick routes by
 * group and child index, either directly or through doAccountMenu, doOrderMenu and doAboutMenu,
 * and most screen changes end in goToFragment, which swaps the fragment in R.id.frame_main.
 * Several routes read the shared trading-login flag in Information, so the same index can open
 * different screens depending on that flag. doLoginTradingMenu lets other code refresh the menu
 * entries after the login state changes.
 */
package com.lorlalor.indocapital.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.activities.ActStartup;
import com.lorlalor.indocapital.activities.base.SMActivity;
import com.lorlalor.indocapital.adapters.MenuListAdapter;
import com.lorlalor.indocapital.dialogs.DialogLoginTrading;
import com.lorlalor.indocapital.fragments.about.FragmentAbout;
import com.lorlalor.indocapital.fragments.account.FragmentChangePassword;
import com.lorlalor.indocapital.fragments.account.FragmentChangePin;
import com.lorlalor.indocapital.fragments.account.FragmentFundWithdrawal;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.fragments.information.FragmentCharts;
import com.lorlalor.indocapital.fragments.information.FragmentCompanyProfile;
import com.lorlalor.indocapital.fragments.information.FragmentForex;
import com.lorlalor.indocapital.fragments.information.FragmentIndexCommodity;
import com.lorlalor.indocapital.fragments.information.FragmentJCICharts;
import com.lorlalor.indocapital.fragments.information.FragmentNews;
import com.lorlalor.indocapital.fragments.information.FragmentResearch;
import com.lorlalor.indocapital.fragments.orders.FragmentOrders;
import com.lorlalor.indocapital.fragments.orders.FragmentTrades;
import com.lorlalor.indocapital.fragments.portfolio.FragmentPortfolio;
import com.lorlalor.indocapital.fragments.scanner.FragmentBreakHighLow;
import com.lorlalor.indocapital.fragments.scanner.FragmentDisparity;
import com.lorlalor.indocapital.fragments.scanner.FragmentGapGoingUpDown;
import com.lorlalor.indocapital.fragments.scanner.FragmentGoldenDeathCross;
import com.lorlalor.indocapital.fragments.scanner.FragmentIchimoku;
import com.lorlalor.indocapital.fragments.scanner.FragmentOpenHighLow;
import com.lorlalor.indocapital.fragments.scanner.FragmentPriceAboveBelow;
import com.lorlalor.indocapital.fragments.scanner.FragmentSharplyRiseByVolume;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerActivity;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentForeignActivity;
import com.lorlalor.indocapital.fragments.summary.FragmentHistoricalPrice;
import com.lorlalor.indocapital.fragments.summary.FragmentStockRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentStockSummary;
import com.lorlalor.indocapital.fragments.trade.FragmentAllQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentBrokerQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentCompleteBook;
import com.lorlalor.indocapital.fragments.trade.FragmentLiveTrade;
import com.lorlalor.indocapital.fragments.trade.FragmentPersonalQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentRegionalIndices;
import com.lorlalor.indocapital.fragments.trade.FragmentStockWatch;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;

public class FragmentLeftMenu extends BaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener{

    /**
     * Assigned by ButterKnife in onCreateView from R.id.lv_menu; it is not private, so the
     * generated binding class can set it.
     */
    ExpandableListView mListView;
    private MenuListAdapter mAdapter;
    /**
     * Login dialog kept so that a second request made while it is still showing does not open
     * another one.
     */
    private DialogLoginTrading mDialog;
    /**
     * Last fragment handed to the frame by goToFragment; the duplicate check there reads the
     * frame, not this field.
     */
    private Fragment mCurrentFragment;

    public FragmentLeftMenu() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_left_menu, container, false);
        // Binding here ensures mListView exists before onActivityCreated uses it.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, because MenuListAdapter is built with getActivity().
        // After this, group-row taps reach onGroupClick and child-row taps reach onChildClick.
        mAdapter = new MenuListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Calls the activity's toggle before anything else, so it runs even when fragment is null or
     * is already shown; the cast requires the host to be an SMActivity.
     */
    private void goToFragment(Fragment fragment){
        ((SMActivity) getActivity()).toggle();
        if (fragment != null){
            // Skips the replacement when the frame already holds a fragment of the same class, so
            // choosing the current screen again keeps it instead of rebuilding it; for example,
            // choosing News twice leaves the first FragmentNews in place.
            Fragment shown = mFragmentManager.findFragmentById(R.id.frame_main);
            if (shown != null && fragment.getClass() == shown.getClass()){
                return;
            }
            mCurrentFragment = fragment;
            // A fresh transaction is begun for each switch because a committed FragmentTransaction
            // cannot be reused. replace removes whatever sits in R.id.frame_main, and commit
            // schedules the change rather than applying it at once.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            mFragmentTransaction.replace(R.id.frame_main, fragment).commit();
        }
    }

    /**
     * Asks for confirmation before logging out. OK opens ActStartup, closes this activity and then
     * ends the process with System.exit(0), while Cancel only dismisses the dialog. The same
     * dialog is built inline for group 8 in onGroupClick, so the two copies have to be kept alike
     * by hand.
     */
    public void doCloseProgram(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Logout?")
                    .setMessage("Are you sure want to logout?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The intent takes the application context from getActivity(), so the
                            // fragment must still be attached when OK is pressed.
                            startActivity(new Intent(getActivity().getApplicationContext(), ActStartup.class));
                            closeActivity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alDiag = builder.create();
            alDiag.show();
        }catch (Exception ex){

        }
    }

    /**
     * Groups 0 to 7 open child screens; group 6 is INFORMATION.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group 0 starts the trading login whatever child was tapped.
        if (groupPosition == 0) {
            System.out.println("Do login trading");
            doLoginTrading();

        }else if (groupPosition == 1) {
            // Group 1 children 0 to 6 open trading screens in list order; a position outside that
            // range falls through the switch and opens nothing.
            switch (childPosition) {
                case 0:
                    goToFragment(new FragmentLiveTrade());
                    break;

                case 1:
                    goToFragment(new FragmentCompleteBook());
                    break;

                case 2:
                    goToFragment(new FragmentPersonalQuote());
                    break;

                case 3:
                    goToFragment(new FragmentAllQuote());
                    break;

                case 4:
                    goToFragment(new FragmentBrokerQuote());
                    break;

                case 5:
                    goToFragment(new FragmentRegionalIndices());
                    break;

                case 6:
                    goToFragment(new FragmentStockWatch());
                    break;
            }

        } else if (groupPosition == 2) {
            // Group 2 children 0 to 5 open the summary screens, one per child index.
            switch (childPosition) {
                case 0:
                    goToFragment(new FragmentStockSummary());
                    break;

                case 1:
                    goToFragment(new FragmentStockRanking());
                    break;

                case 2:
                    goToFragment(new FragmentBrokerRanking());
                    break;

                case 3:
                    goToFragment(new FragmentBrokerActivity());
                    break;

                case 4:
                    goToFragment(new FragmentForeignActivity());
                    break;

                case 5:
                    goToFragment(new FragmentHistoricalPrice());
                    break;
            }

        } else if (groupPosition == 3) {
            // Group 3 children 0 to 7 open the scanner screens, one per child index.
            switch (childPosition) {
                case 0:
                    goToFragment(new FragmentBreakHighLow());
                    break;

                case 1:
                    goToFragment(new FragmentGoldenDeathCross());
                    break;

                case 2:
                    goToFragment(new FragmentSharplyRiseByVolume());
                    break;

                case 3:
                    goToFragment(new FragmentGapGoingUpDown());
                    break;

                case 4:
                    goToFragment(new FragmentPriceAboveBelow());
                    break;

                case 5:
                    goToFragment(new FragmentDisparity());
                    break;

                case 6:
                    goToFragment(new FragmentOpenHighLow());
                    break;

                case 7:
                    goToFragment(new FragmentIchimoku());
                    break;
            }

        } else if (groupPosition == 4) {
            // Account actions depend on the login state, so the child index is passed on and
            // interpreted in doAccountMenu.
            doAccountMenu(childPosition);

        } else if (groupPosition == 5) {
            // Index 5 is read as the order group while trading login is active and as the about
            // group otherwise, so this routing must match how MenuListAdapter lays out its groups
            // in each state.
            if (Information.getInformation().isLoginTrading()){
                doOrderMenu(childPosition);

            }else {
                doAboutMenu(childPosition);
            }
        } else if (groupPosition == 6) {
            // Positions 0 to 6 each map to one screen; index 1 opens FragmentJCICharts, separate
            // from FragmentCharts at index 0.
            switch (childPosition) {
                case 0:
                    goToFragment(new FragmentCharts());
                    break;
                case 1:
                    goToFragment(new FragmentJCICharts());
                    break;
                case 2:
                    goToFragment(new FragmentNews());
                    break;
                case 3:
                    goToFragment(new FragmentResearch());
                    break;
                case 4:
                    goToFragment(new FragmentCompanyProfile());
                    break;
                case 5:
                    goToFragment(new FragmentForex());
                    break;
                case 6:
                    goToFragment(new FragmentIndexCommodity());
                    break;
            }
        } else if (groupPosition == 7) {
            // Group 7 routes to the about entries whatever the login state, unlike group 5.
            doAboutMenu(childPosition);
        }
        // Returning false reports the child click as unhandled, so the list keeps its default
        // behaviour for it.
        return false;
    }

    /**
     * Handles group-row taps: group 0 opens the trading login and group 8 asks to log out.
     * Returning false lets ExpandableListView expand or collapse the tapped group as usual,
     * including groups 0 and 8.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition == 0) {
            doLoginTrading();

        } else if (groupPosition == 8) {
            // Same confirmation dialog and OK steps as doCloseProgram, but without its try/catch.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Logout?")
                    .setMessage("Are you sure want to logout?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity().getApplicationContext(), ActStartup.class));
                            closeActivity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alDiag = builder.create();
            alDiag.show();
        }

        return false;
    }

    /**
     * Child indices shift with the login state. When logged in, 0 is portfolio, 1 logs out of
     * trading, and 2 to 4 are password, PIN and fund withdrawal. When logged out, 0 opens the
     * login dialog and 1 to 3 are those same three screens. For example, child 2 opens
     * FragmentChangePassword when logged out but FragmentChangePin when logged in.
     */
    public void doAccountMenu(int childPosition){
        if (Information.getInformation().isLoginTrading()) {
            switch (childPosition) {
                case 0:
                    if (Information.getInformation().isLoginTrading()) {
                        goToFragment(new FragmentPortfolio());
                    } else {
                        Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    // The flag is cleared before ActMain.doLoginTradingMenu runs and before the
                    // logout is registered with MarketInfoThread. The MarketInfoScreen passed in
                    // ignores every callback, and this branch neither calls toggle nor changes the
                    // shown screen.
                    Information.getInformation().setLoginTrading(false);
                    ((ActMain) getActivity()).doLoginTradingMenu();
                    MarketInfoThread.getMarketInfoThread().registerLogoutTradingData(new MarketInfoScreen() {
                        @Override
                        public void receivedPacket(String _pPacketData) {

                        }

                        @Override
                        public void gotDisconnected() {

                        }

                        @Override
                        public void setConnected(boolean val) {

                        }

                        @Override
                        public void forceLogout() {

                        }

                        @Override
                        public void doShowTimer(String _pNumberLogin) {

                        }
                    });
                    break;

                case 2:
                    goToFragment(new FragmentChangePassword());
                    break;

                case 3:
                    goToFragment(new FragmentChangePin());
                    break;

                case 4:
                    goToFragment(new FragmentFundWithdrawal());
                    break;
            }
        } else {
            switch (childPosition) {
                case 0:
                    if (!Information.getInformation().isLoginTrading()) {
                        ((SMActivity) getActivity()).toggle();
                        // A new dialog is made only when none exists or the previous one has been
                        // dismissed, so repeated taps cannot stack login dialogs.
                        if (mDialog == null || !mDialog.isShowing()) {
                            mDialog = new DialogLoginTrading(getActivity(), this);
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mDialog.show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Already Login Trading.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    goToFragment(new FragmentChangePassword());
                    break;

                case 2:
                    goToFragment(new FragmentChangePin());
                    break;

                case 3:
                    goToFragment(new FragmentFundWithdrawal());
                    break;
            }
        }
    }

    /**
     * Children 0 to 4 open buy, sell, the order list, the trade list and portfolio; any other
     * index does nothing. Each case checks the trading login again and shows a toast instead of
     * switching when it is off. onChildClick calls this only while logged in, so the toast paths
     * matter only for other callers.
     */
    public void doOrderMenu(int childPosition){
        switch (childPosition) {
            case 0:
                if (Information.getInformation().isLoginTrading()) {
                    goToFragment(new FragmentBuy());
                } else {
                    Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                if (Information.getInformation().isLoginTrading()) {
                    goToFragment(new FragmentSell());
                } else {
                    Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                if (Information.getInformation().isLoginTrading()) {
                    goToFragment(new FragmentOrders());
                } else {
                    Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                if (Information.getInformation().isLoginTrading()) {
                    goToFragment(new FragmentTrades());
                } else {
                    Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                if (Information.getInformation().isLoginTrading()) {
                    goToFragment(new FragmentPortfolio());
                } else {
                    Toast.makeText(getActivity(), "Please Login Trading.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only child 0 is handled, opening FragmentAbout; any other index is ignored.
     */
    public void doAboutMenu(int childPosition){
        switch (childPosition) {
            case 0:
                goToFragment(new FragmentAbout());
                break;
        }
    }

    /**
     * Opens the trading login dialog only when the user is not already logged in. Unlike the
     * logged-out branch of doAccountMenu, it shows no toast when login is already active. toggle
     * runs before the dialog is shown, and any exception is printed rather than passed on.
     */
    public void doLoginTrading(){
        try {
            if (!Information.getInformation().isLoginTrading()) {
                ((SMActivity) getActivity()).toggle();
                if (mDialog == null || !mDialog.isShowing()) {
                    // The dialog is given this fragment, and mDialog is replaced only when the old
                    // one is absent or has been dismissed.
                    mDialog = new DialogLoginTrading(getActivity(), this);
                    // Touching outside cannot dismiss the dialog, and the transparent window
                    // background leaves only the dialog layout's own drawing visible.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the menu entries for the current login state. The work is posted to mHandler, so
     * it runs later on that handler's thread rather than inside the caller. notifyDataSetChanged
     * follows the adapter change so that the ExpandableListView redraws with the updated entries.
     */
    public void doLoginTradingMenu() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.doLoginTradingMenu();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception ex){

        }
    }

}
