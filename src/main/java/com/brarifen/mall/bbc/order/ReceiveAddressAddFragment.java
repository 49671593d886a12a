/*
 * Form for creating or editing a receive address, chosen by the "editflag" argument. "edit" shows
 * the modify layout and fetches the stored address by "addrid"; "new" shows the add layout.
 * Provinces come from the local region table, and spinner selections go to the province, city and
 * district listener classes. The save, OK and delete clicks go to listener classes. saveAddress
 * and deleteAddress send the requests, and their replies reach AddressSaveCallback and
 * AddressDeleteCallback. While the view is live, a touch listener registered with MainActivity
 * hides the keyboard on taps outside the inputs.
 */
package com.brarifen.mall.bbc.order;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SelectOption;
import com.brarifen.mall.bbc.utils.view.TitleView;

import org.json.JSONObject;

/**
 * 收货地址的添加或编辑
 */
public final class ReceiveAddressAddFragment extends android.support.v4.app.Fragment {
	private TitleView titleView;
	/**
	 * The text inputs are package-visible because HideKeyboardTouchListener hit-tests them and
	 * saveAddress reads their text.
	 */
	EditText nameInput;
	EditText mobileInput;
	EditText zipcodeInput;
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner placeSpinner;
	EditText addressInput;
	private LinearLayout modLayout;
	private RelativeLayout addLayout;
	LinearLayout placeLayout;
	ImageView pointImage;
	private Button saveButton;
	private Button deleteButton;
	private Button okButton;
	ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;
	ArrayAdapter placeAdapter;
	String provinceKey;
	String cityKey;
	String placeKey;
	/**
	 * Sent as region_id by saveAddress; nothing in this class assigns it.
	 */
	String regionId;
	String provinceName;
	String cityName;
	String placeName;
	String[] addrParts;
	int provinceIndex;
	int cityIndex;
	int placeIndex;
	Boolean isEditMode = false;
	Boolean isNewMode = false;

	/**
	 * Read from the "editflag" argument. The view setup checks for "edit" and "new", and
	 * saveAddress adds addr_id only for "edit".
	 */
	public String editFlag;
	JSONObject addrJson;
	/**
	 * Id of the address being edited, taken from the "addrid" argument; it goes out as addr_id in
	 * the detail, save and delete requests.
	 */
	String addrId;
	// the server's msg of the last failed detail, save and delete request
	String detailErrorMessage;
	String saveErrorMessage;
	String deleteErrorMessage;
	/**
	 * Registered with MainActivity in onCreateView and cleared in onStop, so the activity forwards
	 * touches to it from view creation until the fragment stops.
	 */
	private ActivityEventListener activityEventListener = new HideKeyboardTouchListener(this);
	/**
	 * One instance serves both the OK and the save buttons, so both paths act the same.
	 */
	private View.OnClickListener saveClickListener = new AddressSaveClickListener(this);
	
	/**
	 * The no-argument Handler constructor ties this handler to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new AddressEditHandler(this);

	// 保存地址
	static void saveAddress(ReceiveAddressAddFragment fragment) {
		// Each call uses a new client with the app-wide timeout. The request body takes the form
		// fields as they are at the moment of the call, plus the session and regionId.
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Only edits carry addr_id; a new address is posted without one.
		if (fragment.editFlag.equals("edit")) {
			params.put("addr_id", fragment.addrId);
		}
		params.put("session", AppState.session);
		params.put("mobile", fragment.mobileInput.getText().toString());
		params.put("name", fragment.nameInput.getText().toString());
		params.put("addr", fragment.addressInput.getText().toString());
		params.put("region_id", fragment.regionId);
		params.put("zipcode", fragment.zipcodeInput.getText().toString());
		// The reply reaches AddressSaveCallback asynchronously, after this method has returned.
		httpClient.post(ApiConstants.buildUrl(ApiConstants.addressSaveMethod), params,
				new AddressSaveCallback(fragment));
	}

	static String emptyRegion(ReceiveAddressAddFragment fragment) {
		return null;
	}

	// 删除地址
	static void deleteAddress(ReceiveAddressAddFragment fragment) {
		// Posts addr_id and the session to the delete method; AddressDeleteCallback receives the
		// reply after this method returns.
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("addr_id", fragment.addrId);
		params.put("session", AppState.session);
		httpClient.post(ApiConstants.buildUrl(ApiConstants.addressDeleteMethod), params,
				new AddressDeleteCallback(fragment));
	}

	// 调用onCreate()方法
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((MainActivity) getActivity()).setCurrentFragment(activityEventListener);

		// The fragment must be created with arguments that hold "editflag", plus "addrid" when
		// editing.
		Bundle args = getArguments();//取出保存的值		
		editFlag = args.getString("editflag");
		addrId= args.getString("addrid");

		// View
		View view = inflater.inflate(R.layout.user_receiveaddress_add,
				container, false);

		// Widget
		this.titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		this.nameInput = (EditText) view.findViewById(R.id.name);
		this.mobileInput = (EditText) view.findViewById(R.id.mobile);
		this.zipcodeInput = (EditText) view.findViewById(R.id.zipcode);
		this.provinceSpinner = (Spinner) view.findViewById(R.id.province);
		this.citySpinner = (Spinner) view.findViewById(R.id.city);
		this.placeSpinner = (Spinner) view.findViewById(R.id.place);
		this.addressInput = (EditText) view
				.findViewById(R.id.et_receiveaddress);
		this.placeLayout = (LinearLayout) view.findViewById(R.id.ll_place);
		this.pointImage = (ImageView) view.findViewById(R.id.point7);
		this.addLayout = (RelativeLayout) view.findViewById(R.id.rl_add);
		this.saveButton = (Button) view.findViewById(R.id.btn_save);

		this.modLayout = (LinearLayout) view.findViewById(R.id.ll_mod);
		this.deleteButton = (Button) view.findViewById(R.id.btn_del);
		this.okButton = (Button) view.findViewById(R.id.ok);

		// Any other editflag value leaves both layouts at their inflated visibility and the title
		// unset.
		if (editFlag.equals("edit")) {
			this.titleView.setTitleBar("\u5730\u5740\u4fee\u6539", "back", "", "");
			this.addLayout.setVisibility(View.GONE);
			this.modLayout.setVisibility(View.VISIBLE);
		} else if (editFlag.equals("new")) {
			this.titleView.setTitleBar("\u5730\u5740\u65b0\u589e", "back", "", "");
			this.addLayout.setVisibility(View.VISIBLE);
			this.modLayout.setVisibility(View.GONE);
		}
		
		// Raw ArrayAdapters holding SelectOption items; each spinner row shows the item's
		// toString.
		this.provinceAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item);
		this.provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item);
		this.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.placeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item);
		this.placeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Provinces load synchronously from the local database. Columns 0 and 1 of each row become
		// the two SelectOption constructor arguments.
		AppDatabase database = new AppDatabase(getActivity());
		Cursor cursor = database.queryRegionsGradeOne();
		// On an empty cursor, getCount is 0, so the loop runs zero times even though moveToFirst
		// fails.
		cursor.moveToFirst();
		for(int i = 0;i<cursor.getCount();i++){
			SelectOption selectOption = new SelectOption(cursor.getString(0),cursor.getString(1));
		    provinceAdapter.add(selectOption);
		    cursor.moveToNext();
		}
		cursor.close();

		// Only the province spinner gets an adapter here; cityAdapter and placeAdapter are created
		// but not attached in this method.
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		placeSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));

		// 确定处理
		okButton.setOnClickListener(this.saveClickListener);

		// 保存处理
		saveButton.setOnClickListener(this.saveClickListener);

		this.deleteButton.setOnClickListener(new AddressDeleteClickListener(this));
		titleView.leftButton.setOnClickListener(new AddressFormBackClickListener(this));

		// In edit mode, the stored address is requested from the address list method with addr_id,
		// and AddressDetailCallback handles the reply.
		if (editFlag.equals("edit")) {
			com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
			httpClient.setTimeout(TimeoutConstants.timeoutMillis);
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("session",AppState.session);
			params.put("addr_id", addrId);
			httpClient.post(ApiConstants.buildUrl(ApiConstants.addressListMethod), params,
					new AddressDetailCallback(this));
		}

		// 聚焦名称输入框
		nameInput.requestFocus();

		return view;
	}

	// 调用onResume()方法
	@Override
	public final void onResume() {
		super.onResume();
		// Page name reported for analytics timing; onPause ends the same name so start and end
		// pair up.
		com.umeng.analytics.MobclickAgent.onPageStart("UserReceiveAddressAddFragment");
	}

	// 调用onPause()方法
	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("UserReceiveAddressAddFragment");
	}

	// 调用onDestroyView()方法
	@Override
	public final void onStop() {
		((MainActivity) getActivity()).setCurrentFragment(null);

		super.onStop();
	}
}
