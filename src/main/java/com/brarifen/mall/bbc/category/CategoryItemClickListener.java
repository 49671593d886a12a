/*
 * Handles taps on category rows by editing the fragment's visibleCategories list in place and
 * refreshing the adapter taken from the tapped list view. A non-leaf row toggles: collapsing
 * removes the deeper rows that follow it, and expanding inserts its direct children from
 * allCategories right after it. A leaf row opens SearchListFragment with that row's category id.
 * Tap positions are used directly as indices into visibleCategories, so the adapter's rows must
 * match that list one to one.
 */
package com.brarifen.mall.bbc.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.listing.SearchListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.CategoryAdapter;
import com.brarifen.mall.bbc.utils.model.CategoryRow;

import java.util.ArrayList;
import java.util.Iterator;

final class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  private CategoryFragment fragment;
  private CategoryAdapter adapter;

  CategoryItemClickListener(CategoryFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CategoryRow tapped = (CategoryRow)fragment.visibleCategories.get(position);
    adapter = ((CategoryAdapter)parent.getAdapter());
    if (!tapped.isLeaf())
    {
      if (tapped.isExpanded())
      {
        // Collapse: drop the deeper entries that directly follow this one
        tapped.setExpanded(false);
        ArrayList descendants = new ArrayList();
        // Collecting stops at the first row of the same or a shallower depth. With depths A0, B1,
        // C2, D1, E0, tapping A at index 0 collects B, C and D and stops at E, while tapping B
        // collects only C.
        for (int j = position + 1; j < fragment.visibleCategories.size() && tapped.getDepth() < ((CategoryRow)fragment.visibleCategories.get(j)).getDepth(); j++)
        {
          descendants.add(fragment.visibleCategories.get(j));
        }
        // removeAll deletes by equals. If CategoryRow overrides equals, matching rows elsewhere in
        // the list can be removed as well.
        fragment.visibleCategories.removeAll(descendants);
        adapter.notifyDataSetChanged();
        return;
      }
      // Expand: insert the direct children right after this entry
      tapped.setExpanded(true);
      int k = 1;
      Iterator iterator = fragment.allCategories.iterator();
      while (iterator.hasNext())
      {
        CategoryRow category = (CategoryRow)iterator.next();
        // Every row in allCategories whose parentId equals the tapped catId is inserted, in
        // allCategories order.
        if (category.getParentId() == tapped.getCatId())
        {
          // Inserted children start collapsed, so a child that was expanded before an ancestor
          // collapsed does not show as expanded while its own children are hidden.
          category.setExpanded(false);
          // k starts at 1 so that children land after the tapped row in order. Tapping index 2
          // with children X and Y puts X at 3 and Y at 4.
          fragment.visibleCategories.add(k + position, category);
          k++;
        }
      }
      adapter.notifyDataSetChanged();
      return;
    }
    else
    {
      Bundle bundle = new Bundle();
      bundle.putString("cat_id", String.valueOf(((CategoryRow)fragment.visibleCategories.get(position)).getCatId()));
      SearchListFragment listFragment = new SearchListFragment();
      listFragment.setArguments(bundle);
      UiHelper.showFragment((MainActivity)fragment.getActivity(), listFragment);
    }
  }
}
