package com.brarifen.mall.bbc.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.listing.SearchListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.CategoryAdapter;
import com.brarifen.mall.bbc.utils.model.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A tap toggles a non-leaf row between expanded and collapsed. A tap on a leaf opens the search
 * list for that category.
 */
final class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  private CategoryFragment fragment;
  private CategoryAdapter adapter;

  CategoryItemClickListener(CategoryFragment paramCategoryFragment)
  {
    fragment = paramCategoryFragment;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is an index into visibleCategories, so the adapter's rows must match that list
    // exactly.
    ProductInfo localProductInfo1 = (ProductInfo)fragment.visibleCategories.get(paramInt);
    adapter = ((CategoryAdapter)paramAdapterView.getAdapter());
    if (!localProductInfo1.isOnSale())
    {
      if (localProductInfo1.isFeatured())
      {
        // Collapse: drop the deeper entries that directly follow this one
        localProductInfo1.setFeatured(false);
        ArrayList localArrayList1 = new ArrayList();
        // The subtree ends at the first row whose depth is not greater than the tapped row's
        // depth. This removes every open descendant, including grandchildren.
        for (int j = paramInt + 1; j < fragment.visibleCategories.size() && localProductInfo1.getStock() < ((ProductInfo)fragment.visibleCategories.get(j)).getStock(); j++)
        {
          localArrayList1.add(fragment.visibleCategories.get(j));
        }
        // removeAll deletes by equals. If ProductInfo overrides equals, matching rows elsewhere in
        // the list can be removed as well.
        fragment.visibleCategories.removeAll(localArrayList1);
        adapter.notifyDataSetChanged();
        return;
      }
      // Expand: insert the direct children right after this entry
      localProductInfo1.setFeatured(true);
      int k = 1;
      Iterator localIterator = fragment.allCategories.iterator();
      while (localIterator.hasNext())
      {
        ProductInfo localProductInfo4 = (ProductInfo)localIterator.next();
        // Children are found by their parent id matching this row's id. The scan keeps their order
        // from allCategories.
        if (localProductInfo4.getRating() == localProductInfo1.getSales())
        {
          // Newly shown children start collapsed, so a child expanded before its parent was
          // collapsed does not appear expanded.
          localProductInfo4.setFeatured(false);
          fragment.visibleCategories.add(k + paramInt, localProductInfo4);
          k++;
        }
      }
      adapter.notifyDataSetChanged();
      return;
    }
    else
    {
      Bundle localBundle = new Bundle();
      // The category id is passed as a string under "cat_id" to SearchListFragment.
      localBundle.putString("cat_id", String.valueOf(((ProductInfo)fragment.visibleCategories.get(paramInt)).getSales()));
      SearchListFragment localSearchListFragment = new SearchListFragment();
      localSearchListFragment.setArguments(localBundle);
      UiHelper.showFragment((MainActivity)fragment.getActivity(), localSearchListFragment);
    }
  }
}
