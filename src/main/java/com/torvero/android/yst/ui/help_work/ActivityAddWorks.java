/*
 * Shows a compact feedback dialog with content, email and optional phone fields, a submit button
 * and a close icon. Submit checks network, email presence and format, phone format when a phone is
 * typed, then content presence. It stops at the first failing check with a toast. Otherwise it
 * posts through AddWorkRequest with an empty title and no attachment ids.
 */
package com.torvero.android.yst.ui.help_work;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvero.yst.dao.AddWorkRequest;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.Validator;

public class ActivityAddWorks extends Activity implements View.OnClickListener {

	private EditText contentInput;
	private EditText emailInput;
	private EditText phoneInput;
	private Button submitButton;
	private ImageView closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "yst_activity_work_dialog"));
		// Makes the window full width but only as tall as its content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	protected void initViews() {
		this.closeButton = (ImageView) this.findViewById(ResourceUtils
				.getId(this, "yst_iv_cancel"));
		this.contentInput = (EditText) this.findViewById(ResourceUtils
				.getId(this, "yst_et_content"));
		this.emailInput = (EditText) this.findViewById(ResourceUtils
				.getId(this, "yst_et_email"));
		this.phoneInput = (EditText) this.findViewById(ResourceUtils
				.getId(this, "yst_et_phone"));

		this.submitButton = (Button) this.findViewById(ResourceUtils.getId(
				this, "yst_btn_submit"));
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click and compared with the clicked view's id; any
		// other view is ignored.
		if (v.getId() == ResourceUtils.getId(this, "yst_btn_submit")) {
			submitForm();
		} else if (v.getId() == ResourceUtils.getId(this, "yst_iv_cancel")) {
			this.finish();
		}
	}

	private void submitForm() {
		String title = "";
		String content = this.contentInput.getText().toString();
		String phone = this.phoneInput.getText().toString();
		String email = this.emailInput.getText().toString();

		if (!NetworkUtil.getInstance(this).isNetworkConnected()) {
			ToastUtils.show(this, "请检查您的网络");
		} else if (isBlank(email)) {
			ToastUtils.show(this, "邮箱必须输入");
		} else if (!isBlank(email) && !Validator.isEmail(email)) {
			ToastUtils.show(this, "邮箱格式错误");
		} else if (!isBlank(phone) && !Validator.isPhoneOrNumber(phone)) {
			ToastUtils.show(this, "电话格式错误");
		} else if (isBlank(content)) {
			ToastUtils.show(this, "内容必须输入");
		} else {
			postWork(title, content, "", phone, email);
		}
	}

	/**
	 * Treats null, whitespace-only text and the literal text "null" as blank. Example: "  " and
	 * "null" are blank, " a " is not.
	 */
	protected boolean isBlank(String val) {
		return val == null || val.trim().length() == 0
				|| "null".equals(val);
	}

	/**
	 * Sends the form through AddWorkRequest; only the callback decides whether the dialog closes.
	 */
	private void postWork(String title,String content,String aid,String phone,String email){
		AddWorkRequest.getInstance(this).postData(title, content, aid, phone, email, new BaseDao.ResultCallback(){

			@Override
			public void exec(boolean isSucess, Object obj) {
				// Closes the dialog only when the submission succeeded; otherwise keeps the typed content.
				if (isSucess) {
					ActivityAddWorks.this.finish();
				} else {
					ToastUtils.show(ActivityAddWorks.this, "提交失败，请重试");
				}
			}
		});
	}
}
