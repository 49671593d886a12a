/*
 * Sends taps on the category screen's back button to UiHelper.goBack. The fragment's host activity
 * is cast to MainActivity first, so any other host type makes the cast throw ClassCastException.
 */
package com.brarifen.mall.bbc.category;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CategoryBackClickListener
  implements View.OnClickListener
{
  private CategoryFragment fragment;

  CategoryBackClickListener(CategoryFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View v)
  {
    UiHelper.goBack((MainActivity)fragment.getActivity());
  }
}
