/*
 * Buy screen for one goods item or a package of items. onCreateView reads the goods data from its
 * arguments, and initFooter builds the quantity and price footer plus one spec picker per item,
 * each spec a radio group with its first option preselected. For single goods the defaults form a
 * comma-separated key that selectProduct matches against each product's spec_desc to set product,
 * price and stock; for packages the defaults fill packageSpecMap, and fillPackageProducts resolves
 * them to product ids. The listener classes read and write the package-private fields directly.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.SpecValueKeys;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.SpecItem;
import com.brarifen.mall.bbc.utils.view.SpecItemView;
import com.brarifen.mall.bbc.utils.view.SpecRadioGroup;
import com.brarifen.mall.bbc.utils.view.TitleView;

import android.support.v4.app.Fragment;
import lib.ui.compat.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoodsBuyFragment extends Fragment {
	private TitleView titleView;
	private LinearLayout goodsListLayout;
	private RelativeLayout buyFooterLayout;

	private String imageUrl;

	String goodsId;
	String productId;
	private String goodsName;
	private JSONArray products;
	private JSONArray specs;
	String actType;
	/**
	 * Unit price as text; the listeners parse it with Float.valueOf on each change, and
	 * selectProduct overwrites it with the matched product's price.
	 */
	String currentPrice;

	/**
	 * Stock count as a decimal string, "0" when the arguments lack it; it is parsed with
	 * Integer.valueOf at each use and replaced by selectProduct when a product matches.
	 */
	String store;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/**
	 * Single goods only: one SpecItem list per spec in spec order, so list index i belongs to the
	 * radio group tagged i + 1.
	 */
	ArrayList<ArrayList<SpecItem>> specOptionLists;
	private ArrayList currentOptionList;
	
	/**
	 * Single goods only: maps spec position "1", "2", ... to the value of the checked option's
	 * SpecItem.
	 */
	Map specValueMap;
	/**
	 * Packages only: maps a member's goods_id to its own map of spec position to chosen option
	 * value, which fillPackageProducts compares with product spec_desc.
	 */
	Map packageSpecMap;
	/**
	 * Filled by fillPackageProducts: member index in products, as a string, to a map holding
	 * goods_id and product_id.
	 */
	Map packageProductMap;
	Map packageOptionMap;
	private ArrayList packageOptionLists;
	
	String viewFlag;//加购或购买标识

	private TextView storeText;
	EditText quantityEdit;
	TextView priceText;
	private Button buyButton;
	private ImageButton minusButton;
	private ImageButton plusButton;
	/**
	 * Quantity times unit price; written here and by both quantity listeners before being shown
	 * through CommonUtils.formatPrice.
	 */
	float totalPrice;
	
	/**
	 * True while a cart request is in flight: set by BuyClickListener, cleared by
	 * AddToCartCallback.onFinish.
	 */
	boolean submitting;
	
	private int buyLimit = 0;
	int defaultStock = 10000;

	// The least a buyer must take; -1 would mean no limit
	int getBuyLimit() {
		return buyLimit;
	}

	public GoodsBuyFragment() {
	}

	/**
	 * Needs onCreateView to have parsed the arguments and created the maps first, and returns
	 * early when the fragment has no activity.
	 */
	private void initFooter() {
		if (getActivity() == null)
			return;
		// 加载脚部布局
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View footerView = inflater.inflate(R.layout.goodsbuyfooter, null);

		storeText = (TextView) footerView.findViewById(R.id.txt_store);// 获取库存的TextView
		
		this.quantityEdit = (EditText) footerView.findViewById(R.id.txtnum);
		quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The watcher is attached before the default quantity is set below, so it sees that first
		// setText too.
		quantityEdit.addTextChangedListener(new QuantityWatcher(this, quantityEdit));

		priceText = (TextView) footerView.findViewById(R.id.price);
		buyButton = (Button) footerView
				.findViewById(R.id.btn_OK);
		
		minusButton = (ImageButton) footerView
				.findViewById(R.id.btn_jian);
		
		plusButton = (ImageButton) footerView
				.findViewById(R.id.btn_jia);

		storeText.setText("库存：" + Integer.valueOf(store).toString() + "件");
		priceText.setText("￥" + CommonUtils.formatPrice(String.valueOf(currentPrice)));
		// The default is 1 with stock and 0 without; e.g. store "5" gives "1", store "0" gives
		// "0".
		String defaultQuantity = "0";

		if (Integer.valueOf(store).intValue() > 0) {
			defaultQuantity = "1";
		}
		quantityEdit.setText(defaultQuantity);

		if(viewFlag.equals("addcart")){
			buyButton.setText("加入购物车");
		}else{
			buyButton.setText("立即购买");
		}
		// All three footer listeners hold this same fragment and read store, currentPrice and
		// quantityEdit from it at click time.
		buyButton.setOnClickListener(new BuyClickListener(this));
		plusButton.setOnClickListener(new AddQuantityListener(this));
		minusButton.setOnClickListener(new MinusQuantityListener(this));
		buyFooterLayout.addView(footerView);
		// 加载脚部布局

		// 加载列表项布局
		try {
			if (actType.equals("package")) {
				for (int i = 0; i < products.length(); i++) {
					// 加载组合套餐
					JSONObject obj = products.getJSONObject(i);
					String memberGoodsId = obj.getString("goods_id");
					String name = obj.getString("name");
					String imageurl = obj.getString("image");

					SpecItemView specItemView = new SpecItemView(getActivity());
					specItemView.setTag(memberGoodsId);
					specItemView.nameText.setText(name);

					// 设置图片大小
					int width = AppState.screenWidth;
					// Images are square at a quarter of the screen width; e.g. a 1080-pixel-wide
					// screen gives 270 by 270.
					int scaleWidth = width / 4;
					int scaleHeight = scaleWidth;
					Log.i("image===","scaleWidth="+scaleWidth+"scaleHeight="+scaleHeight);
					ViewGroup.LayoutParams imageParams = specItemView.imageView.getLayoutParams();
					imageParams.width = scaleWidth;
					imageParams.height = scaleHeight;
					specItemView.imageView.setLayoutParams(imageParams);
					// 设置图片大小
					imageLoader.displayImage(imageurl, specItemView.imageView, imageOptions);

					// The first spec entry whose goods_id equals this member builds its pickers;
					// the break below skips any later entries.
					if (specs != null && specs.length() > 0) {
						for (int j = 0; j < specs.length(); j++) {
							JSONObject specObj = specs.getJSONObject(j);
							String pkgGoodsId = specObj.getString("goods_id");
							// A null items field becomes an empty array, which hides this member's
							// spec section instead of building pickers.
							JSONArray items = new JSONArray();
							if (!specObj.isNull("items")) {
								items = specObj.getJSONArray("items");
							}
							if (pkgGoodsId.equals(memberGoodsId)) {
								if (items.length() > 0) {
									for (int k = 0; k < items.length(); k++) {
										JSONObject item = items.getJSONObject(k);
										String spec_id = item.getString("spec_id");

										TextView textView = new TextView(getActivity());
										textView.setText(item.getString("spec_name"));
										specItemView.specContainer.addView(textView);

										SpecRadioGroup radioGroup = new SpecRadioGroup(getActivity());
										// The group's id is the member's goods_id parsed as an
										// int, and its tag is the 1-based spec position.
										radioGroup.setId(Integer.valueOf(pkgGoodsId));
										radioGroup.setTag(Integer.valueOf(k + 1));
										radioGroup.setChildHeight(40);
										radioGroup.setChildWidth(100);

										JSONArray options = item.getJSONArray("option");
										currentOptionList = new ArrayList();
										// The option list is recreated for every spec item; the
										// member's list of them only at its first spec, so
										// packageOptionMap holds one option list per spec.
										if (k == 0) {
											packageOptionLists = new ArrayList();
										}
										for (int l = 0; l < options.length(); l++) {
											JSONObject option = options.getJSONObject(l);

											RadioButton radioBtn = new RadioButton(
													getActivity());
											// Button ids restart at 1 in each group, one above the
											// option's index in the list built alongside.
											radioBtn.setId(l + 1);
											radioBtn.setSingleLine(true);
											radioBtn.setTag(option
													.getString(SpecValueKeys.privateSpecValueIdKey));
											radioBtn.setText(option
													.getString(SpecValueKeys.specValueKey));
											radioBtn.setBackgroundResource(R.drawable.goodslist_button_select);
											radioBtn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
											radioBtn.setPadding(DensityUtils.dpToPx(getActivity(),
													5), radioBtn.getPaddingTop(),
													radioBtn.getPaddingRight(),
													radioBtn.getPaddingBottom());

											// Only the first option starts checked, so the first
											// SpecItem in each list is the initial choice.
											if (l == 0) {
												radioGroup.check(radioBtn.getId());
												radioBtn.setChecked(true);
											}
											radioGroup.addView(radioBtn);

											SpecItem optionItem = new SpecItem(
													option.getString(SpecValueKeys.specValueIdKey),
													option.getString(SpecValueKeys.specValueKey),
													option.getString(SpecValueKeys.privateSpecValueIdKey),
													spec_id);
											currentOptionList.add(optionItem);
										}
										packageOptionLists.add(currentOptionList);
										radioGroup.setOnCheckedChangeListener(new PackageSpecChangeListener(this));
										specItemView.specContainer.addView(radioGroup);
										
										SpecItem specItem = (SpecItem) ((ArrayList) packageOptionLists.get(packageOptionLists.size() - 1)).get(0);
										// For k > 0 the map made at k == 0 is fetched and
										// extended, so a member with two specs ends with keys "1"
										// and "2".
										Map tempSpecValueMap = k == 0 ? new HashMap() : (Map) packageSpecMap.get(pkgGoodsId);
										tempSpecValueMap.put(String.valueOf(k + 1), specItem.getValue().toString());
										// The member's map starts at its first spec and gets
										// each spec's default under key "k+1".
										packageSpecMap.put(pkgGoodsId, tempSpecValueMap);
									}
								} else {
									specItemView.specSection
											.setVisibility(View.GONE);
								}
								break;
							}
						}
					}
					packageOptionMap.put(memberGoodsId, packageOptionLists);
					goodsListLayout.addView(specItemView);
				}
				// Runs once all members are built, turning each member's default choices into a
				// product id.
				fillPackageProducts(packageSpecMap);
			} else {
				SpecItemView itemView = new SpecItemView(getActivity());
				itemView.setTag(goodsId);
				itemView.nameText.setText(goodsName);

				// 设置图片大小
				int width = AppState.screenWidth;
				int scaleWidth = width / 4;
				int scaleHeight = scaleWidth;
				Log.i("image===","scaleWidth="+scaleWidth+"scaleHeight="+scaleHeight);
				ViewGroup.LayoutParams imageParams = itemView.imageView.getLayoutParams();
				imageParams.width = scaleWidth;
				imageParams.height = scaleHeight;
				itemView.imageView.setLayoutParams(imageParams);
				// 设置图片大小

				imageLoader.displayImage(imageUrl, itemView.imageView, imageOptions);
				// With two specs whose first options carry private ids "11" and "23", key ends as
				// "11,23", the same form selectProduct builds from spec_desc.
				String key = "";
				if (specs != null && specs.length() > 0) {
					specOptionLists = new ArrayList();
					for (int i = 0; i < specs.length(); i++) {
						JSONObject spec = specs.getJSONObject(i);

						TextView textView = new TextView(getActivity());
						textView.setText(spec.getString("spec_name"));
						itemView.specContainer.addView(textView);

						SpecRadioGroup radioGroup = new SpecRadioGroup(getActivity());
						radioGroup.setTag(Integer.valueOf(i + 1));
						radioGroup.setChildHeight(40);
						radioGroup.setChildWidth(100);

						String specId = spec.getString("spec_id");
						JSONArray options = spec.getJSONArray("option");
						currentOptionList = new ArrayList();

						for (int j = 0; j < options.length(); j++) {
							JSONObject option = options.getJSONObject(j);

							RadioButton radioBtn = new RadioButton(getActivity());
							radioBtn.setId(j + 1);
							radioBtn.setTag(option
									.getString(SpecValueKeys.privateSpecValueIdKey));
							radioBtn.setText(option
									.getString(SpecValueKeys.specValueKey));
							radioBtn.setBackgroundResource(R.drawable.goodslist_button_select);
							radioBtn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
							radioBtn.setPadding(DensityUtils.dpToPx(getActivity(), 5),
									radioBtn.getPaddingTop(),
									radioBtn.getPaddingRight(),
									radioBtn.getPaddingBottom());

							if (j == 0) {
								radioGroup.check(radioBtn.getId());
								radioBtn.setChecked(true);
							}

							radioGroup.addView(radioBtn);

							SpecItem specItem = new SpecItem(option.getString(SpecValueKeys.specValueIdKey),
									option.getString(SpecValueKeys.specValueKey),
									option.getString(SpecValueKeys.privateSpecValueIdKey),
									specId);
							currentOptionList.add(specItem);
							
							// 用每组默认选中的第一项拼出规格组合键，以逗号分隔
							if (j == 0) {
								// Only the last spec omits the comma, so the key has one entry per
								// spec as long as each spec has options.
								if (i == specs.length() - 1) {
									key += option.getString(SpecValueKeys.privateSpecValueIdKey);
								} else {
									key += option.getString(SpecValueKeys.privateSpecValueIdKey) + ",";
								}
							}
						}
						radioGroup.setOnCheckedChangeListener(new GoodsSpecChangeListener(this));
						itemView.specContainer.addView(radioGroup);
						specOptionLists.add(currentOptionList);
						
						String specPosition = String.valueOf(i + 1);
						int checkedId = radioGroup.getCheckedRadioButtonId();
						// Reverses the id offset: the checked id minus one is the index of its
						// SpecItem in currentOptionList.
						SpecItem checkedItem = (SpecItem) currentOptionList.get(checkedId - 1);
						specValueMap.put(specPosition, checkedItem.getValue().toString());
					}
					selectProduct(key);
				} else {
					// With no specs the first product is the only choice, so products must then
					// hold at least one entry.
					productId = products.getJSONObject(0).getString(
							"product_id");
					itemView.specSection.setVisibility(View.GONE);
				}
				goodsListLayout.addView(itemView);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Joins each product's spec_desc private ids with commas, in order, and takes the first
	 * product whose string equals key, copying its product_id, price and store, fitting the
	 * quantity field to the new stock and recomputing the total. It does nothing for an empty key
	 * or empty products, and changes nothing when no product matches.
	 */
	void selectProduct(String key) {
		if(!(key.length() > 0 && products.length() > 0)) return;
		
		for (int m = 0; m < products.length(); m++) {
			try {
				JSONArray specDesc = products.getJSONObject(m).getJSONArray("spec_desc");
				String optionPidString = "";
				// The joined string must list spec_desc in the same order as the spec groups, or
				// the comparison with key never matches.
				for (int n = 0; n < specDesc.length(); n++) {
					JSONObject specDescObj = specDesc.getJSONObject(n);
					if (n == specDesc.length() - 1) {
						optionPidString += specDescObj.getString("private_spec_value_id");
					} else {
						optionPidString += specDescObj.getString("private_spec_value_id") + ",";
					}
				}
				if (optionPidString.equals(key)) {
					productId = products.getJSONObject(m).getString("product_id");
					currentPrice = products.getJSONObject(m).getString("price");// 获取当前价格
					store = products.getJSONObject(m).getString("store");// 获取库存

					// 判断当前商品输入框显示的数量值
					// Blank text, or a number too long for an int, counts as 0 and becomes 1.
					if (CommonUtils.toQuantity(this.quantityEdit.getText().toString()) == 0) {
						this.quantityEdit.setText("1");
					}
					// E.g. field "8" with store "5" becomes "5", and with store "0" a field of 1
					// becomes 0.
					if (Integer.valueOf(this.quantityEdit.getText().toString()) > Integer.valueOf(store)) {
						this.quantityEdit.setText(Integer.valueOf(store).toString());
					}
					
					storeText.setText("库存:" + Integer.valueOf(store).toString() + "件");
					// The total uses the fitted quantity; e.g. 3 at price "19.90" gives about 59.7
					// as a float before formatting.
					totalPrice = Integer.valueOf(this.quantityEdit.getText().toString()) * Float.valueOf(currentPrice);
					priceText.setText("￥" + CommonUtils.formatPrice(String.valueOf(totalPrice)));
					break;
				}
			} catch (JSONException e1) {
				// A product with missing fields is skipped, and the search goes on with the next
				// one.
				e1.printStackTrace();
			}
		}		
	}
	
	/**
	 * For each package member, turns every product's spec_desc into the same position-keyed map as
	 * the member's entry in the given map, compares the two by their CommonUtils.mapToJson text,
	 * and stores the first match in packageProductMap under the member's index. A member with no
	 * match keeps any entry it had; a JSON error ends the whole pass.
	 */
	void fillPackageProducts(Map packageSpecMap) {
		try {
			for (int m = 0; m < products.length(); m++) {
				JSONObject jsonObj = products.getJSONObject(m);
				String goodsId = jsonObj.getString("goods_id");
				Map specMap = (Map) packageSpecMap.get(goodsId);

				String specValueId = CommonUtils.mapToJson(specMap);

				JSONArray product = jsonObj.getJSONArray("product");

				for (int n = 0; n < product.length(); n++) {

					JSONArray specDesc = product.getJSONObject(n).getJSONArray("spec_desc");

					Map tempValueMap = new HashMap();
					for (int j = 0; j < specDesc.length(); j++) {
						// Keys are 1-based positions, mirroring the "k+1" keys written in
						// initFooter; two descriptors give keys "1" and "2".
						tempValueMap.put(String.valueOf(j + 1), specDesc.getJSONObject(j).getString("private_spec_value_id"));
					}
					String specValueId2 = CommonUtils.mapToJson(tempValueMap);
					if (specValueId.equals(specValueId2)) {
						Map productMap = new HashMap();
						productMap.put("goods_id", goodsId);
						productMap.put("product_id", product.getJSONObject(n).getString("product_id"));
						// Keyed by the member's index m as a string, so a later run overwrites
						// that member's entry rather than adding one.
						packageProductMap.put(String.valueOf(m), productMap);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the arguments into fields, with defaults of "" for text, "0" for store and empty
	 * arrays for specs and products, creates the shared maps, then calls initFooter, which needs
	 * all of them.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = inflater.inflate(R.layout.goodsbuy, container, false);

		titleView = (TitleView) root.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("宝贝购买", "back", "", "");
		titleView.leftButton.setOnClickListener(new BackClickListener(this));

		goodsListLayout = (LinearLayout) root.findViewById(R.id.lin_goodslist);
		buyFooterLayout = (RelativeLayout) root.findViewById(R.id.rel_buyfooter);

		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();

		specValueMap = new HashMap();
		packageSpecMap = new HashMap();
		packageProductMap = new HashMap();
		packageOptionMap = new HashMap();

		// An arguments bundle is required; each key missing from it falls back to a default.
		Bundle bundle = getArguments();
		try {
			if (bundle.containsKey("arrayspec")) {
				specs = new JSONArray(bundle.getString("arrayspec"));
			} else {
				specs = new JSONArray();
			}

			if (bundle.containsKey("arrayproduct")) {
				products = new JSONArray(bundle.getString("arrayproduct"));
			} else {
				products = new JSONArray();
			}

			if (bundle.containsKey("goodname")) {
				goodsName = bundle.getString("goodname");
			} else {
				goodsName = "";
			}

			if (bundle.containsKey("goodid")) {
				goodsId = bundle.getString("goodid");
			} else {
				goodsId = "";
			}

			if (bundle.containsKey("act_type")) {
				actType = bundle.getString("act_type");
			} else {
				actType = "";
			}

			if (bundle.containsKey("currentprice")) {
				currentPrice = bundle.getString("currentprice");
			} else {
				currentPrice = "";
			}

			if (bundle.containsKey("imgurl")) {
				imageUrl = bundle.getString("imgurl");
			} else {
				imageUrl = "";
			}

			if (bundle.containsKey("store")) {
				store = bundle.getString("store");
			} else {
				store = "0";
			}
			
			if (bundle.containsKey("viewflag")) {
				viewFlag = bundle.getString("viewflag");
			} else {
				viewFlag = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initFooter();
		return root;
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoodsBuyFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsBuyFragment");
	}

	/**
	 * The ImageLoader instance is shared app-wide, so pending loads stop when this screen stops,
	 * and onDestroy clears its memory cache.
	 */
	@Override
	public final void onStop() {
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	
}
