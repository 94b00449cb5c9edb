/*
 * Hosts the transaction receipt fragment under a toolbar and sends the toolbar's e-mail action to
 * it. The fragment is created once, with this screen's intent extras as its arguments; after
 * recreation the restored fragment is found again, so summaryFragment always points at the
 * fragment on screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Shows the receipt of a finished refill or purchase (CompletedTransactionSummaryFragment, which
 * gets this screen's extras as its arguments); the e-mail action sends it.
 */
public class CompletedTransactionSummaryActivity extends BaseUIActivity {

    private CompletedTransactionSummaryFragment summaryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.transaction_summary_title));
        if (savedInstanceState == null) {
            summaryFragment = new CompletedTransactionSummaryFragment();
            summaryFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, summaryFragment).commit();
        } else {
            // The fragment manager restores the fragment by itself on recreation, so adding a new
            // one here would stack two.
            summaryFragment = (CompletedTransactionSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The e-mail item must already be in the menu that super filled; only this screen makes it
        // visible.
        menu.findItem(R.id.actionbar_email).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionbar_email) {
            summaryFragment.sendEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
