/*
 * Turns the pickup-store response into a fresh pickupStores list and shows it in storeLayout's
 * list view for the user to pick from. Each entry's shop_id, shop_name and shop_addr become a
 * ShopItem's store id, name and area, which StoreItemClickListener later copies by list position.
 * A null result shows a toast instead, and a false success flag shows the "msg" text. onFinish
 * leaves loadProgress untouched.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;
import android.widget.ListView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.CheckoutDialogAdapter;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PickupStoresCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{
    private CreateOrderFragment fragment;

    PickupStoresCallback(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize){}
    @Override
    public final void onFailure(Throwable error)
    {
        System.out.println(error);
        UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
    }

    @Override
    public final void onSuccess(byte[] response)
    {
        System.out.println(new String(response));
        JSONObject respJson = null;

        try
        {
            respJson = new JSONObject(new String(response));
            boolean isSuccess = respJson.getBoolean("success");
            if (isSuccess)
            {
                if (respJson.isNull("result"))
                {
                    UiHelper.showToast(fragment.getActivity(), "没有自提门店");
                }
                else
                {
                    // result is read as a string and parsed again, so it may arrive as a JSON
                    // array or as a string holding one.
                    JSONArray array = new JSONArray(respJson.getString("result"));
                    // The list is replaced, not appended, so positions match the latest response.
                    // A parse error partway leaves it partly filled, and the panel is not shown.
                    fragment.pickupStores = new ArrayList<ShopItem>();
                    ShopItem item;
                    for (int i = 0; i < array.length(); i++)
                    {
                        item = new ShopItem();
                        JSONObject jsonObj = (JSONObject)array.get(i);
                        item.setStoreId(jsonObj.getString("shop_id"));
                        item.setShopName(jsonObj.getString("shop_name"));
                        item.setArea(jsonObj.getString("shop_addr"));
                        fragment.pickupStores.add(item);
                    }
                    // The adapter gets the stores with the flag 2, where the shipping chooser
                    // passes 1.
                    CheckoutDialogAdapter dialogAdapter = new CheckoutDialogAdapter(fragment, fragment.pickupStores, 2);
                    ListView listView = (ListView)fragment.storeLayout.findViewById(R.id.ls);
                    listView.setAdapter(dialogAdapter);
                    fragment.storeLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                String message = respJson.getString("msg");
                UiHelper.showToast(fragment.getActivity(), message);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish(){}
}
