/*
 * Collects the bank, account name, card number and ID number for withdrawals and posts them to the
 * save endpoint. The bank field is not typed; tapping it opens a dialog listing the banks that
 * initData takes from the application object. Pressing save checks that the four trimmed fields
 * are non-empty and then posts them. A code 8 reply copies the same trimmed field texts into the
 * static account bean, sets RESULT_OK and leaves.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.BankAdapter;
import com.mireno.life.bean.BankAccountBean;
import com.mireno.life.bean.BankBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseCallback;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 银行账户信息
 */
public class BankAccountActivity extends BaseActivity {

    /**
     * Refers to the application object's banks list itself, as assigned in initData; it feeds the
     * bank picker's adapter.
     */
    public ArrayList<BankBean> bankList;// 银行列表

    //Title View
    private TitleView titleView;
    //开户银行  开户姓名  银行卡号  身份证号
    TextView bankNameView;
    /**
     * The trimmed text of these fields is what gets validated, sent and later stored.
     */
    private EditText accountNameInput, cardNoInput, idNumberInput;

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_bankaccount);
    }

    @Override
    public final void initView() {
        //初始化界面 View
        titleView = (TitleView) findViewById(R.id.bankaccount_titleview);
        bankNameView = (TextView) findViewById(R.id.position_bankaccount_name);
        cardNoInput = (EditText) findViewById(R.id.position_bankaccount_cardnumber);
        accountNameInput = (EditText) findViewById(R.id.position_bankaccount_accountname);
        idNumberInput = (EditText) findViewById(R.id.position_bankaccount_idcardnumber);
        //事件监听
        bankNameView.setOnClickListener(this);
        titleView.setLeftBtnClick(this);
        findViewById(R.id.position_bankaccount_save_btn).setOnClickListener(this);
    }

    @Override
    public final void updateView() {
    }

    @Override
    public final void initData() {
        // The picker uses whatever list is here at the moment it is opened.
        bankList = ((LiftApplication) getApplication()).banks;
    }

    /** The saved account, which BalanceApplyActivity shows when it comes back to the front. */
    static BankAccountBean account = new BankAccountBean();

    @Override
    public final void handleResult(ResponseMessage message, Object object) {
        // Code 8 is the save reply. The bean is rebuilt from the fields' current text, which is
        // trimmed, like the values that were sent.
        if (message.code == 8) {
            // A fresh bean on each save reply, so anyone still holding the previous reference
            // keeps the previous values.
            account = new BankAccountBean();
            account.bankname = bankNameView.getText().toString().trim();
            account.bankaccount = accountNameInput.getText().toString().trim();
            account.cardno = cardNoInput.getText().toString().trim();
            account.idnumber = idNumberInput.getText().toString().trim();

            setResult(Activity.RESULT_OK);
            goBack();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:

                goBack();
                break;
            case R.id.position_bankaccount_name:
                // A new dialog is built on every tap; the item listener receives this dialog along
                // with the activity.
                final Dialog dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(R.layout.choose_bank);
                dialog.setCancelable(true);

                final Window win = dialog.getWindow();

                ListView listView;
                // The list is looked up in the dialog's window because it belongs to the
                // choose_bank layout, not to the activity's layout.
                listView = (ListView) win.findViewById(R.id.bank_list_view);
                listView.setAdapter(new BankAdapter(this, bankList));
                listView.setOnItemClickListener(new BankAccountItemListener(this, dialog));
                dialog.show();

                break;
            case R.id.position_bankaccount_save_btn:
                //保存银行卡信息，请求接口
                String bankNameStr = bankNameView.getText().toString().trim();
                String accountNameStr = accountNameInput.getText().toString().trim();
                String cardNoStr = cardNoInput.getText().toString().trim();
                String idNumberStr = idNumberInput.getText().toString().trim();

                // Fields are checked in screen order: bank, card number, account name, ID number.
                // The first empty one shows its message and nothing is sent. Example: with a bank
                // chosen and every text field blank, only the card-number message shows.
                if (bankNameStr.length() == 0) {
                    ToastUtil.show("请选择开户银行！");
                    break;
                }
                if (cardNoStr.length() == 0) {
                    ToastUtil.show("请输入银行卡号！");
                    break;
                }
                if (accountNameStr.length() == 0) {
                    ToastUtil.show("请输入开户姓名！");
                    break;
                }
                if (idNumberStr.length() == 0) {
                    ToastUtil.show("请输入身份证号！");
                    break;
                }
                ShopRequests request = new ShopRequests();
                String url = request.buildUrl(AppConstants.saveBankAccountAction);
                // The values sent here match what handleResult stores on code 8 only if the fields
                // are not edited while the request is in flight.
                HttpHelper.postEntity(this, url,
                        ShopRequests.bankAccountRequest(bankNameStr, accountNameStr, cardNoStr, idNumberStr),
                        new BaseCallback());
                break;
            default:
                break;
        }
    }
}
