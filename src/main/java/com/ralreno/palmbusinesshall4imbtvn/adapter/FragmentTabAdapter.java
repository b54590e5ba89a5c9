/*
 * Links a RadioGroup to a list of fragments, so checking the n-th RadioButton shows the n-th
 * fragment in the content container. The constructor adds the first fragment and registers this
 * object as the group's listener. Each later check maps the button to an index and calls showTab,
 * which shows or adds that fragment and hides the rest. The optional extra listener is then told
 * the same index.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换的Fragment标签页：第i个RadioButton对应fragments的第i项。
 * 已添加的Fragment切换时只隐藏/显示，保留其状态。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
            RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // fragments must hold at least one item, because get(0) is called here.
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();

        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // index counts only RadioButtons, so other children such as dividers don't shift it. With
        // children [button A, divider, button B], checking B gives index 1.
        int index = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            if (child.getId() == checkedId) {
                showTab(index);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.onRgsExtraCheckedChanged(radioGroup, checkedId, index);
                }
                // When checkedId matches no RadioButton, for example the -1 that clearCheck
                // passes, the loop ends without showing a tab or calling the listener.
                return;
            }
            index++;
        }
    }

    /**
     * 显示第idx页，隐藏其余页
     */
    private void showTab(int idx) {
        // 先执行尚未完成的事务，使isAdded()反映实际状态
        fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == idx) {
                // A fragment that is already added is only shown again, which keeps its views and
                // state; its first visit adds it to the container.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(fragmentContentId, fragment);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 标签切换后的额外回调，index为选中标签的序号
     */
    public interface OnRgsExtraCheckedChangedListener {
        void onRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
