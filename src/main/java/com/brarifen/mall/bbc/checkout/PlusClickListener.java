package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;

final class PlusClickListener implements View.OnClickListener
{
    private CartFragment fragment;

    PlusClickListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Defaults to 1 when the field is empty, so the first press shows 1 instead of
        // incrementing.
        int number = 1;
        String numberstr = fragment.numberEdit.getText().toString();
        if (numberstr.length() > 0)
        {
            // Text that is not an int, such as a number too long for one, counts as empty.
            number = CommonUtils.toQuantity(numberstr.trim());
            number = number + 1;
        }
        fragment.numberEdit.setText(String.valueOf(number));
    }
}
