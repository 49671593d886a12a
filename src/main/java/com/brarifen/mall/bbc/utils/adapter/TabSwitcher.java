/*
 * Drives a five-container tab area from a RadioGroup: radio child i maps to one content container
 * and to stacks[i], whose top fragment is shown there. The constructor adds the first stack's top
 * fragment to tab_content, checks the first tab button and only then registers for check changes.
 * Each change hides every container, reveals the chosen one, shows or adds its fragment with a
 * slide direction, notifies the listener and records the new index. radioGroup and host are
 * static, so the most recently constructed switcher's values serve every instance and checkTab.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarifen.mall.bbc.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

public final class TabSwitcher implements
        RadioGroup.OnCheckedChangeListener {

    private static RadioGroup radioGroup;
    /**
     * One stack per radio child, indexed the same way; only peek() is used, and stacks[0] must be
     * non-empty at construction.
     */
    private Stack[] stacks = null;
    private int contentId;
    /**
     * Starts at 0 and holds the last switched child index, which sets the slide direction.
     */
    private int selectedIndex;
    private TabChangeListener listener;

    private static FragmentActivity host;

    public TabSwitcher(FragmentActivity host, Stack[] stacks, RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        this.host = host;
        this.contentId = R.id.tab_content;
        this.stacks = stacks;
        Fragment mainTab = (Fragment) stacks[0].peek();

        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        transaction.add(this.contentId, mainTab);
        // Checking the first button here fires onCheckedChanged, because the listener is only
        // registered afterwards, at the end of this constructor.
        this.checkTab(0);
        transaction.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Checks the tab_rb_a button if the host has it; host must already be set by a constructor.
     */
    public static void checkTab(int index){
        RadioButton mainTab = (RadioButton) host.findViewById(R.id.tab_rb_a);
        if(mainTab!=null)mainTab.setChecked(true);
    }

    public final int getCurrentTab() {
        return selectedIndex;
    }

    public final void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public final int getContentId() {
        return contentId;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

            // Every container is hidden first so only the chosen one is visible afterwards; all
            // five ids must exist in the host's layout.
            host.findViewById(R.id.tab_content)
                    .setVisibility(View.GONE);
            host.findViewById(R.id.tab_content01)
                    .setVisibility(View.GONE);
            host.findViewById(R.id.tab_content02)
                    .setVisibility(View.GONE);
            host.findViewById(R.id.tab_content03)
                    .setVisibility(View.GONE);
            host.findViewById(R.id.tab_content04)
                    .setVisibility(View.GONE);

        // If no child has checkedId, all containers stay hidden and nothing else changes.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {

                // A child beyond index 4 keeps the previous contentId and reveals no container,
                // yet still uses stacks[i].
                if(i==0){
                    contentId = R.id.tab_content;
                    host.findViewById(R.id.tab_content).setVisibility(View.VISIBLE);
                }else if(i==1){
                    contentId = R.id.tab_content01;
                    host.findViewById(R.id.tab_content01).setVisibility(View.VISIBLE);
                }else if(i==2){
                    contentId = R.id.tab_content02;
                    host.findViewById(R.id.tab_content02).setVisibility(View.VISIBLE);
                }else if(i==3){
                    contentId = R.id.tab_content03;
                    host.findViewById(R.id.tab_content03).setVisibility(View.VISIBLE);
                }else if(i==4){
                    contentId = R.id.tab_content04;
                    host.findViewById(R.id.tab_content04)
                            .setVisibility(View.VISIBLE);
                }

                Fragment fragment = (Fragment) stacks[i].peek();
                FragmentTransaction transaction = host.getSupportFragmentManager()
                        .beginTransaction();

                // Example: moving from tab 1 to 3 slides left; moving from 3 to 1, or reselecting
                // the same index, slides right.
                if (i > selectedIndex) {
                    transaction.setCustomAnimations(
                            R.anim.slide_left_in,
                            R.anim.slide_left_out);
                } else {
                    transaction
                            .setCustomAnimations(
                                    R.anim.slide_right_in,
                                    R.anim.slide_right_out);
                }

                // A fragment that has already been added is only shown again when isHidden() holds;
                // otherwise it is added into the new container.
                if (fragment.isAdded()) {
                    // A fragment that is already added and visible gets no show, so the
                    // transaction only animates.
                    if (fragment.isHidden()) {
                        transaction.show(fragment);
                    }
                } else {
                    transaction.add(
                            contentId, fragment);
                }

                // commitAllowingStateLoss lets the switch go through even after the activity saved
                // its state, at the cost of this change possibly not being restored.
                transaction.commitAllowingStateLoss();

                if (listener != null) {
                    // The listener gets the old index because selectedIndex is only updated
                    // afterwards.
                    listener.onTabChanged(selectedIndex, i);
                }

                selectedIndex = i;
                break;
            }
        }
    }

}// end class
