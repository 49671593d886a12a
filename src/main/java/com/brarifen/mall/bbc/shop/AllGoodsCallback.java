/*
 * Handles the reply to the fragment's all-goods request and fills up to four goods cells in the
 * fragment's allGoods arrays. It parses the JSON body; when success is true it walks result.data
 * and, for each item, shows its cell and sets its title, price, image, tag and click listener. The
 * arrays are written directly, so onCreateView must have built them before the reply arrives. A
 * false success shows the server's msg as a toast, a failed request shows a toast, and onFinish
 * hides the shared progress bar.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class AllGoodsCallback extends AsyncHttpResponseHandler {
	/**
	 * Package-visible so AllGoodsItemClickListener can reach the fragment through this callback.
	 */
	final ShopDetailFragment shopDetail;

	AllGoodsCallback(ShopDetailFragment shopDetail) {
		this.shopDetail = shopDetail;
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

			if (success) {

				try {
					JSONObject resultsJSON = null;
					// result holds JSON as a string, so it is parsed a second time; a parse error
					// or missing key is caught below, and cells the loop has not reached stay
					// hidden as loadAllGoods left them.
					resultsJSON = new JSONObject(responseJson.getString("result"));
					JSONArray dataArray = resultsJSON.getJSONArray("data");

					if (dataArray != null) {
						// Every cell takes the first image's size: its measured width, or, while
						// layout has not measured it yet (0), its drawable's intrinsic width; for
						// example, measured 0 with a 120-pixel drawable gives 120.
						float imagewidth = this.shopDetail.allGoodsImages[0]
								.getMeasuredWidth() == 0 ? this.shopDetail.allGoodsImages[0]
								.getDrawable().getIntrinsicWidth()
								: this.shopDetail.allGoodsImages[0]
										.getMeasuredWidth();

						float imageheight = this.shopDetail.allGoodsImages[0]
								.getMeasuredHeight() == 0 ? this.shopDetail.allGoodsImages[0]
								.getDrawable().getIntrinsicHeight()
								: this.shopDetail.allGoodsImages[0]
										.getMeasuredHeight();

						// This one LayoutParams object from the first image is changed and then
						// set on every cell image, so all four share it.
						RelativeLayout.LayoutParams imageviewParams = (RelativeLayout.LayoutParams) this.shopDetail.allGoodsImages[0]
								.getLayoutParams();
						imageviewParams.width = (int) imagewidth;
						imageviewParams.height = (int) imageheight;

						// Index i addresses four-element arrays, so this depends on the request's
						// pagelimit of 4 keeping data to four items.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject itemInfo = (JSONObject) dataArray.get(i);

							this.shopDetail.allGoodsLayouts[i].setVisibility(
									View.VISIBLE);
							String id = itemInfo.getString("goods_id");

							if (!itemInfo.isNull("name")) {
								this.shopDetail.allGoodsTitles[i].setText(itemInfo
										.getString("name"));
							} else {
								this.shopDetail.allGoodsTitles[i].setText("");
							}

							if (!itemInfo.isNull("price")) {
								// The shown price is the yuan sign followed by
								// CommonUtils.formatPrice of the raw price string.
								this.shopDetail.allGoodsPrices[i].setText("￥"
										+ CommonUtils.formatPrice(itemInfo.getString("price")));
							} else {
								this.shopDetail.allGoodsPrices[i].setText("");
							}

							// getString throws when image_default_id is missing, which the inner
							// catch handles and which stops the loop at this item.
							String imageUrl = itemInfo
									.getString("image_default_id");

							this.shopDetail.allGoodsImages[i]
									.setLayoutParams(imageviewParams);

							// The goods id stored as the tag is what AllGoodsItemClickListener
							// reads when the image is clicked.
							this.shopDetail.allGoodsImages[i].setTag(id);
							// An empty image id shows a bundled placeholder; otherwise the shared
							// imageLoader fetches it with the fragment's display options.
							if (imageUrl == null || imageUrl.equals("")) {
								this.shopDetail.allGoodsImages[i]
										.setImageResource(R.drawable.shop_pro01);
							} else {
								this.shopDetail.imageLoader.displayImage(
										imageUrl,
										this.shopDetail.allGoodsImages[i],
										this.shopDetail.displayOptions);
							}

							this.shopDetail.allGoodsImages[i].setTag(itemInfo
									.getString("goods_id"));

							this.shopDetail.allGoodsImages[i]
									.setOnClickListener(new AllGoodsItemClickListener(
											this));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// On success false, the server's msg is kept on the fragment and shown as a toast.
				this.shopDetail.errorMsg = responseJson.getString("msg");
				UiHelper.showToast(this.shopDetail.getActivity(),
						this.shopDetail.errorMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);

		UiHelper.showToast(this.shopDetail.getActivity(),
				CommonUtils.empty());
	}

	@Override
	public final void onFinish() {

		// Hides the progress bar that loadAllGoods showed; runs once the request ends.
		this.shopDetail.progressBar.setVisibility(View.INVISIBLE);
	}
}
