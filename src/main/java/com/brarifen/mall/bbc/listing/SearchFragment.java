/*
 * Search entry page. onCreateView registers an ActivityTouchListener with MainActivity and wires
 * the back button, type label, type options, search field and clear button to their listeners. It
 * then loads saved history from AppDatabase into two lists, one for goods and one for shops, each
 * behind its own SearchHistoryAdapter. The listener classes read and change the package-private
 * fields directly, so these fields are set before the view is returned. Registration is cleared
 * when the page is hidden or stopped, and set again when the page is unhidden.
 */
package com.brarifen.mall.bbc.listing;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.FlagValues;
import com.brarifen.mall.bbc.utils.adapter.SearchHistoryAdapter;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class SearchFragment extends Fragment {
	/**
	 * A single instance created with the fragment, so the same listener is registered each time
	 * the page becomes current.
	 */
	private ActivityEventListener activityListener = new ActivityTouchListener(this);
	private ImageButton backButton;
	/**
	 * Package-private so the listener classes in this package can read and change them.
	 */
	RelativeLayout typePulldown;
	EditText searchEdit;
	TextView typeText;
	TextView goodsText;
	TextView shopText;
	ListView goodsHistoryList;
	ListView shopHistoryList;
	/**
	 * Raw lists of SearchHistory. Each adapter is built on one of these lists, so a row position
	 * indexes straight into it.
	 */
	List goodsHistory;
	List shopHistory;
	SearchHistoryAdapter goodsAdapter;
	SearchHistoryAdapter shopAdapter;
	Button clearButton;

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) getActivity()).setCurrentFragment(this.activityListener);
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.search, container, false);
		this.backButton = ((ImageButton) view.findViewById(R.id.btn_back));
		this.typeText = ((TextView) view.findViewById(R.id.tv_type));
		this.searchEdit = ((EditText) view.findViewById(R.id.et_search));
		this.goodsText = ((TextView) view.findViewById(R.id.tv_goods));
		this.shopText = ((TextView) view.findViewById(R.id.tv_shop));
		this.typePulldown = ((RelativeLayout) view.findViewById(R.id.rl_type_pulldown));
		this.goodsHistoryList = ((ListView) view.findViewById(R.id.ls_searchgoodshistory));
		this.shopHistoryList = ((ListView) view.findViewById(R.id.ls_searchshopshistory));
		this.clearButton = ((Button) view.findViewById(R.id.btn_clear));
		// Goods history starts visible and shop history invisible, matching the default goods
		// type.
		this.goodsHistoryList.setVisibility(View.VISIBLE);
		this.shopHistoryList.setVisibility(View.INVISIBLE);
		this.backButton.setOnClickListener(new SearchBackClickListener(this));
		this.typePulldown.setOnClickListener(new TypePulldownClickListener(this));
		this.typeText.setOnClickListener(new ShowTypeMenuClickListener(this));
		this.goodsText.setOnClickListener(new GoodsTypeClickListener(this));
		this.shopText.setOnClickListener(new ShopTypeClickListener(this));
		this.searchEdit.setOnEditorActionListener(new HistorySearchEditorActionListener(this));
		this.searchEdit.setOnKeyListener(new HistorySearchKeyListener(this));
		this.clearButton.setOnClickListener(new ClearHistoryClickListener(this));
		this.goodsHistory = new ArrayList();
		this.shopHistory = new ArrayList();
		FragmentActivity activity = getActivity();
		AppDatabase databaseHelper = new AppDatabase(activity);
		// Goods history is stored under kind FlagValues.enabled and shop history under
		// FlagValues.disabled; ClearHistoryClickListener deletes with the same kinds.
		Cursor goodsCursor = databaseHelper.querySearchHistoryByKind(FlagValues.enabled);
		Cursor shopCursor = databaseHelper.querySearchHistoryByKind(FlagValues.disabled);
		// On an empty cursor moveToFirst does nothing useful, but getCount is 0, so the loops
		// below never read a row.
		goodsCursor.moveToFirst();
		shopCursor.moveToFirst();
		for (int i = 0; i < goodsCursor.getCount(); i++) {
			SearchHistory history = new SearchHistory();
			// The name is read from column index 1 of each row.
			history.setName(goodsCursor.getString(1));
			this.goodsHistory.add(history);
			goodsCursor.moveToNext();
		}
		// Each cursor is closed right after copying; from here on the lists hold the data.
		goodsCursor.close();
		for (int i = 0; i < shopCursor.getCount(); i++) {
			SearchHistory history = new SearchHistory();
			history.setName(shopCursor.getString(1));
			this.shopHistory.add(history);
			shopCursor.moveToNext();
		}
		shopCursor.close();
		this.goodsAdapter = new SearchHistoryAdapter(this, this.goodsHistory);
		this.shopAdapter = new SearchHistoryAdapter(this, this.shopHistory);
		this.goodsHistoryList.setAdapter(this.goodsAdapter);
		this.shopHistoryList.setAdapter(this.shopAdapter);
		// Only goods history is checked because goods is the type shown first, so an empty goods
		// list hides the button even if shop history has rows.
		if (this.goodsHistory.size() == 0)
			this.clearButton.setVisibility(View.INVISIBLE);
		this.goodsHistoryList.setOnItemClickListener(new SearchGoodsItemClickListener(this));
		this.shopHistoryList.setOnItemClickListener(new SearchShopItemClickListener(this));
		return view;
	}

	public final void onHiddenChanged(boolean hidden) {
		if (!hidden)
			((MainActivity) getActivity()).setCurrentFragment(this.activityListener);
		else
			((MainActivity) getActivity()).setCurrentFragment(null);
	}

	public final void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired across onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("SearchFragment");
	}

	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}

	public final void onStop() {
		((MainActivity) getActivity()).setCurrentFragment(null);
		super.onStop();
	}

	public final void onDestroy() {
		super.onDestroy();
	}
}
