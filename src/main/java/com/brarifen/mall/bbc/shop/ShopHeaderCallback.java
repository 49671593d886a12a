/*
 * Handles the store info reply and fills the page header. It parses the JSON body; when success is
 * true it parses result, stores the store name on the fragment and puts it in the title bar, sets
 * the area, main business and favorite count texts, sizes the logo and loads it, and records its
 * URL. A false success shows the server's msg as a toast, a failed request shows a toast, and
 * onFinish hides the shared progress bar.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONObject;

final class ShopHeaderCallback extends AsyncHttpResponseHandler {
	private ShopDetailFragment shopDetail;

	ShopHeaderCallback(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public final void onSuccess(byte[] response) {
		System.out.println(new String(response));

		try {

			JSONObject responseJson = new JSONObject(new String(response));
			boolean success = responseJson.getBoolean("success");
			System.out.println(":" + success);
			if (success) {
				try {
					// result holds JSON as a string and is parsed again; an error in this block is
					// caught below, leaving later fields as they were.
					JSONObject resultsJSON = new JSONObject(responseJson
							.getString("result"));

					// A null store_name sets storeName to an empty string, so listeners that read
					// it later get "" rather than a stale name.
					if (!resultsJSON.isNull("store_name")) {
						shopDetail.storeName = resultsJSON
								.getString("store_name");
						shopDetail.titleView.setTitleBar(
								shopDetail.storeName, "back", "refresh", "1");
					} else {
						shopDetail.storeName = "";
						shopDetail.titleView.setTitleBar("", "back", "refresh", "1");
					}

					if (!resultsJSON.isNull("area")) {
						shopDetail.areaView.setText("所在地：" + resultsJSON
								.getString("area"));
					} else {
						shopDetail.areaView.setText("");
					}

					if (!resultsJSON.isNull("store_region")) {
						shopDetail.majorBusinessView.setText("主营："
								+ resultsJSON
										.getString("store_region"));
					} else {
						shopDetail.majorBusinessView.setText("");
					}

					if (!resultsJSON.isNull("fav_count")) {
						shopDetail.favCountView.setText("收藏数："
								+ resultsJSON.getString("fav_count"));
					} else {
						shopDetail.favCountView.setText("");
					}

					// Only the measured size is used here, unlike the goods callbacks; before
					// layout measures the logo both values are 0 and the logo gets a zero-sized
					// layout.
					float imagewidth = shopDetail.logoView.getMeasuredWidth();
					float imageheight = shopDetail.logoView.getMeasuredHeight();

					RelativeLayout.LayoutParams imageviewParams = (RelativeLayout.LayoutParams) shopDetail.logoView
							.getLayoutParams();
					imageviewParams.width = (int) imagewidth;
					imageviewParams.height = (int) imageheight;
					shopDetail.logoView.setLayoutParams(imageviewParams);
					// A missing img_url makes getString throw, which skips the rest and leaves the
					// imageUrl field unchanged.
					String imageUrl = resultsJSON.getString("img_url");
					// An empty URL shows a bundled placeholder and stores "" as the fragment's
					// imageUrl.
					if (imageUrl == null || imageUrl.equals("")) {
						shopDetail.logoView
								.setImageResource(R.drawable.shop_tu);

						shopDetail.imageUrl = "";
					} else {
						shopDetail.imageLoader.displayImage(imageUrl,
								shopDetail.logoView, shopDetail.displayOptions);

						shopDetail.imageUrl = imageUrl;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// On success false, the server's msg is kept on the fragment and shown as a toast.
				shopDetail.errorMsg = responseJson.getString("msg");
				UiHelper.showToast(shopDetail.getActivity(),
						shopDetail.errorMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);

		UiHelper.showToast(shopDetail.getActivity(),
				CommonUtils.empty());
	}

	@Override
	public final void onFinish() {

		// Hides the progress bar; the goods loads hide the same bar, so it can disappear before
		// all three requests end.
		shopDetail.progressBar.setVisibility(View.INVISIBLE);
	}
}
