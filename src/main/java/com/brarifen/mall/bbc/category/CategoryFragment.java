/*
 * Builds the category screen. It reads a cached JSON category tree from the app database, flattens
 * up to three levels into CategoryRow objects, and shows them in a ListView through
 * CategoryAdapter. Two lists are shared with the package's click listeners: allCategories keeps
 * every parsed row, and visibleCategories backs the adapter, starting with top-level rows only and
 * changing as rows are tapped. Analytics page tracking runs in onResume and onPause. Image loading
 * is stopped when the fragment stops, and the image memory cache is cleared when it is destroyed.
 */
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
import com.brarifen.mall.bbc.utils.model.CategoryRow;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryFragment extends Fragment
{
  private TitleView titleView;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private ListView listView;
  /**
   * Every parsed row of all three levels, in depth-first order: each top-level row, then each of
   * its children, each followed by that child's own children. It is package-private so
   * CategoryItemClickListener can search it for children to insert.
   */
  ArrayList allCategories;
  /**
   * Rows currently on screen and the adapter's backing list. CategoryItemClickListener inserts and
   * removes rows here and then notifies the adapter.
   */
  ArrayList visibleCategories;

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    System.out.println("CategoryFragment____onCreateView");
    View view = inflater.inflate(R.layout.category, container, false);
    titleView = ((TitleView)view.findViewById(R.id.rl_title));
    listView = ((ListView)view.findViewById(R.id.ls));
    imageLoader = ImageLoader.getInstance();
    // Shows the launcher icon as a stub while an image loads, and caches loaded images both in
    // memory and on disk.
    displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
    // Both lists must exist before loadCategories runs, because it adds to them directly. The
    // adapter below then receives this same visibleCategories instance, which is what lets later
    // insertions and removals appear after notifyDataSetChanged.
    visibleCategories = new ArrayList();
    allCategories = new ArrayList();
    loadCategories();
    CategoryAdapter adapter = new CategoryAdapter(this, visibleCategories, imageLoader, displayOptions);
    listView.setAdapter(adapter);
    titleView.setTitleBar("所有分类", "back", "", "");
    titleView.leftButton.setOnClickListener(new CategoryBackClickListener(this));
    listView.setOnItemClickListener(new CategoryItemClickListener(this));
    return view;
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public final void onResume()
  {
    super.onResume();
    // The onPause call ends this page visit under the same page name, so the two names must stay
    // identical.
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
    AppDatabase database = new AppDatabase(getActivity());
    // Requires a cached row named category. The result of moveToFirst is not checked, so with no
    // row getString throws. Column index 3 holds the JSON text.
    Cursor cursor = database.queryCacheByName("category");
    cursor.moveToFirst();
    String cacheJson = cursor.getString(3);
    cursor.close();
    try
    {
      // An empty cache string skips parsing, which leaves both lists empty and the screen with no
      // rows.
      if (!com.brarifen.mall.bbc.utils.CommonUtils.nullToEmpty(cacheJson).equals(""))
      {
        // Expects an object whose result object holds a data array of top-level categories. A
        // missing key throws JSONException, caught below, and any rows added before the failure
        // stay in the lists.
        JSONObject cache = new JSONObject(cacheJson);
        JSONObject result = cache.getJSONObject("result");
        JSONArray topLevel = result.getJSONArray("data");
        for (int i = 0; i < topLevel.length(); i++)
        {
          JSONObject topJson = topLevel.getJSONObject(i);
          CategoryRow topCategory = new CategoryRow();
          // The click listener expands a row by matching parentId to catId.
          topCategory.setCatId(topJson.getInt("cat_id"));
          topCategory.setName(topJson.getString("cat_name"));
          topCategory.setImage(topJson.getString("image"));
          topCategory.setParentId(topJson.getInt("parent_id"));
          // Every top-level and second-level entry needs a child array, even an empty one;
          // otherwise getJSONArray throws and parsing stops there.
          JSONArray children = topJson.getJSONArray("child");
          String childNames = "";
          // Builds a preview from at most the first four child names, each preceded by a space.
          // For example, children A, B, C, D and E give a leading space, then A B C D.
          for (int j = 0; j < Math.min(4, children.length()); j++)
          {
            JSONObject previewJson = children.getJSONObject(j);
            childNames = childNames + " " + previewJson.getString("cat_name");
          }
          topCategory.setChildNames(childNames);
          // Depth: 0 for top level, 1 for the second level and 2 for the third. Collapsing uses
          // it to find where a subtree ends.
          topCategory.setDepth(0);
          // Top-level rows go into both lists. The deeper rows below go only into allCategories
          // and appear only after their parent is expanded.
          allCategories.add(topCategory);
          visibleCategories.add(topCategory);
          // Tapping a leaf opens its product list instead of expanding it.
          if (children.length() == 0)
            topCategory.setLeaf(true);
          for (int k = 0; k < children.length(); k++)
          {
            JSONObject childJson = children.getJSONObject(k);
            CategoryRow childCategory = new CategoryRow();
            childCategory.setCatId(childJson.getInt("cat_id"));
            childCategory.setName(childJson.getString("cat_name"));
            childCategory.setImage(childJson.getString("image"));
            childCategory.setParentId(childJson.getInt("parent_id"));
            childCategory.setDepth(1);
            JSONArray grandchildren = childJson.getJSONArray("child");
            allCategories.add(childCategory);
            if (grandchildren.length() == 0)
              childCategory.setLeaf(true);
            for (int l = 0; l < grandchildren.length(); l++)
            {
              JSONObject grandchildJson = grandchildren.getJSONObject(l);
              CategoryRow grandchildCategory = new CategoryRow();
              grandchildCategory.setCatId(grandchildJson.getInt("cat_id"));
              grandchildCategory.setName(grandchildJson.getString("cat_name"));
              grandchildCategory.setImage(grandchildJson.getString("image"));
              grandchildCategory.setParentId(grandchildJson.getInt("parent_id"));
              grandchildCategory.setDepth(2);
              // Third-level rows are always leaves. Any child array they carry is not read, so a
              // fourth level never appears.
              grandchildCategory.setLeaf(true);
              allCategories.add(grandchildCategory);
            }
          }
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public final void onStop()
  {
    // Stops image loading tasks once the fragment is no longer visible.
    imageLoader.stop();
    super.onStop();
  }

  public final void onDestroy()
  {
    // ImageLoader.getInstance returns a shared instance, so this clears the in-memory image cache
    // for the whole app, not only this screen's images.
    imageLoader.clearMemoryCache();
    super.onDestroy();
  }
}
