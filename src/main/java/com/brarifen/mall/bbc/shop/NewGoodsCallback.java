/*
 * Handles the reply to the fragment's new-goods request and fills up to four cells in its newGoods
 * arrays. It parses the JSON body; when success is true it walks result.data and, per item, shows
 * the cell and sets title, price, image, goods id tag and click listener. Those arrays must
 * already exist, which onCreateView ensures before loadNewGoods runs. A false success shows the
 * server's msg as a toast, a failed request shows a toast, and onFinish hides the shared progress
 * bar.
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

final class NewGoodsCallback extends AsyncHttpResponseHandler {

	/**
	 * Package-visible so NewGoodsItemClickListener can reach the fragment through this callback.
	 */
	final ShopDetailFragment shopDetail;

	NewGoodsCallback(ShopDetailFragment shopDetail) {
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

					// result holds JSON as a string and is parsed again; any error in this block
					// is caught below, leaving cells not yet reached hidden.
					JSONObject resultsJSON = new JSONObject(responseJson
							.getString("result"));

					JSONArray dataArray = resultsJSON.getJSONArray("data");

					if (dataArray != null) {
						// All cells use the first image's size: measured size, or the drawable's
						// intrinsic size while the measured value is 0.
						float imagewidth = this.shopDetail.newGoodsImages[0]
								.getMeasuredWidth() == 0 ? this.shopDetail.newGoodsImages[0]
								.getDrawable().getIntrinsicWidth()
								: this.shopDetail.newGoodsImages[0]
										.getMeasuredWidth();

						float imageheight = this.shopDetail.newGoodsImages[0]
								.getMeasuredHeight() == 0 ? this.shopDetail.newGoodsImages[0]
								.getDrawable().getIntrinsicHeight()
								: this.shopDetail.newGoodsImages[0]
										.getMeasuredHeight();

						// One LayoutParams object, changed here, is then set on all four images,
						// so they share it.
						RelativeLayout.LayoutParams imageviewParams = (RelativeLayout.LayoutParams) this.shopDetail.newGoodsImages[0]
								.getLayoutParams();
						imageviewParams.width = (int) imagewidth;
						imageviewParams.height = (int) imageheight;

						// Indexing four-element arrays relies on the request's pagelimit of 4
						// capping data at four items.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject itemInfo = (JSONObject) dataArray.get(i);

							this.shopDetail.newGoodsLayouts[i].setVisibility(
									View.VISIBLE);

							// A null name clears the title, so a refresh does not leave text from
							// an earlier reply in this cell.
							String name = "";
							if (!itemInfo.isNull("name")) {
								name = itemInfo.getString("name");
								this.shopDetail.newGoodsTitles[i].setText(name);
							} else {

								this.shopDetail.newGoodsTitles[i].setText("");
							}

							String price = "";
							if (!itemInfo.isNull("price")) {
								price = itemInfo.getString("price");
								// The shown price is the yuan sign plus CommonUtils.formatPrice of
								// the raw price string.
								this.shopDetail.newGoodsPrices[i].setText("￥"
										+ CommonUtils.formatPrice(price));
							} else {
								this.shopDetail.newGoodsPrices[i].setText("");
							}

							String logoUrl = itemInfo
									.getString("image_default_id");

							this.shopDetail.newGoodsImages[i]
									.setLayoutParams(imageviewParams);
							// An empty image id shows the bundled placeholder; a missing key makes
							// getString throw, ending the loop at this item.
							if (logoUrl == null || logoUrl.equals("")) {
								this.shopDetail.newGoodsImages[i]
										.setImageResource(R.drawable.shop_pro01);
							} else {
								this.shopDetail.imageLoader.displayImage(
										logoUrl,
										this.shopDetail.newGoodsImages[i],
										this.shopDetail.displayOptions);
							}

							// NewGoodsItemClickListener reads this goods id tag back when the
							// image is clicked.
							this.shopDetail.newGoodsImages[i].setTag(itemInfo
									.getString("goods_id"));

							this.shopDetail.newGoodsImages[i]
									.setOnClickListener(new NewGoodsItemClickListener(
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

		// Hides the progress bar that loadNewGoods showed; runs once the request ends.
		this.shopDetail.progressBar.setVisibility(View.INVISIBLE);
	}
}
