/*
 * Lets a shop withdraw its balance to a bound bank account. The balance comes from an account-info
 * request made at start. Each time the screen is shown, onStart rebuilds the masked bank text and
 * the phone number from BankAccountActivity's static account and the stored shop details.
 * Withdrawing needs an SMS code: sending one starts a countdown, and the withdraw button checks
 * the amount, balance, account and code before a confirmation dialog opens. drawCash then posts
 * the amount together with the code.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.BankAccountBean;
import com.mireno.life.bean.CashAccountInfoBean;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.CashAccountCallback;
import com.mireno.life.parser.DrawCashCallback;
import com.mireno.life.request.AccountRequest;
import com.mireno.life.request.ApiRequest3;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.ConfirmDialog;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

public class BalanceApplyActivity extends BaseActivity {

	/**
	 * 标题
	 */
	private TitleView titleView;
	
	/**
	 * 余额数字
	 */
	private TextView balanceText;
	
	/**
	 * 要提现的余额数字
	 */
	private EditText amountEdit;
	
	/**
	 * 绑定的手机号码文字
	 */
	private TextView mobileText;
	
	/**
	 * 绑定的银行信息文字
	 */
	private TextView bankInfoText;
	
	/**
	 * 验证码
	 */
	private EditText codeEdit;
	
	/**
	 * 发送短信按钮
	 */
	Button btnSendCode;
	
	/**
	 * 提现按钮
	 */
	private Button btnWithdraw;

	/**
	 * 倒计时文字显示
	 */
	TextView tvCountdown;

	/**
	 * 短信验证码计数器
	 */
	private BalanceApplyCountdown countDownTimer;

	/**
	 * 绑定的银行信息
	 */
	private String bankInfo;

	/**
	 * 账户余额
	 */
	private String balance;

	/**
	 * 输入的提现金额
	 */
	String amountInput;

	/**
	 * 验证码
	 */
	private String codeInput=null;

	/**
	 * 提现确认弹窗
	 */
	Dialog confirmDialog;

	/**
	 * 解析金额文字，无法解析时返回0
	 */
	private static double parseAmount(String text) {
		// Any parse failure becomes 0, including null text, since Double.parseDouble throws a
		// RuntimeException for it. For example, "12.5" gives 12.5, and "abc" or null gives 0.
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 提交提现申请
	 */
	void drawCash(String amount) {
		// The entered SMS code goes with the amount, for the server to check.
		HttpHelper.postEntity(this, new AccountRequest().buildUrl(AppConstants.drawCashUrl), AccountRequest.drawCashParams(amount, codeInput), new DrawCashCallback());
	}

	@Override
	public final void setContentLayout() {
		setContentView(R.layout.activity_balanceapply);
	}

	@Override
	public final boolean needLogin() {
		return false;
	}

	@Override
	public final void initData() {
		// The balance is fetched with no parameters; the reply is handled in the code-34 branch of
		// onResponse, which stores balance.
		HttpHelper.postEntity(this, new ShopRequests().buildUrl(AppConstants.cashAccountInfoAction), null, new CashAccountCallback());
	}

	@Override
	public final void initView() {
		titleView = (TitleView)findViewById(R.id.titleView);
		balanceText = (TextView)findViewById(R.id.balanceText);
		amountEdit = (EditText)findViewById(R.id.amountEdit);
		mobileText = (TextView)findViewById(R.id.mobileText);
		bankInfoText = (TextView)findViewById(R.id.bankInfoText);
		codeEdit = (EditText)findViewById(R.id.codeEdit);
		btnSendCode = (Button)findViewById(R.id.btnSendCode);
		btnWithdraw = (Button)findViewById(R.id.btnWithdraw);
		tvCountdown = (TextView)findViewById(R.id.tvCountdown);

		btnSendCode.setOnClickListener(this);
		btnWithdraw.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
		bankInfoText.setOnClickListener(this);		
	}

	@Override
	public final void refreshView() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack:
			handleBackPressed();
			break;
		// 发送验证码
		case R.id.btnSendCode:

			// The button is hidden and the countdown starts as soon as it is tapped, before the
			// server answers. The number sent is the one shown in mobileText.
			final String mobile = mobileText.getText().toString();
			btnSendCode.setVisibility(View.GONE);
			tvCountdown.setVisibility(View.VISIBLE);
			countDownTimer = new BalanceApplyCountdown(this);
			countDownTimer.start();

			// 请求短信验证码
			HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.drawCashSmsUrl), ApiRequest3.smsParams(mobile, "3"), new BaseResultCallback());
			break;

		// 提交申请
		case R.id.btnWithdraw:

			// 获取文本框输入的金额和验证码
			amountInput = amountEdit.getText().toString();
			codeInput = codeEdit.getText().toString();

			// For example, an amount of "0.5" or "abc" parses below 1 and is refused. Until the
			// code-34 reply sets balance it parses as 0, so any amount of at least 1 is then
			// reported as exceeding the balance.
			if (amountInput.length() == 0 || parseAmount(amountInput) < 1) {
				ToastUtil.show("最低1元提现哦！");
			} else if (parseAmount(amountInput) > parseAmount(balance)) {
				ToastUtil.show("可提现余额不足！");
			} else if (bankInfoText.getText().length() == 0) {
				ToastUtil.show("您还没有设置提现账号!");
			} else if (codeInput.length() == 0) {
				ToastUtil.show("请输入验证码!");
			} else {
				//提现前需要确认一下提现账户
				confirmDialog = ConfirmDialog.showConfirm(this,
						"提现确认", "确定要提现到" + bankInfo + "账户吗？",
						new BalanceApplyDialogListener(this)
					);
			}
			break;

		case R.id.bankInfoText:
			Intent intent = new Intent();
			intent.setClass(this, BankAccountActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onStart() {
		// onStart runs again whenever the screen returns from BankAccountActivity, so a newly
		// bound account shows here. Only the card-number branch updates the views.
		BankAccountBean bankBean = BankAccountActivity.account;
		if (bankBean.cardno != null) {
		// 显示账户余额
		balanceText.setText(getIntent().getStringExtra("accountBalance"));

		// 获取银行账户信息
		String cardNum = bankBean.cardno;
		int numLen = cardNum.length();
		// Keeps the last four digits; for example, a card number ending in 5678 shows as bank name
		// + "尾号5678" + account name.
		String subNum = cardNum.substring(numLen - 4, numLen);
		bankInfo = bankBean.bankname + "尾号" + subNum
				+ bankBean.bankaccount;
		bankInfoText.setText(bankInfo);
		// 显示当前用户绑定手机
		ShopDetailsBean detailsBean = ShopStore.load();
		mobileText.setText(detailsBean.mobile);
		} else {
			String shopID = new ShopDetailsBean().shopid;
		}

		// The superclass onStart runs after the views have been filled.
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public final void onResponse(ResponseMessage message, Object bean) {
		if(34 == message.code){//获取账户信息
			CashAccountInfoBean accountInfo = (CashAccountInfoBean)bean;
			// balance is kept as text; the withdraw check parses it with parseAmount. It also
			// overwrites the value taken from the intent extra in onStart.
			balance = accountInfo.balance;
			balanceText.setText(balance);
			// The bank text is set again from the bankInfo that onStart built.
			bankInfoText.setText(bankInfo);
		}else if(35 == message.code){
			// Success is only reported; the shown balance is not reloaded here.
			ToastUtil.show("提现成功");
		}

	}
}
