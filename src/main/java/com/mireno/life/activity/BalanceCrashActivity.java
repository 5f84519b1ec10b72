/*
 * Shows the account balance and submits a withdrawal after checking the typed amount against
 * stored limits. initData shows a loading state and posts the account-info request; the code 34
 * reply fills balance and drawUrl and clears the loading state. The bottom button checks the
 * amount against minAmount, the balance and singleLimit in that order, then opens a confirm dialog
 * whose listener is given the amount. requestWithdraw posts the withdrawal, and a code 35 reply
 * sets RESULT_OK and leaves. balance and drawUrl stay null until the account reply arrives.
 */
package com.mireno.life.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.CashAccountInfoBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.CashAccountCallback;
import com.mireno.life.parser.DrawCashCallback;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.ConfirmDialog;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

/**
 *余额提现Activity
 */
public class BalanceCrashActivity extends BaseActivity {
    private TitleView titleView;
    Button withdrawButton;//提现按钮
    /**
     * Raw balance string from the account reply, parsed with Float.valueOf whenever an amount is
     * checked; null until that reply.
     */
    String balance;//账户余额

    TextView amountInput;//提现金额
    private TextView balanceText;//余额
    private String drawUrl;
    /**
     * Read from preferences in initData; any amount above it is refused.
     */
    int singleLimit;//提现上限
    int minAmount;//提现最小金额

    //提交提现申请
    static void requestWithdraw(BalanceCrashActivity activity, String amount) {
        HttpHelper.postEntity(activity, new ShopRequests().buildUrl(AppConstants.withdrawAction),
                ShopRequests.withdrawEntity(amount, null), new DrawCashCallback());
    }

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_balance_crash);
    }

    @Override
    public final void initView() {
        //初始化界面
        titleView = (TitleView) findViewById(R.id.titleview);
        withdrawButton = (Button) findViewById(R.id.position_balancecrash_bottom_btn);
        balanceText = (TextView) findViewById(R.id.position_balancecrash_balance);
        amountInput = (EditText) findViewById(R.id.position_balancecrash_amount);
        //事件监听
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public final void updateView() {
    }

    @Override
    public final void initData() {
        // The loading state is cleared by handleResult on the code 34 reply, or by the base
        // handleError if the request fails.
        showLoading();
        //请求接口
        requestAccountInfo();

        // Uses amountInput, so initView must have run before this.
        amountInput.addTextChangedListener(new WithdrawAmountWatcher(this));
        singleLimit = PreferenceHelper.getInstance().getInt(AppConstants.maxDrawKey);
        minAmount = PreferenceHelper.getInstance().getInt(AppConstants.minDrawKey);
        Log.e("==========", singleLimit + "===" + minAmount);
    }

    //请求接口
    private void requestAccountInfo() {
        ShopRequests request = new ShopRequests();
        String url = request.buildUrl(AppConstants.cashAccountInfoAction);
        ShopRequests.emptyOrderEntity();
        HttpHelper.postEntity(this, url, null, new CashAccountCallback());
    }

    @Override
    public final void handleResult(ResponseMessage message, Object object) {
        // Code 35 ends the screen; RESULT_OK lets a caller that started it for a result reload its
        // own list.
        if (message.code == 35) {
            hideLoading();
            ToastUtil.show("申请提现成功");
            setResult(Activity.RESULT_OK);
            goBack();
        } else if (message.code == 34) {
            CashAccountInfoBean mode = (CashAccountInfoBean) object;
            balance = mode.balance;
            drawUrl = mode.drawurl;
            //显示
            balanceText.setText(balance);
            hideLoading();
        }
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.position_balancecrash_bottom_btn:
                String amount = amountInput.getText().toString().trim();

                // Checks run in this order, and the first failure shows its message and stops.
                // Example with minAmount 10, balance "300" and singleLimit 5000: "5" fails here,
                // "500" fails the balance check, and "200" passes all three and opens the dialog.
                // An empty field fails here before any parsing.
                if (amount.length() == 0 || Float.valueOf(amount) < minAmount) {
                    ToastUtil.show("最低" + minAmount + "元提现");
                    break;
                }
                // A null balance means the account reply has not arrived yet, so every amount is
                // refused until it does.
                if (balance == null || Float.valueOf(amount) > Float.valueOf(balance)) {
                    ToastUtil.show("超出可提现金额");
                    break;
                }
                if (Float.valueOf(amount) > singleLimit) {
                    ToastUtil.show("单笔提现金额不能超过" + singleLimit + "元");
                    break;
                }
                // The checks above already guarantee this condition, so the dialog opens whenever
                // they pass.
                if (amount.length() > 0 && Float.valueOf(amount) >= minAmount) {
                    confirmDialog = ConfirmDialog.showConfirm(this, "", "确定要提现吗？", new BalanceCrashClickListener(this, amount));
                }
                break;
            case R.id.title_right_text:
                Intent intent = new Intent(this, WebViewActivity.class);
                // drawUrl is null until the account reply arrives.
                intent.putExtra(WebViewActivity.EXTRA_URL, drawUrl);
                intent.putExtra(WebViewActivity.EXTRA_TITLE, "提现说明");
                startActivity(intent);
                break;
            case R.id.btn_left:
                goBack();
                break;
            default:
                break;
        }
    }

    Dialog confirmDialog;
}
