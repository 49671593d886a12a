/*
 * Records a spec choice for one member of a package in GoodsBuyFragment, then rebuilds the
 * package's products. The group's view id selects the member, its tag is the 1-based spec number,
 * and checkedId is the 1-based option; together they index packageOptionMap. The chosen value goes
 * into that member's map in packageSpecMap before fillPackageProducts reads the whole map.
 */
package com.brarifen.mall.bbc.goods;

import android.widget.RadioGroup;

import com.brarifen.mall.bbc.utils.model.SpecItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PackageSpecChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private GoodsBuyFragment host;

    PackageSpecChangeListener(GoodsBuyFragment host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cleared checks report -1 and are skipped.
        if (checkedId >= 0) {
            String specId = String.valueOf(group.getId());
            String specNum = group.getTag().toString();
            SpecItem specItem = ((ArrayList<ArrayList<SpecItem>>)host.packageOptionMap.get(specId)).get(Integer.valueOf(specNum) - 1).get(checkedId - 1);
            Map<String, String> specMap = (Map<String, String>) host.packageSpecMap.get(specId);
            specMap.put(specNum, specItem.getValue().toString());
            // The member's map keeps one entry per spec, so a new choice replaces the previous
            // choice for that spec only.
            host.packageSpecMap.put(specId, specMap);
            host.fillPackageProducts(host.packageSpecMap);
        }
    }
}
