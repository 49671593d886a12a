package com.brarifen.mall.bbc.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * Confirms the quantity edit, validates it, hides the panel and keyboard, and sends the new
 * quantity for the selected cart line.
 */
final class EditOkListener implements View.OnClickListener
{
    private CartFragment fragment;

    EditOkListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        boolean isCanEdit = true;
        // A blank field is rejected before parsing, so parseInt below only ever sees trimmed text.
        if (fragment.numberEdit.getText().toString().trim().equals(""))
        {
            UiHelper.showToast(fragment.getActivity(), "数量为空");
            isCanEdit = false;
        }
        else
        {
            // Text too long for an int counts as 0, so it is refused like 0.
            int parseInt = CommonUtils.toQuantity(fragment.numberEdit.getText().toString().trim());
            // Only zero is rejected here; a negative typed value still passes.
            if (parseInt == 0)
            {
                UiHelper.showToast(fragment.getActivity(), "数量不能小于0");
                isCanEdit = false;
            }
            else
            {
                isCanEdit = true;
            }
        }
        if (isCanEdit)
        {
            fragment.editPanel.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager)fragment.numberEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard, and leaves it hidden when the user has already closed it.
            imm.hideSoftInputFromWindow(fragment.numberEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String itemid = null;
            String itemnumber = null;
            String itemtype = null;
            String combitemid = null;
            String adid = null;

            if (fragment.numberEdit.getText().toString().length() > 0)
            {
                // shopIndex and goodsIndex must still point at the line whose edit panel was
                // opened.
                Profile profile = (Profile) ((CartShop) fragment.shops.get(fragment.shopIndex)).getChildren().get(fragment.goodsIndex);
                itemid = profile.getMemberLastLogin();
                itemnumber = fragment.numberEdit.getText().toString();
                String itemSign = profile.getMemberCreateTime();
                String key = profile.getMemberZip();
                // Unknown object types send empty strings rather than nulls for type, combination
                // id and adjunct id.
                itemtype = "";
                combitemid = "";
                adid = "";

                // Products map to "package" or "goods" by item sign; adjuncts also carry their
                // combination and adjunct ids.
                if (key.equals("product"))
                {
                    if (itemSign.equals("package"))
                    {
                        itemtype = "package";
                    }
                    else
                    {
                        itemtype = "goods";
                    }
                }
                else if (key.equals("adjunct"))
                {
                    itemtype = "adjunct";
                    combitemid= profile.getMemberSession();
                    adid = profile.getMemberToken();
                }
                // The spinner is shown before the request; hiding it is left to the request's
                // completion path.
                fragment.loadProgress.setVisibility(View.VISIBLE);
                fragment.loadAfterEdit(itemid, itemnumber, itemtype, combitemid, adid);
            }
        }
    }
}
