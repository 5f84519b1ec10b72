/*
 * Screen to view, rename, re-role or delete one staff member, who is passed in by intent. Saving
 * posts the edited name and roleId to the update endpoint. Deleting first shows a confirmation
 * dialog whose listener receives this activity, next to the static deleteStaff that sends the
 * delete request. Replies 37 (delete) and 38 (edit) both finish the screen with RESULT_OK, which
 * StaffManageActivity uses to reload its list. roleId, roleName, popupWindow and confirmDialog are
 * package-visible, and the role and delete listeners are given this activity.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.bean.RoleBean;
import com.mireno.life.bean.StaffBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.StaffDeleteParser;
import com.mireno.life.parser.StaffStatusParser;
import com.mireno.life.request.UserRequests;
import com.mireno.life.util.ConfirmDialog;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class StaffDetailsActivity extends BaseActivity {

	private TitleView titleView;
	
	private EditText nameEdit;
	
	private TextView mobileView;
	
	private TextView passwordView;
	
	/**
	 * Set from the intent in initData; the save and delete requests read its id, name and role.
	 */
	StaffBean staff;
	
	// PopView
	TextView roleView;
	
	PopupWindow popupWindow;
	
	private ListView roleListView;
	
	ArrayList<RoleBean> roles;
	
	/**
	 * Starts as the staff member's current role, so saving without picking a role keeps it
	 * unchanged.
	 */
	String roleId = null;
	
	String roleName = null;
	
	// 删除确认对话框
	Dialog confirmDialog;
	
	// 删除店员
	static void deleteStaff(StaffDetailsActivity activity) {

		// Uses the same endpoint as an edit, but sends deleteStaffRequest built from the stored
		// id, name and role plus roleName; the reply goes to StaffDeleteParser.
		HttpHelper.postEntity(activity, new UserRequests().buildUrl(AppConstants.API_UPDATE_STAFF),
				UserRequests.deleteStaffRequest(activity.staff.id, activity.staff.name, activity.staff.role, activity.roleName),
				new StaffDeleteParser());
	}
	
	@Override
	public final void initViews() {

		setContentView(R.layout.activity_staff_details);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {
		
		// Both outcomes end with setResult(RESULT_OK) before leaving, so the calling list screen
		// reloads after either one.
		switch(message.code) {
		
		// 删除
		case 37:
			dismissProgress();
			ToastUtil.show("删除成功");
			setResult(RESULT_OK);
			handleBackPressed();
			break;
		
		// 修改
		case 38:
			dismissProgress();
			ToastUtil.show("修改成功");
			setResult(RESULT_OK);
			handleBackPressed();
			break;
		}
	}

	@Override
	public final void initData() {

		// Reads the bean stored under "staffBean". With no bean the screen leaves at once.
		// Otherwise the fields are filled, which requires initListeners to have found the views
		// already.
		staff = (StaffBean) this.getIntent().getSerializableExtra("staffBean");
		
		if(staff == null) {
			
			handleBackPressed();
		}
		else {
			
			nameEdit.setText(staff.name);
			
			mobileView.setText(staff.mobile);
			
			// The real password is never shown; the row always displays six asterisks.
			passwordView.setText("******");
			
			roleId = staff.role;
			
			roleView.setText(staff.rolename);
		}
	}

	@Override
	public final void initListeners() {

		roles = ((LiftApplication) getApplication()).roles;
		
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		
		nameEdit = (EditText) findViewById(R.id.edt_details_name);
		
		mobileView = (TextView) findViewById(R.id.tv_phone);
		
		passwordView = (TextView) findViewById(R.id.tv_password);
		
		// 角色选择
		roleView = (TextView) findViewById(R.id.tv_details_role);
		roleView.setOnClickListener(this);
		
		// 删除按钮
		findViewById(R.id.btn_delete).setOnClickListener(this);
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
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.btn_back:
			handleBackPressed();
			break;
		
		case R.id.btn_right_text:
			
			String name = nameEdit.getText().toString().trim();
			
			// Only the name is validated. The trimmed name is sent even if it is unchanged,
			// together with the current roleId.
			if(name.length() == 0) {
				ToastUtil.show("名字不能为空");
				return;
			}
			
			showLoading();
			
			HttpHelper.postEntity(this, new UserRequests().buildUrl(AppConstants.API_UPDATE_STAFF), UserRequests.userRoleRequest(staff.id, name, roleId) , new StaffStatusParser());
			break;
			
		// 选择角色
		case R.id.tv_details_role:

			// The popup is built once and reused; a new adapter and item listener are attached on
			// every opening.
			if (popupWindow == null) {

				View popupView = getLayoutInflater().inflate(R.layout.popup_role, null);

				roleListView = (ListView) popupView.findViewById(R.id.lv_role);

				popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

			popupWindow.setFocusable(true);

			popupWindow.setOutsideTouchable(true);

			popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			StaffDetailsRoleAdapter adapter = new StaffDetailsRoleAdapter(StaffDetailsActivity.this, this,roles);

			roleListView.setAdapter(adapter);

			roleListView.setOnItemClickListener(new StaffDetailsRoleItemClickListener(this));
			break;
			
		// 删除
		case R.id.btn_delete:
			// Nothing is deleted until the confirmation is accepted; the returned dialog is kept
			// in confirmDialog.
			confirmDialog = ConfirmDialog.showConfirm(this, "", "是否确认删除该店员，删除后将无法恢复", new StaffDetailsDeleteListener(this));
			break;
		}
	}
}
