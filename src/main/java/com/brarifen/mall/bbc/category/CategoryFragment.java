package com.brarifen.mall.bbc.category;

import android.support.v4.app.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.adapter.CategoryAdapter;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.ProductInfo;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the cached category tree. The three levels are flattened into allCategories, and a tapped
 * row expands or collapses in place.
 */
public final class CategoryFragment extends Fragment
{
  private TitleView titleView;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private ListView listView;
  /**
   * Every category from all three levels, in parent-then-children order. Expanding a row searches
   * this list for the children of that row.
   */
  ArrayList allCategories;
  /**
   * The rows the list actually shows. The adapter holds this same instance, so it is changed in
   * place and never reassigned.
   */
  ArrayList visibleCategories;

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    System.out.println("CategoryFragment____onCreateView");
    View localView = paramLayoutInflater.inflate(R.layout.category, paramViewGroup, false);
    titleView = ((TitleView)localView.findViewById(R.id.rl_title));
    listView = ((ListView)localView.findViewById(R.id.ls));
    imageLoader = ImageLoader.getInstance();
    displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
    // Both lists have to exist before loadCategories fills them and before the adapter is handed
    // visibleCategories.
    visibleCategories = new ArrayList();
    allCategories = new ArrayList();
    loadCategories();
    CategoryAdapter localCategoryAdapter = new CategoryAdapter(this, visibleCategories, imageLoader, displayOptions);
    listView.setAdapter(localCategoryAdapter);
    titleView.setTitleBar("所有分类", "back", "", "");
    titleView.leftButton.setOnClickListener(new CategoryBackClickListener(this));
    listView.setOnItemClickListener(new CategoryItemClickListener(this));
    return localView;
  }

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public final void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("CategoryFragment");
  }

  public final void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("CategoryFragment");
  }

  // Reads the cached category tree and flattens its three levels; only top-level entries start visible
  private void loadCategories()
  {
    // Assumes the "category" cache row exists. An empty cursor makes getString throw, because
    // moveToFirst's result is ignored.
    AppDatabase localAppDatabase = new AppDatabase(getActivity());
    Cursor localCursor = localAppDatabase.queryCacheByName("category");
    localCursor.moveToFirst();
    String str1 = localCursor.getString(3);
    localCursor.close();
    try
    {
      // A null or empty cache leaves both lists empty, and the list shows no rows.
      if (!com.brarifen.mall.bbc.utils.CommonUtils.nullToEmpty(str1).equals(""))
      {
        JSONObject localJSONObject1 = new JSONObject(str1);
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("result");
        JSONArray localJSONArray1 = localJSONObject2.getJSONArray("data");
        for (int i = 0; i < localJSONArray1.length(); i++)
        {
          JSONObject localJSONObject3 = localJSONArray1.getJSONObject(i);
          ProductInfo localProductInfo = new ProductInfo();
          // The category id is stored in sales and the parent id in rating. The click listener
          // expands a row by matching rating to sales.
          localProductInfo.setSales(localJSONObject3.getInt("cat_id"));
          localProductInfo.setName(localJSONObject3.getString("cat_name"));
          localProductInfo.setImage(localJSONObject3.getString("image"));
          localProductInfo.setRating(localJSONObject3.getInt("parent_id"));
          JSONArray localJSONArray2 = localJSONObject3.getJSONArray("child");
          String str2 = "";
          // The preview text takes at most four child names, each with a leading space. For
          // example, children A, B, C, D, E give " A B C D".
          for (int j = 0; j < Math.min(4, localJSONArray2.length()); j++)
          {
            JSONObject localJSONObject4 = localJSONArray2.getJSONObject(j);
            str2 = str2 + " " + localJSONObject4.getString("cat_name");
          }
          localProductInfo.setBrand(str2);
          // Stock holds the depth: 0 for top level, 1 for the second level and 2 for the third.
          // Collapsing uses it to find where a subtree ends.
          localProductInfo.setStock(0);
          allCategories.add(localProductInfo);
          visibleCategories.add(localProductInfo);
          // OnSale marks a leaf. Tapping a leaf opens its product list instead of expanding it.
          if (localJSONArray2.length() == 0)
            localProductInfo.setOnSale(true);
          for (int k = 0; k < localJSONArray2.length(); k++)
          {
            JSONObject localJSONObject5 = localJSONArray2.getJSONObject(k);
            ProductInfo localProductInfo2 = new ProductInfo();
            localProductInfo2.setSales(localJSONObject5.getInt("cat_id"));
            localProductInfo2.setName(localJSONObject5.getString("cat_name"));
            localProductInfo2.setImage(localJSONObject5.getString("image"));
            localProductInfo2.setRating(localJSONObject5.getInt("parent_id"));
            localProductInfo2.setStock(1);
            JSONArray localJSONArray3 = localJSONObject5.getJSONArray("child");
            allCategories.add(localProductInfo2);
            if (localJSONArray3.length() == 0)
              localProductInfo2.setOnSale(true);
            for (int l = 0; l < localJSONArray3.length(); l++)
            {
              JSONObject localJSONObject6 = localJSONArray3.getJSONObject(l);
              ProductInfo localProductInfo3 = new ProductInfo();
              localProductInfo3.setSales(localJSONObject6.getInt("cat_id"));
              localProductInfo3.setName(localJSONObject6.getString("cat_name"));
              localProductInfo3.setImage(localJSONObject6.getString("image"));
              localProductInfo3.setRating(localJSONObject6.getInt("parent_id"));
              localProductInfo3.setStock(2);
              localProductInfo3.setOnSale(true);
              allCategories.add(localProductInfo3);
            }
          }
        }
      }
    }
    catch (JSONException localJSONException)
    {
      // Malformed JSON stops parsing part way. The rows added before the failure stay in the
      // lists.
      localJSONException.printStackTrace();
    }
  }

  public final void onStop()
  {
    imageLoader.stop();
    super.onStop();
  }

  public final void onDestroy()
  {
    imageLoader.clearMemoryCache();
    super.onDestroy();
  }
}
