/*
 * Shows the account balance handed in through the accountBalance intent extra, with a paged list
 * of balance records fetched from the server 20 at a time. Pull-down reloads page 1 and replaces
 * the list. Pull-up asks for the page after the last loaded one and appends it, and isPullTo tells
 * handleResult which case applies. The title's right text opens CrashRecordActivity and the
 * withdraw text opens BalanceApplyActivity, each given the same balance string.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.AccountMoneyAdapter;
import com.mireno.life.bean.AccountMoneyBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.AccountBalanceParser;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.view.TitleView;

import org.apache.http.HttpEntity;

import java.util.ArrayList;

public class AccountBalanceActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView titleText, balanceText;
    private TitleView titleView;
    private AccountMoneyAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Rows from every page loaded so far; the adapter is handed this list after each successful
     * response.
     */
    private ArrayList<AccountMoneyBean> records = new ArrayList<AccountMoneyBean>();
    private String accountBalance;
    private View headerView;
    /**
     * True while the latest request is a pull-up, so handleResult appends rows and advances page
     * instead of clearing the list.
     */
    private boolean isPullTo = false;
    private final int pageSize = 20;
    /**
     * Last page whose response arrived. Pull-up requests page + 1, and this field only advances on
     * a code 4 result: with page 1, a pull-up asks for 2, and success sets page to 2.
     */
    private int page = 1;

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_account_balance);
    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public final void initListeners() {
        titleView = (TitleView) findViewById(R.id.about_titleView);
        titleText = (TextView) findViewById(R.id.mtitle_text);
        listView = (PullToRefreshListView) findViewById(R.id.accountincome_listview);
        headerView = getLayoutInflater().inflate(R.layout.balance_header_view, null);
        // The header goes in before setAdapter, an order older ListView versions require for
        // headers to show.
        listView.getRefreshableView().addHeaderView(headerView);
        balanceText = (TextView) headerView.findViewById(R.id.account_balance);
        adapter = new AccountMoneyAdapter(this);
        listView.setAdapter(adapter);
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);
        findViewById(R.id.bank_withdraw_text).setOnClickListener(this);
        titleText.setText("账户余额");

        listView.setMode(Mode.BOTH);
        // The proxy for (false, true) is the pull-up footer, so only its labels are customised;
        // Mode.BOTH enables both gestures.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.label_pull_up));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.label_loading));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.label_release_up));
        listView.setOnRefreshListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleResult(ResponseMessage response, Object data) {
        // Spinners are cleared for every result, including codes this screen does not handle.
        this.dismissProgress();
        listView.onRefreshComplete();

        if (response.code == 4) {
            ArrayList<AccountMoneyBean> accountMoneyBeans = (ArrayList<AccountMoneyBean>) data;

            // A pull-down result replaces the list; a pull-up result moves page forward to the
            // page just fetched.
            if (!isPullTo) {
                records.clear();
            } else {
                page++;
            }
            if (accountMoneyBeans.size() == 0) {
                if (isPullTo) {
                    Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
                }
            }

            // A missing or empty extra is shown as 0, and that 0 is also what the buttons pass on
            // to the next screens.
            if (accountBalance == null || accountBalance.length() == 0) {
                accountBalance = "0";
            }
            balanceText.setText(accountBalance);

            records.addAll(accountMoneyBeans);
            adapter.setBeans(records);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the spinners; page is left alone because it only advances after a successful pull-up.
     */
    @Override
    public final void handleError(ResponseMessage response, String msg) {
        super.handleError(response, msg);
        this.dismissProgress();
        listView.onRefreshComplete();
    }

    @Override
    public final void onResumed() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titlebar_leftbtn:
                handleBackPressed();
                break;
            case R.id.mtitlebar_rightText:
                intent = new Intent();
                intent.putExtra("accountBalance", accountBalance);
                intent.setClass(this, CrashRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.bank_withdraw_text:
                intent = new Intent(this, BalanceApplyActivity.class);
                intent.putExtra("accountBalance", accountBalance);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        accountBalance = intent.getStringExtra("accountBalance");
        this.showLoadingCancelable();
        requestPage(page);
    }

    /**
     * 下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        isPullTo = false;
        requestPage(page);
    }

    /**
     * 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullTo = true;
        // The page field is not changed here, so a failed load-more retries the same page next
        // time.
        requestPage(page + 1);
    }

    /**
     * The parameter shadows the page field; the request carries this page number and the fixed
     * page size.
     */
    private void requestPage(int page) {
        String url = new ShopRequests().buildUrl(AppConstants.accountBalanceUrl);
        HttpEntity params = ShopRequests.pagedRequest(page, pageSize);
        HttpHelper.postEntity(this, url, params, new AccountBalanceParser());
    }
}
