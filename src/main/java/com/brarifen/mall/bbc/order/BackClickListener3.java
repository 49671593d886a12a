package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class BackClickListener3
  implements View.OnClickListener
{
  private ModifyPasswordFragment owner;

  BackClickListener3(ModifyPasswordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    UiHelper.goBack((MainActivity)this.owner.getActivity());
  }
}
