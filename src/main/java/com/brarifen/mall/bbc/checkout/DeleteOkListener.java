/*
 * Confirms removal of the cart line chosen by the fragment's shopIndex and goodsIndex. It hides
 * the delete panel, derives the item type from the profile's fields, and calls removeItem with
 * progress shown.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.model.Profile;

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
        String itemId = null;
        String shopId = null;
        String itemType = null;
        String combItemId = null;
        String adjunctId = null;

        Profile profile = (Profile) fragment.shops.get(fragment.shopIndex).getChildren().get(fragment.goodsIndex);

        itemId = profile.getMemberLastLogin();
        shopId = profile.getMemberFlag();

        String itemSign = profile.getMemberCreateTime();
        String key = profile.getMemberZip();
        itemType = "";
        combItemId = "";
        adjunctId = "";
        // Key "product" with sign "package" gives "package", and any other sign gives "goods". Key
        // "adjunct" gives "adjunct" plus the two combination ids. Any other key leaves all three
        // as "".
        if (key.equals("product"))
        {
            if (itemSign.equals("package"))
            {
                itemType = "package";
            }
            else
            {
                itemType = "goods";
            }
        }
        else if (key.equals("adjunct"))
        {
            itemType = "adjunct";
            combItemId = profile.getMemberSession();
            adjunctId = profile.getMemberToken();
        }

        fragment.loadProgress.setVisibility(View.VISIBLE);
        fragment.removeItem(itemId, shopId, itemType, combItemId, adjunctId);
    }
}
