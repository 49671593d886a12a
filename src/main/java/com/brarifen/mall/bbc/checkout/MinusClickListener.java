/*
 * Lowers the quantity shown in numberEdit by one and refuses to go below 1, without sending
 * anything to the server.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

final class MinusClickListener implements View.OnClickListener
{
    private CartFragment fragment;

    MinusClickListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        int number = 0;
        String numberstr = fragment.numberEdit.getText().toString();
        if (numberstr.trim().length() > 0)
        {
            // Text too long for an int counts as 0 too, so it also gets the toast below.
            number = CommonUtils.toQuantity(numberstr.trim());
            number = number - 1;
        }
        // For example, "3" becomes "2". "1" gives 0 and a blank field keeps 0; both show the toast
        // and leave the text unchanged.
        if (number > 0)
        {
            fragment.numberEdit.setText(String.valueOf(number));
        }
        else
        {
            UiHelper.showToast(fragment.getActivity(), "数量不能小于0");
        }
    }
}
