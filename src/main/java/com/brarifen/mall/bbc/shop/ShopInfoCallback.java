/*
 * Fills the store description page from the store-info reply: the title, the area, business and
 * favorite-count text views, the logo, and a list of label and value rows plus an optional row of
 * score names and percents. Any exception while parsing is printed and stops the filling at that
 * point, so views set before it keep their new values. onFinish hides the progress bar whatever
 * the outcome.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;
import android.widget.RelativeLayout;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.ShopDescriptionAdapter;
import com.brarifen.mall.bbc.utils.model.ShopDescriptionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	private ShopDescriptionFragment fragment;
	
	ShopInfoCallback(ShopDescriptionFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		// Only a toast is shown, and the title stays the placeholder set in onCreateView.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(new String(responseBody));
			boolean success = dataJson.getBoolean("success");
			System.out.println(":"+success);
			
			if(success) {
				// JSON解析
				try {
					// result is read as text and parsed again, which accepts it either as a nested
					// object or as a string holding JSON.
					JSONObject result = new JSONObject(dataJson.getString("result"));
					
					// isNull is true for a missing key or JSON null, and in either case the field
					// shows empty text.
					if(!result.isNull("store_name")) {
						fragment.titleView.setTitleBar(result.getString("store_name"), "back", "home", "1");
					}else {
						fragment.titleView.setTitleBar("", "back", "home", "1");
					}
					
					if(!result.isNull("area")) {
						fragment.areaView.setText("所在地："+result.getString("area"));
					}else {
						fragment.areaView.setText("");
					}
					
					if(!result.isNull("store_region")) {
						fragment.businessView.setText("主营："+result.getString("store_region"));
					}else {
						fragment.businessView.setText("");
					}
					
					if(!result.isNull("fav_count")) {
						fragment.favCountView.setText("收藏数："+result.getString("fav_count"));
					} else {
						fragment.favCountView.setText("");
					}
					
					// 提取LOGO图片
					float drawableWidth = fragment.logoView.getDrawable().getIntrinsicWidth();
					// The logo view is sized to the intrinsic size of the drawable it already
					// holds from the layout before the new image loads. Its parent must be a
					// RelativeLayout for the cast. A view with no drawable throws into the catch,
					// and the detail list is then never set.
					float drawableHeight = fragment.logoView.getDrawable().getIntrinsicHeight();
					RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fragment.logoView.getLayoutParams(); 
					linearParams.width = (int) drawableWidth;
					linearParams.height = (int) drawableHeight;
					fragment.logoView.setLayoutParams(linearParams);
					// img_url is required: getString throws when it is missing, which skips the
					// rest. An empty value shows the default shop image instead.
					String logoUrl = result.getString("img_url");
					if(logoUrl != null && !logoUrl.equals("")) {
						fragment.imageLoader.displayImage(logoUrl, fragment.logoView, fragment.displayOptions);// 使用ImageLoader下载显示图片
					} else {
						fragment.logoView.setImageResource(R.drawable.shop_tu);
					}
					
					// Rows in order: a header with an empty value, then owner, area, favorite
					// count, goods count and opening date.
					ArrayList storeInfoList = new ArrayList();
					
					ShopDescriptionItem descriptionItem1 = new ShopDescriptionItem();
					descriptionItem1.setLabel("店铺信息：");
					descriptionItem1.setValue("");
					storeInfoList.add(descriptionItem1);
					
					ShopDescriptionItem descriptionItem2 = new ShopDescriptionItem();
					descriptionItem2.setLabel("掌柜：");
					if(!result.isNull("shop_name")) {
						descriptionItem2.setValue(result.getString("shop_name"));
					} else {
						descriptionItem2.setValue("");
					}
					storeInfoList.add(descriptionItem2);
					
					ShopDescriptionItem descriptionItem3 = new ShopDescriptionItem();
					descriptionItem3.setLabel("地区：");
					if(!result.isNull("area")) {
						descriptionItem3.setValue(result.getString("area"));
					} else {
						descriptionItem3.setValue("");
					}
					storeInfoList.add(descriptionItem3);
					
					ShopDescriptionItem descriptionItem4 = new ShopDescriptionItem();
					descriptionItem4.setLabel("收藏人气：");
					if(!result.isNull("fav_count")) {
						descriptionItem4.setValue(result.getString("fav_count"));
					} else {
						descriptionItem4.setValue("");
					}
					storeInfoList.add(descriptionItem4);
					
					ShopDescriptionItem descriptionItem5 = new ShopDescriptionItem();
					descriptionItem5.setLabel("宝贝数量：");
					if(!result.isNull("goods_count")) {
						descriptionItem5.setValue(result.getString("goods_count"));
					} else {
						descriptionItem5.setValue("");
					}
					storeInfoList.add(descriptionItem5);
					
					ShopDescriptionItem descriptionItem6 = new ShopDescriptionItem();
					descriptionItem6.setLabel("创店时间：");
					if(!result.isNull("approved_time")) {
						// approved_time is formatted by DateUtils.formatUnixTime with the pattern
						// yyyy-MM-dd.
						descriptionItem6.setValue(DateUtils.formatUnixTime(result.getString("approved_time"), "yyyy-MM-dd"));
					} else {
						descriptionItem6.setValue("");
					}
					storeInfoList.add(descriptionItem6);
					
					// Names and percents are parallel arrays of the same length. A missing name
					// becomes empty and a missing percent becomes "0", so
					// [{"name":"A","avg_percent":"90"},{"name":"B"}] gives names {"A","B"} and
					// percents {"90","0"}.
					if(!result.isNull("store_point")) {
						JSONArray pointArray = result.getJSONArray("store_point");
						String pointsNames[] = new String[pointArray.length()];
						String pointsPercents[] = new String[pointArray.length()];
						
						for(int j = 0; j < pointArray.length(); j++) {
							JSONObject point = (JSONObject)pointArray.get(j);
							if(!point.isNull("name")) {
								pointsNames[j] = point.getString("name");
							} else {
								pointsNames[j] = "";
							}
							if(!point.isNull("avg_percent")) {
								pointsPercents[j] = point.getString("avg_percent");
							} else {
								pointsPercents[j] = "0";
							}
						}
						
						// This row sets no label or value, only the two arrays.
						ShopDescriptionItem descriptionItem7 = new ShopDescriptionItem();
						descriptionItem7.setValues(pointsNames);
						descriptionItem7.setPercents(pointsPercents);
						storeInfoList.add(descriptionItem7);
					}
					
					// Each successful reply builds a new adapter over a new list.
					ShopDescriptionAdapter shopDescriptionAdapter = new ShopDescriptionAdapter(fragment, storeInfoList);
					fragment.infoList.setAdapter(shopDescriptionAdapter);
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// The server's msg is kept in fragment.errorMessage, while the toast shows
				// CommonUtils.empty().
				fragment.errorMessage = dataJson.getString("msg");
				UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		// Runs after both success and failure, so the bar shown in onCreateView is always hidden.
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}

}
