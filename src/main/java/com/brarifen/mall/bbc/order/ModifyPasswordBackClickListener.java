/*
 * Handles the back button in the change-password screen's title bar. It returns to the previous
 * screen through UiHelper, casting the fragment's activity to MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class ModifyPasswordBackClickListener
  implements View.OnClickListener
{
  private ModifyPasswordFragment owner;

  ModifyPasswordBackClickListener(ModifyPasswordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    UiHelper.goBack((MainActivity)this.owner.getActivity());
  }
}
