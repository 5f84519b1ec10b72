/*
 * Shows a supplier's products split by tag: a horizontally scrolling strip of tag labels sits
 * above a ViewPager with one PurchaseProductFragment per tag, and a popup list offers the same
 * tags. initListeners binds the views and posts the tag request for the "sid" extra. handleResult
 * then rebuilds the strip, and initPager builds the fragments, so the tags list, the strip
 * children and the fragments share the same indexes. onTagSelected, selectTag and scrollToTag keep
 * the pager, the strip, the Tag isSelected flags and the popup adapter in step. The cart badge
 * follows the application's hot-product count and is refreshed on ConfigHolder events.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.TabPagerAdapter;
import com.mireno.life.adapter.TagListAdapter;
import com.mireno.life.adapter.TagSelectListener;
import com.mireno.life.bean.Tag;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.fragment.PurchaseProductFragment;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.TagListCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.view.ColumnHorizontalScrollView;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class PurchaseStorehouseActivity extends BaseActivity implements TagSelectListener {

	private TitleView titleView;
	private ImageView cartButton;
	private TextView cartCountText;
	private RelativeLayout tagBar;
	private ColumnHorizontalScrollView tagScrollView;
	public ImageView scrollLeftButton, scrollRightButton;
	LinearLayout tagContainer;
	private View anchorView;
	ViewPager viewPager;

	/**
	 * One fragment per tag, in tag order, so index i here matches tags.get(i) and strip child i.
	 */
	ArrayList<PurchaseProductFragment> fragments = new ArrayList<PurchaseProductFragment>();
	private TabPagerAdapter pagerAdapter;
	private String supplyId;
	/**
	 * Replaced wholesale by each tag response; selectTag mutates the isSelected flag of its
	 * elements.
	 */
	private ArrayList<Tag> tags = new ArrayList<Tag>();
	private int tagIndex;
	private String alias;

	/**
	 * Index of the selected page; starting at 0 makes the first strip label selected and the first
	 * fragment load in initPager.
	 */
	int currentIndex = 0;
	/**
	 * Set in initData from the display metrics and used by scrollToTag to center the chosen label.
	 */
	private int screenWidth = 0;
	private ListView tagListView;
	private PopupWindow tagPopup;
	private TagListAdapter tagMenuAdapter;

	/**
	 * Installed on the pager in initPager; it holds a reference back to this activity.
	 */
	public OnPageChangeListener pageChangeListener = new PurchaseStorehousePageChangeListener(this);
	ImageView menuButton;

	@Override
	public final void initViews() {
		setContentView(R.layout.purchase_storehouse_activity);
	}

	@Override
	public final void onTagSelected(int index) {
		// Restores the "up" arrow that the menu click swapped to "down" while the popup was open.
		menuButton.setImageResource(R.drawable.ic_menu_up);
		// The popup is created lazily on the first menu click, so it may still be null here.
		if (tagPopup != null && tagPopup.isShowing()) {
			tagPopup.dismiss();
		}
		viewPager.setCurrentItem(index);
		currentIndex = index;
		scrollToTag(index);
		selectTag(index);
		Log.e("fuheqing", "page b:" + index);
		// The loading indicator is shown only when loadIfEmpty returns true, so returning to a
		// page that gives false shows no spinner.
		boolean loading = fragments.get(index).loadIfEmpty();
		if (loading) {
			Log.e("fuheqing", "page a:" + index);
			showLoading();
		}
	}

	/**
	 * Marks only the tag at index as selected and clears the rest; an index outside the list
	 * leaves every tag cleared. The popup adapter, once created, is notified so an open list
	 * redraws.
	 */
	void selectTag(int index) {
		for (int i = 0; i < tags.size(); i++) {
			Tag bean = tags.get(i);
			if (i == index) {
				bean.isSelected = true;
			} else {
				bean.isSelected = false;
			}
		}
		if (tagMenuAdapter != null) {
			tagMenuAdapter.notifyDataSetChanged();
		}
	}

	final void scrollToTag(int index) {
		currentIndex = index;
		for (int i = 0; i < tagContainer.getChildCount(); i++) {
			View checkView = tagContainer.getChildAt(index);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centers the label on screen: with left 600, width 200 and a 1080-pixel screen,
			// scrollX = 600 + 100 - 540 = 160.
			int scrollX = left + width / 2 - screenWidth / 2;
			tagScrollView.smoothScrollTo(scrollX, 0);
		}
		// Only the child at index ends up selected, so the strip shows a single highlighted label.
		for (int i = 0; i < tagContainer.getChildCount(); i++) {
			tagContainer.getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * Each fragment receives its tag id as a string plus the supplier id through its arguments
	 * bundle.
	 */
	private void initPager() {
		int size = tags.size();
		for (int i = 0; i < size; i++) {
			PurchaseProductFragment fragment = new PurchaseProductFragment();
			Bundle b = new Bundle();
			b.putString("tagId", tags.get(i).id + "");
			b.putString("supplyId", supplyId);
			fragment.setArguments(b);

			fragments.add(fragment);
		}
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive instead of recreating them
		// on every swipe.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(pageChangeListener);
		selectTag(0);
		// Loads the first page straight away; the isEmpty check keeps an empty tag list from
		// failing on get(0).
		if (currentIndex == 0 && !fragments.isEmpty()) {
			showLoading();
			fragments.get(currentIndex).loadIfEmpty();
		}
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {
		// A response with code 59 is read as the tag list; other codes are ignored here.
		if (message.code == 59) {
			ArrayList<Tag> responseTags = (ArrayList<Tag>) data;
			dismissLoading();
			tags = responseTags;
			// Old labels are removed first, so the strip holds exactly one TextView per tag in the
			// new list.
			tagContainer.removeAllViews();
			tagScrollView.setParam(PurchaseStorehouseActivity.this, screenWidth, tagContainer, scrollLeftButton,
					scrollRightButton, null, tagBar);
			int count = tags.size();
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = 0;
				params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.tag_selector_margin);
				TextView tag = (TextView) View.inflate(PurchaseStorehouseActivity.this, R.layout.tag_selector, null);
				// Each label's view id equals its position in tags.
				tag.setId(i);
				tag.setText(tags.get(i).name);
				if (currentIndex == i) {
					tag.setSelected(true);
				}
				tag.setOnClickListener(new PurchaseStorehouseTabClickListener(this));
				tagContainer.addView(tag, i, params);
			}
			// Builds the fragments only after the labels exist, so strip and pager indexes line
			// up.
			initPager();
		}
	}

	@Override
	public final void handleError(ResponseMessage message, String error) {
		super.handleError(message, error);
	}

	@Override
	public final void handleEvent(Object event) {
		if (event instanceof ConfigHolder) {
			refreshCartBadge();
		}
	}

	/**
	 * A positive count shows both the cart image and its number, e.g. 3 shows "3"; zero or less
	 * hides both.
	 */
	private void refreshCartBadge() {
		int count = LiftApplication.getInstance().getHotProductCount();
		if (count > 0) {
			cartCountText.setVisibility(View.VISIBLE);
			cartButton.setVisibility(View.VISIBLE);
			cartCountText.setText(String.valueOf(count));
		} else {
			cartCountText.setVisibility(View.GONE);
			cartButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void initData() {
		tagIndex = getIntent().getIntExtra("tag_index", 0);
		// The screen width in pixels is the reference for centering labels in scrollToTag.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);

		cartButton = (ImageView) findViewById(R.id.cart_badge_image);
		cartButton.setOnClickListener(this);
		cartCountText = (TextView) findViewById(R.id.cart_badge_count);
		tagScrollView = (ColumnHorizontalScrollView) findViewById(R.id.tag_scroll_view);
		tagContainer = (LinearLayout) findViewById(R.id.tag_container);
		tagBar = (RelativeLayout) findViewById(R.id.tag_bar);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		scrollLeftButton = (ImageView) findViewById(R.id.tag_left_arrow);
		scrollRightButton = (ImageView) findViewById(R.id.tag_right_arrow);
		menuButton = (ImageView) findViewById(R.id.moretags_button);
		menuButton.setOnClickListener(this);
		anchorView = findViewById(R.id.anchor_view);

		// Sets the badge once at start, before any ConfigHolder event arrives.
		refreshCartBadge();

		supplyId = getIntent().getStringExtra("sid");
		alias = getIntent().getStringExtra("alias");
		titleView.setTitle(alias);
		// The indicator stays up until a code-59 result calls dismissLoading.
		showLoading();
		HttpHelper.postEntity(PurchaseStorehouseActivity.this,
				new ProductRequestBuilder().buildUrl(AppConstants.supplyProProductCategoryUrl),
				ProductRequestBuilder.listProductsBySupplier(supplyId), new TagListCallback());
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_right_text_value:
			intent.setClass(this, PurchaseSearchActivity.class);
			intent.putExtra("supplyId", supplyId);
			startActivity(intent);
			break;
		case R.id.moretags_button:
			// The popup and its list are built once and reused, but the adapter is rebuilt on
			// every open from the current tags, so it shows the latest list and selection.
			if (tagPopup == null) {
				View tagPopupView = getLayoutInflater().inflate(R.layout.popup_tag_menu, null);
				tagListView = (ListView) tagPopupView.findViewById(R.id.tag_menu_list);
				tagPopup = new PopupWindow(tagPopupView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			}
			tagMenuAdapter = new TagListAdapter(PurchaseStorehouseActivity.this, tags, this);
			tagListView.setAdapter(tagMenuAdapter);
			menuButton.setImageResource(R.drawable.ic_menu_down);
			tagPopup.setFocusable(true);
			tagPopup.setOutsideTouchable(true);
			// With focusable and outside-touchable set, a background drawable lets touches outside
			// the popup dismiss it.
			tagPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			tagPopup.showAsDropDown(anchorView);
			tagPopup.setOnDismissListener(new PurchaseStorehousePopupDismissListener(this));
			break;
		case R.id.cart_badge_image:
			intent.setClass(PurchaseStorehouseActivity.this, ShopCarActivity.class);
			startActivity(intent);
			// Opening the cart also finishes this activity, unlike the search button, which keeps
			// it on the back stack.
			finish();
			break;
		case R.id.title_left_btn:
			goBack();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
