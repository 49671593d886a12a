package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * Confirms deletion of the cart line at shopIndex and goodsIndex and sends the delete request with
 * that line's identifiers.
 */
final class DeleteOkListener implements View.OnClickListener
{
    private CartFragment fragment;

    DeleteOkListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.deletePanel.setVisibility(View.INVISIBLE);
        String itemid_ = null;
        String shopid_ = null;
        String itemtype_ = null;
        String combitemid_ = null;
        String adid_ = null;

        Profile profile = (Profile) ((CartShop) fragment.shops.get(fragment.shopIndex)).getChildren().get(fragment.goodsIndex);

        itemid_ = profile.getMemberLastLogin();
        shopid_ = profile.getMemberFlag();

        String itemSign = profile.getMemberCreateTime();
        String key = profile.getMemberZip();
        // Fields that don't apply are sent as empty strings, not null.
        itemtype_ = "";
        combitemid_ = "";
        adid_ = "";
        // Same type mapping as the quantity edit; keep both in step when adding object types.
        if (key.equals("product"))
        {
            if (itemSign.equals("package"))
            {
                itemtype_ = "package";
            }
            else
            {
                itemtype_ = "goods";
            }
        }
        else if (key.equals("adjunct"))
        {
            itemtype_ = "adjunct";
            combitemid_ = profile.getMemberSession();
            adid_ = profile.getMemberToken();
        }

        fragment.loadProgress.setVisibility(View.VISIBLE);
        fragment.loadAfterDelete(itemid_, shopid_, itemtype_, combitemid_, adid_);
    }
}
