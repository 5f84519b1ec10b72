/*
 * Lists purchase records on three swipeable pages, each a PurchaseRecordFragment given status 0, 1
 * or 2 and paired with one of three TabHost tabs. initData uses the tabHost and viewPager that
 * initListeners looks up, so those views must be found first. Swiping a page sets the tab and
 * picking a tab sets the page, which keeps the two on the same index. Lists are cleared when an
 * enabled FormField event arrives, and the current list is reloaded when a screen started with
 * request code 100 returns.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TabHost;

import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.adapter.FragmentTabAdapter;
import com.mireno.life.event.FormField;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.fragment.PurchaseRecordFragment;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class PurchaseRecordActivity extends BaseActivity implements OnPageChangeListener, TabHost.OnTabChangeListener {

    private TitleView titleView;
    private TabHost tabHost;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<PurchaseRecordFragment> fragments;
    /**
     * Index of the tab and page shown first; when it is 0, initData also starts that page's load.
     */
    private int currentTab = 0;

    @Override
    public final void initViews() {
        this.setContentView(R.layout.activity_purchase_records);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object obj) {
        // NOT USED
    }

    @Override
    public final void handleEvent(Object message) {
        // Clears all three lists, so it assumes initData has already filled fragments with three
        // entries.
        if (message instanceof FormField) {
            FormField field = (FormField) message;
            if (field.enabled) {
                fragments.get(0).resetList();
                fragments.get(1).resetList();
                fragments.get(2).resetList();
            }
        }
    }

    @Override
    public final void initData() {
        // tab数据
        fragments = new ArrayList<PurchaseRecordFragment>();
        // The order of the add calls below gives each fragment its page index, which must match
        // the order of the tabs added afterwards.
        PurchaseRecordFragment waitReceivedFragment = new PurchaseRecordFragment();
        // Each fragment is given the record status it lists: 0 to confirm, 1 confirmed, 2 cancelled.
        waitReceivedFragment.setStatus(0);
        PurchaseRecordFragment receivedFragment = new PurchaseRecordFragment();
        receivedFragment.setStatus(1);
        PurchaseRecordFragment cancelledFragment = new PurchaseRecordFragment();
        cancelledFragment.setStatus(2);
        fragments.add(waitReceivedFragment);
        fragments.add(receivedFragment);
        fragments.add(cancelledFragment);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // With only three pages, a limit of 3 keeps every page retained instead of letting the
        // pager drop off-screen ones.
        viewPager.setOffscreenPageLimit(3);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.order_wait_confirmed)).setIndicator(getLayoutInflater().inflate(R.layout.tab_indicator_left, null)).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.order_confirmed)).setIndicator(getLayoutInflater().inflate(R.layout.tab_indicator_center, null)).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.order_cancelled)).setIndicator(getLayoutInflater().inflate(R.layout.tab_indicator_right, null)).setContent(android.R.id.tabcontent));
        // The tab is selected before the change listener is registered, so this first selection
        // does not call onTabChanged.
        tabHost.setCurrentTab(currentTab);
        tabHost.setOnTabChangedListener(this);
        viewPager.setCurrentItem(currentTab);
        // Only the first page loads here; the other pages start loading in onPageSelected when the
        // user first reaches them.
        if (currentTab == 0) {
            showLoading();
            fragments.get(currentTab).loadIfEmpty();
        }
    }

    @Override
    public final void initListeners() {
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftBtnClick(this);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        viewPager = (ViewPager) findViewById(R.id.pager);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return for request 100 clears the current tab's list
        // and loads it again.
        if (requestCode == 100) {
            showLoading();
            fragments.get(tabHost.getCurrentTab()).resetList();
            fragments.get(tabHost.getCurrentTab()).loadIfEmpty();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imagebutton:
                handleBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabHost.setCurrentTab(position);
        Logger.log(TAG, "onPageSelected:position=" + position);
        // The spinner is shown only when loadIfEmpty returns true, so going back to a page that
        // already has rows shows no spinner.
        if (fragments.get(position).loadIfEmpty()) {
            showLoading();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab index is used instead of tabId because pages are addressed by position, in the
        // same order the tabs were added.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
        Logger.log(TAG, "onTabChanged:tabId=" + tabId);
    }
}
