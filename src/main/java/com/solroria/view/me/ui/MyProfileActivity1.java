/*
 * Native editor for the user's nickname, sex, birthday and address. initData fills the fields from
 * cached values first, then overwrites them with the server's getUserInfo result when it arrives.
 * Toggling sex, picking a birthday, or tapping the right top-bar button each call saveUserInfo.
 * saveUserInfo reads the currently displayed values back into an MUser and sends them with
 * updateUserInfo. Nickname edits go through NicknameEditActivity, whose returned "nickname" extra
 * is written into the label. The visible sex icon is the only record of the chosen sex, and it is
 * read back whenever data is saved.
 */
package com.solroria.view.me.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solroria.common.util.Tools;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.service.UserService;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

public class MyProfileActivity1 extends BaseTopActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = MyProfileActivity1.class.getSimpleName();
	// 显示昵称
	private TextView mypro_nickname_tv;
	// 已登录布局
	private LinearLayout my_nickname_ll, my_nologin_ll;
	private View mypro_nickname_modify_ll;
	// 显示时间
	private TextView birthday_tv;
	private TextView my_address_tv;
	private Spinner my_province_sp, my_city_sp;
	private LinearLayout mysexual_inner_ll;
	private ImageView sexual_iv_male_iv, sexual_iv_female_iv;
	private UserService uService;
	private LinearLayout birthday_ll;
	/**
	 * Start date for the birthday picker. m_month uses DatePicker's zero-based months, so the
	 * initial value 1 opens the picker on February 1, 1990.
	 */
	private int m_year = 1990;
	private int m_month = 1;
	private int m_day = 1;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_myprofile);

		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("编辑资料");
	}

	@Override
	protected void findView() {
		my_nickname_ll = (LinearLayout) this.findViewById(R.id.mypro_nickname_ll);
		my_nologin_ll = (LinearLayout) this.findViewById(R.id.mypro_nologin_ll);
		mypro_nickname_modify_ll = this.findViewById(R.id.mypro_nickname_modify_ll);
		mypro_nickname_tv = (TextView) this
				.findViewById(R.id.mypro_nickname_tv);
		mysexual_inner_ll = (LinearLayout) this
				.findViewById(R.id.mysexual_inner_ll);
		birthday_ll = (LinearLayout) this.findViewById(R.id.birthday_ll);
		birthday_tv = (TextView) this.findViewById(R.id.birthday_tv);
		my_address_tv = (TextView) this.findViewById(R.id.my_address_tv);
		sexual_iv_male_iv = (ImageView) this
				.findViewById(R.id.sexual_iv_male_iv);
		sexual_iv_female_iv = (ImageView) this
				.findViewById(R.id.sexual_iv_female_iv);
		my_province_sp = (Spinner) this.findViewById(R.id.my_province_sp);
		my_city_sp = (Spinner) this.findViewById(R.id.my_city_sp);

		// A provisional address text shown as province-city; initData later replaces it with the
		// cached value or with city plus district.
		my_address_tv.setText(LocationService.getProvince()
				+ "-" + LocationService.getCity());
		// initData uses uService, so it depends on this assignment having been made.
		uService = ServiceFactory.getUserService(MyProfileActivity1.this.mContext);
	}

	/**
	 * The cached values are shown at once; the asynchronous server reply later overwrites them.
	 * For example, a sex of "2" shows the female icon, while "1" or an empty value shows the male
	 * icon.
	 */
	public void initData() {
		Log.i(TAG, "address = " + LocationService.getCity()
				+ LocationService.getDistrict());
		String nickname = CacheUserData
				.readPersonName(MyProfileActivity1.this.mContext);
		String sex = CacheUserData.read(MyProfileActivity1.this.mContext,
				"sex");
		String birth = CacheUserData.read(MyProfileActivity1.this.mContext,
				"birth");
		String address = CacheUserData.read(MyProfileActivity1.this.mContext,
				"address");
		mypro_nickname_tv.setText(nickname);
		if(!StringUtil.isEmpty(birth)) {
			birthday_tv.setText(birth);
		}
		if (!StringUtil.isEmpty(sex) && !"1".equals(sex)) {
			sexual_iv_male_iv.setVisibility(View.GONE);
			sexual_iv_female_iv.setVisibility(View.VISIBLE);
		} else {
			sexual_iv_male_iv.setVisibility(View.VISIBLE);
			sexual_iv_female_iv.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(address)) {
			my_address_tv.setText(address);
		} else {
			my_address_tv.setText(LocationService.getCity()
					+ LocationService.getDistrict());
			CacheUserData.keep(MyProfileActivity1.this.mContext, "address",
					LocationService.getCity() + LocationService.getDistrict());
		}

		uService.getUserInfo(new DefaultDataCallbackHandler<Void, Void, MUser>(
				errorHandler) {
			@Override
			public void onSuccess(MUser result) {
				if (result != null) {
					String nickname = result.getNickname();
					String sex = result.getSex();
					String birth = result.getBirth();
					String address = result.getAddress();
					mypro_nickname_tv.setText(nickname);
					if(!StringUtil.isEmpty(birth)) {
						birthday_tv.setText(birth);
					}
					if (!StringUtil.isEmpty(sex) && !"1".equals(sex)) {
						sexual_iv_male_iv.setVisibility(View.GONE);
						sexual_iv_female_iv.setVisibility(View.VISIBLE);
					} else {
						sexual_iv_male_iv.setVisibility(View.VISIBLE);
						sexual_iv_female_iv.setVisibility(View.GONE);
					}
					// The server's address uses isBlank, so an address of only whitespace keeps
					// whatever text the label already had.
					if (!StringUtil.isBlank(address)) {
						my_address_tv.setText(address);
					} 
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}
			
			@Override
			public void onError(AppException e) {
				ToastUtil.showMessage(MyProfileActivity1.this.mContext, "评论失败");
				super.onError(e);
			}
		});
	}

	/**
	 * A logged-in user sees the nickname row filled from the cache; otherwise the not-logged-in
	 * layout is shown instead.
	 */
	public void testLogin() {
		Log.i(TAG, "is login = "
				+ Tools.isLoginUser(MyProfileActivity1.this.mContext));
		if (Tools.isLoginUser(MyProfileActivity1.this.mContext)) {
			my_nologin_ll.setVisibility(View.GONE);
			my_nickname_ll.setVisibility(View.VISIBLE);
			mypro_nickname_tv.setText(CacheUserData
					.readPersonName(MyProfileActivity1.this.mContext));
		} else {
			my_nologin_ll.setVisibility(View.VISIBLE);
			my_nickname_ll.setVisibility(View.GONE);

		}
	}

	@Override
	protected void setListener() {
		my_nickname_ll.setOnClickListener(this);
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		mypro_nickname_modify_ll.setOnClickListener(this);
		mysexual_inner_ll.setOnClickListener(this);
		birthday_ll.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.mypro_nickname_modify_ll:
			Intent intent = new Intent();
			intent.setClass(MyProfileActivity1.this.mContext,
					NicknameEditActivity.class);
			// The current label is sent as the "nickname" extra, and the request code is matched
			// later in onActivityResult.
			String nickname = (String) mypro_nickname_tv.getText();
			if (nickname != null) {
				Bundle bd = new Bundle();
				bd.putString("nickname", nickname);
				intent.putExtras(bd);
			}

			startActivityForResult(intent, Constants.REQUEST_EDITNICKNAME);
			break;
		case R.id.mysexual_inner_ll:
			// The icon visibility is flipped before saveUserInfo runs, because saveUserInfo
			// derives the sex code from which icon is visible.
			if (sexual_iv_male_iv.getVisibility() == View.VISIBLE) {
				sexual_iv_male_iv.setVisibility(View.GONE);
				sexual_iv_female_iv.setVisibility(View.VISIBLE);
				saveUserInfo();
			} else {
				sexual_iv_male_iv.setVisibility(View.VISIBLE);
				sexual_iv_female_iv.setVisibility(View.GONE);
				saveUserInfo();
			}
			break;
		case R.id.birthday_ll:
			// Activity.showDialog calls onCreateDialog only the first time for id 0, and later
			// opens reuse that same picker.
			showDialog(0);
			break;
		case R.id.topbar_left:
			this.finish();
			break;
		case R.id.topbar_right:// 保存
			saveUserInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true at the first non-empty nickname, birth or sex text that differs from the cached
	 * person name. The sex value is always "1" or "2" here, so it is never empty.
	 */
	private boolean checkModify() {
		String nickname = this.mypro_nickname_tv.getText().toString();
		String birth = this.birthday_tv.getText().toString();
		String sex = "1";
		if (this.sexual_iv_female_iv.getVisibility() == View.VISIBLE) {
			sex = "2";
		}
		String address = this.my_address_tv.getText().toString();
		if (!StringUtil.isEmpty(nickname)
				&& !nickname.equals(CacheUserData
						.readPersonName(MyProfileActivity1.this.mContext))) {
			return true;
		}
		if (!StringUtil.isEmpty(birth)
				&& !birth.equals(CacheUserData
						.readPersonName(MyProfileActivity1.this.mContext))) {
			return true;
		}
		if (!StringUtil.isEmpty(sex)
				&& !sex.equals(CacheUserData
						.readPersonName(MyProfileActivity1.this.mContext))) {
			return true;
		}
		return false;

	}

	/**
	 * The sex code is "2" when the female icon is visible and "1" otherwise. On success, a toast
	 * appears only for a non-null result. RESULT_OK is then set, and any activity this one started
	 * with REQUEST_PROFILE is finished.
	 */
	private void saveUserInfo() {
		String nickname = this.mypro_nickname_tv.getText().toString();
		String birth = this.birthday_tv.getText().toString();
		String sex = "1";
		if (this.sexual_iv_female_iv.getVisibility() == View.VISIBLE) {
			sex = "2";
		}
		String address = this.my_address_tv.getText().toString();
		// 服务调用保存
		MUser user = new MUser();
		user.setAddress(address);
		user.setSex(sex);
		user.setBirth(birth);
		user.setNickname(nickname);
		uService.updateUserInfo(user,
				new DefaultDataCallbackHandler<Void, Void, MUser>(errorHandler) {

					@Override
					public void onSuccess(MUser result) {
						if (result != null) {
							ToastUtil.showMessage(MyProfileActivity1.this.mContext, "信息保存成功");
						}
						super.onSuccess(result);
						MyProfileActivity1.this.setResult(Activity.RESULT_OK);
						MyProfileActivity1.this
								.finishActivity(Constants.REQUEST_PROFILE);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						ToastUtil.showMessage(MyProfileActivity1.this.mContext,
								"评论失败");
						super.onError(e);
					}
				});
	}

	/**
	 * Stores the picked date, shows it, and saves it straight away.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			m_year = year;
			m_month = monthOfYear;
			m_day = dayOfMonth;
			// 更新界面
			birthday_tv.setText(m_year + "-" + (m_month + 1) + "-" + m_day);
			saveUserInfo();
		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		return new DatePickerDialog(this, dateSetListener, m_year, m_month,
				m_day);
	}

	/**
	 * initData runs first and starts the server request; testLogin then sets the layout visibility
	 * and the nickname from the cache.
	 */
	@Override
	protected void processLogic() {
		initData();
		testLogin();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public View getMyNicknameLL() {
		return my_nickname_ll;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// If an edit returns no Intent, data.getExtras() throws at the log line. The catch
		// swallows the exception, so the nickname label stays unchanged.
		try {
			Log.i(TAG, "requestCode = " + requestCode);
			// 获取返回值
			Log.i(TAG, data.getExtras().getString("nickname"));
			switch (requestCode) {
			case Constants.REQUEST_EDITNICKNAME:
				// 暂时只返回 nickname
				String nickname = data.getExtras().getString("nickname");
				mypro_nickname_tv.setText(nickname);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
