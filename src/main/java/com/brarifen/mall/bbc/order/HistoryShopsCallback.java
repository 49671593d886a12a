/*
 * Parses the HTTP reply for one page of browsing-history shops for HistoryFragment. Each element
 * of "result" becomes a ShopItem holding shop name, store name, store id, default image id and
 * favourite count. The resulting list, possibly empty, goes to the fragment's handler as message
 * 1. A failed request, a reply with success false, or malformed JSON instead hides the progress
 * bar and calls finishLoad.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.model.ShopItem;
import com.brarifen.mall.bbc.constants.ShopSummaryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryShopsCallback extends AsyncHttpResponseHandler
{
  private HistoryFragment owner;

  HistoryShopsCallback(HistoryFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onFailure(Throwable error)
  {
    // A request failure toasts CommonUtils.empty() and clears the loading state without posting
    // any message.
    System.out.println(error);
    UiHelper.showToast(this.owner.getActivity(), CommonUtils.empty());
    this.owner.progressBar.setVisibility(View.INVISIBLE);
    this.owner.finishLoad();
  }

  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void onProgress(int current, int total)
  {
  }

  @Override
  public final void onSuccess(byte[] responseBody)
  {
    System.out.println(new String(responseBody));
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      // A missing or non-boolean "success" throws JSONException, which the outer catch handles.
      boolean success = json.getBoolean("success");
      System.out.println(":" + success);
      if (success)
        try
        {
          ArrayList items = new ArrayList();
          JSONArray results;
          // An absent or null "result" and an empty array are treated alike: no items are added,
          // and the server's "msg" is toasted only on page 1.
          if (!json.isNull("result"))
          {
            results = json.getJSONArray("result");
            if (results.length() > 0)
            {
              for (int i = 0; i < results.length(); i++)
              {
                ShopItem shopItem = new ShopItem();
                // A missing key makes getString throw; the inner catch then discards the page
                // without posting it.
                shopItem.setShopName(results.getJSONObject(i).getString(ShopSummaryKeys.shopNameKey));
                shopItem.setStoreName(results.getJSONObject(i).getString(ShopSummaryKeys.storeNameKey));
                shopItem.setStoreId(results.getJSONObject(i).getString(ShopSummaryKeys.storeIdKey));
                shopItem.setImageDefaultId(results.getJSONObject(i).getString(ShopSummaryKeys.imageDefaultIdKey));
                shopItem.setFavCount(results.getJSONObject(i).getString(ShopSummaryKeys.favCountKey));
                items.add(shopItem);
              }
            }
            else if (this.owner.page == 1)
            {
              String str = json.getString("msg");
              UiHelper.showToast(this.owner.getActivity(), str);
            }
          }
          else if (this.owner.page == 1)
          {
            String str = json.getString("msg");
            UiHelper.showToast(this.owner.getActivity(), str);
          }
          // This runs whenever parsing completes, even with zero items, so the handler still
          // receives message 1 for an empty page.
          Message message = new Message();
          message.what = 1;
          message.obj = items;
          this.owner.handler.sendMessage(message);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.owner.progressBar.setVisibility(View.INVISIBLE);
          this.owner.finishLoad();
        }
      else
      {
        // On success false the list stops offering pull-to-load and the loading UI is cleared. If
        // "msg" is missing, the outer catch clears the UI instead.
        String str = json.getString("msg");
        UiHelper.showToast(this.owner.getActivity(), str);
        this.owner.listView.setPullLoadEnable(false);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
        this.owner.finishLoad();
      }
    }
    catch (JSONException e)
    {
      this.owner.progressBar.setVisibility(View.INVISIBLE);
      this.owner.finishLoad();
      e.printStackTrace();
    }
  }
}
