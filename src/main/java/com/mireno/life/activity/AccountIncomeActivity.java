/*
 * Shows income records for one day, week or month, along with a running total and the cumulative
 * income passed in through the accountIncome extra. periodType picks the unit and calendar holds
 * the date being viewed. The right title text cycles day to week to month to day and resets
 * calendar to now, while the prev and next buttons move it by one unit. Each change recomputes
 * startDate and endDate for the request and the dotted labels for display, clears the list, and
 * requests page 1. Pull-down reloads the first page and pull-up appends the next, with isPull
 * telling handleResult whether to replace or append.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.AccountMoneyAdapter;
import com.mireno.life.bean.AccountMoneyBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.AccountMoneyListCallback;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.DateUtils;
import com.mireno.life.view.TitleView;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AccountIncomeActivity extends BaseActivity implements
        OnRefreshListener2<ListView> {

    /** 标题 */
    private TextView titleText;
    /** 日月周切换 */
    private TextView switchText;
    /** 累计收入 */
    private TextView incomeText;
    /** 当前日期/周/月 */
    private TextView dateText;
    /** 收益合计 */
    private TextView totalText;
    /**
     * Shows the (start - end) labels; it is visible only in week mode, since the day and month
     * branches hide it.
     */
    private TextView rangeText;
    /** 切换到上一个时段 */
    private Button prevButton;
    /** 切换到下一个时段 */
    private Button nextButton;
    private TitleView titleView;
    /**
     * Date the current period is built around; it is reset to now on every mode switch and shifted
     * by prev and next.
     */
    private Calendar calendar;
    private AccountMoneyAdapter adapter;
    private PullToRefreshListView listView;

    /** 0=月 1=周 2=日 */
    private int periodType = 2;
    /**
     * Request range in yyyy-MM-dd form. Both hold today's date until a mode switch or shift
     * changes them, and they are always equal in day mode.
     */
    private String startDate = "", endDate = "";
    /**
     * 开始、结束日期
     */
    private String startLabel = "", endLabel = "";
    /**
     * Page to request; pull-up increments it before sending, and handleError undoes that on
     * failure.
     */
    private int page = 1;
    /**
     * True when the latest request is a pull-up, so its results are appended and added to total
     * rather than replacing them.
     */
    private boolean isPull = false;
    /**
     * Sum of the totalincome value taken from the first record of each loaded page.
     */
    private double total = 0;
    private ArrayList<AccountMoneyBean> records = new ArrayList<AccountMoneyBean>();

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_account_income);
    }

    @Override
    public final void initData() {
        // requestPage sends startDate and endDate, which initListeners sets to today; before that
        // they are empty strings.
        this.showLoadingCancelable();
        requestPage();
    }

    @Override
    public final void initListeners() {
        calendar = Calendar.getInstance();
        titleView = (TitleView) findViewById(R.id.accountincome_titleView);
        titleText = (TextView) findViewById(R.id.mtitle_text);
        switchText = (TextView) findViewById(R.id.mtitlebar_rightText);
        listView = (PullToRefreshListView) findViewById(R.id.accountincome_listview);

        View headerView = getLayoutInflater().inflate(R.layout.income_header_view, null);
        incomeText = (TextView) headerView.findViewById(R.id.id_accountIncome);
        dateText = (TextView) headerView.findViewById(R.id.id_text_date);
        totalText = (TextView) headerView.findViewById(R.id.id_text_total);
        rangeText = (TextView) headerView.findViewById(R.id.id_text_range);
        prevButton = (Button) headerView.findViewById(R.id.id_button_prev);
        nextButton = (Button) headerView.findViewById(R.id.id_button_next);
        // The header is added before setAdapter, as older ListView versions require.
        listView.getRefreshableView().addHeaderView(headerView);
        adapter = new AccountMoneyAdapter(this);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        String accountIncome = intent.getStringExtra("accountIncome");
        incomeText.setText(accountIncome);
        // The screen starts in day mode (periodType 2), where the range line is hidden.
        rangeText.setVisibility(View.INVISIBLE);

        // The dotted labels are for display and the dashed dates are for the request; both start
        // at today.
        startLabel = DateUtils.formatDate(new Date(), "yyyy.MM.dd");
        endLabel = DateUtils.formatDate(new Date(), "yyyy.MM.dd");
        startDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        endDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");

        rangeText.setText("(" + startLabel + " - " + endLabel + ")");
        // The header date starts as today in yyyy-MM-dd form, matching day mode.
        dateText.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        titleView.setLeftBtnClick(this);
        titleText.setText("累计收入");
        switchText.setText("切换到周");
        switchText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        listView.setMode(Mode.BOTH);
        // Only the pull-up footer labels are customised; Mode.BOTH enables both pull directions.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.label_pull_up));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.label_loading));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.label_release_up));
        listView.setOnRefreshListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleResult(ResponseMessage response, Object data) {
        this.dismissProgress();
        // Spinners stop for every result, including codes this screen ignores.
        listView.onRefreshComplete();

        if (response.code == 5) {
            ArrayList<AccountMoneyBean> accountMoneyBeans = (ArrayList<AccountMoneyBean>) data;

            // A fresh query replaces the rows and restarts the total; a pull-up keeps both and
            // adds to them.
            if (!isPull) {
                records.clear();
                total = 0;
            }
            records.addAll(accountMoneyBeans);
            if (accountMoneyBeans.size() > 0) {
                try {
                    // Only the first record's totalincome counts for each page: if page 1 starts
                    // with 12.5 and page 2 with 3, total becomes 15.5. A value that does not parse
                    // is logged and leaves total unchanged.
                    total += Double.parseDouble(accountMoneyBeans.get(0).totalincome);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                if (isPull) {
                    Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
                }
            }

            // Concatenation uses Double's string form, so zero shows as 0.0 and 15.5 shows as
            // 15.5.
            totalText.setText(total + "");
            adapter.setBeans(records);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void handleError(ResponseMessage response, String msg) {
        super.handleError(response, msg);
        this.dismissProgress();
        listView.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh so the next pull-up retries the same page;
        // the page > 1 check keeps it at least 1.
        if (response.code == 5 && isPull && page > 1) {
            page--;
        }
    }

    @Override
    public final void onResumed() {

    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Clears the rows and total and notifies the adapter, so rows from the previous period
     * disappear before the new request returns.
     */
    private void resetQuery() {
        page = 1;
        isPull = false;
        total = 0;
        records.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_leftbtn:
                handleBackPressed();
                break;
            case R.id.mtitlebar_rightText:
                // Modes cycle 2 (day) to 1 (week) to 0 (month) and back to 2; the button text
                // names the mode that comes next.
                resetQuery();
                if (periodType == 0) {
                    // Switching to day mode shows today; the request dates come from a new Date,
                    // which matches the freshly reset calendar.
                    calendar = Calendar.getInstance();
                    periodType = 2;
                    switchText.setText("切换到周");
                    rangeText.setVisibility(View.INVISIBLE);
                    calendar.getTime();
                    startLabel = DateUtils.formatDate(new Date(), "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(new Date(), "yyyy.MM.dd");
                    startDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM-dd"));

                } else if (periodType == 1) {
                    calendar = Calendar.getInstance();
                    periodType = 0;
                    switchText.setText("切换到日");
                    rangeText.setVisibility(View.INVISIBLE);
                    Date dt = calendar.getTime();
                    // Month mode spans DateUtils' first and last day of the current month.
                    startDate = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy.MM.dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM"));
                } else if (periodType == 2) {
                    calendar = Calendar.getInstance();
                    periodType = 1;
                    switchText.setText("切换到月");
                    rangeText.setVisibility(View.VISIBLE);
                    Date dt = calendar.getTime();
                    // Week mode spans DateUtils' Monday and Sunday for today's week and labels the
                    // header with the week number.
                    startDate = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy.MM.dd");
                    dateText.setText("第"
                            + DateUtils.getWeekOfYear(calendar)
                            + "周");
                }
                rangeText.setText("(" + startLabel + " - " + endLabel + ")");
                // These repeat what resetQuery already set, so the new period starts from page 1
                // as a fresh query.
                isPull = false;
                page = 1;
                this.showLoadingCancelable();
                requestPage();
                break;
            case R.id.id_button_prev:
                resetQuery();
                if (periodType == 0) {
                    // Calendar.add clamps the day when the target month is shorter: March 31 minus
                    // one month gives the last day of February.
                    calendar.add(Calendar.MONTH, -1);

                    Date dt = calendar.getTime();
                    startDate = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy.MM.dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM"));

                } else if (periodType == 1) {
                    // Moves back seven days; the range is then rebuilt from that date's Monday and
                    // Sunday.
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);

                    Date dt = calendar.getTime();
                    startDate = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy.MM.dd");
                    dateText.setText("第"
                            + DateUtils.getWeekOfYear(calendar)
                            + "周");
                } else if (periodType == 2) {
                    // The default lenient Calendar rolls over: on January 1 this sets day 0, which
                    // becomes December 31 of the previous year.
                    int day = calendar.get(Calendar.DAY_OF_YEAR) - 1;
                    calendar.set(Calendar.DAY_OF_YEAR, day);

                    Date dt = calendar.getTime();
                    startLabel = DateUtils.formatDate(dt, "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(dt, "yyyy.MM.dd");
                    startDate = DateUtils.formatDate(dt, "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(dt, "yyyy-MM-dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM-dd"));
                }
                // Day and month modes also set this text, even though the line stays hidden in
                // those modes.
                rangeText.setText("(" + startLabel + " - " + endLabel + ")");
                this.showLoadingCancelable();
                requestPage();
                break;
            case R.id.id_button_next:
                resetQuery();
                if (periodType == 0) {
                    // Moving forward from January 31 lands on the last day of February, since add
                    // clamps to the month length.
                    calendar.add(Calendar.MONTH, 1);

                    Date dt = calendar.getTime();
                    startDate = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getMonthStart(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils
                            .formatDate(DateUtils.getMonthEnd(dt), "yyyy.MM.dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM"));
                } else if (periodType == 1) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);

                    Date dt = calendar.getTime();
                    startDate = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy-MM-dd");
                    startLabel = DateUtils.formatDate(DateUtils.getWeekMonday(dt),
                            "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(DateUtils.getWeekSunday(dt),
                            "yyyy.MM.dd");
                    dateText.setText("第"
                            + DateUtils.getWeekOfYear(calendar)
                            + "周");
                } else if (periodType == 2) {
                    // On the last day of the year the day number goes one past the end, and the
                    // lenient Calendar carries it into January 1 of the next year.
                    int day = calendar.get(Calendar.DAY_OF_YEAR) + 1;
                    calendar.set(Calendar.DAY_OF_YEAR, day);

                    Date dt = calendar.getTime();
                    startLabel = DateUtils.formatDate(dt, "yyyy.MM.dd");
                    endLabel = DateUtils.formatDate(dt, "yyyy.MM.dd");
                    startDate = DateUtils.formatDate(dt, "yyyy-MM-dd");
                    endDate = DateUtils.formatDate(dt, "yyyy-MM-dd");
                    dateText.setText(DateUtils.formatCalendar(calendar,
                            "yyyy-MM-dd"));
                }
                rangeText.setText("(" + startLabel + " - " + endLabel + ")");
                this.showLoadingCancelable();
                requestPage();
                break;
        }
    }

    /**
     * 下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        isPull = false;
        requestPage();
    }

    /**
     * 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page moves forward before the request, and a failed response moves it back in
        // handleError.
        page++;
        isPull = true;
        requestPage();
    }

    /**
     * 按日期范围请求收入流水
     */
    private void requestPage() {
        // Posts the current date range and page number; handleResult only processes code 5
        // results.
        String url = new ShopRequests().buildUrl(AppConstants.accountIncomeUrl);
        HttpEntity params = ShopRequests.dateRangeRequest(startDate, endDate, page);
        HttpHelper.postEntity(this, url, params, new AccountMoneyListCallback());
    }
}
