/*
 * Shows a menu of search filters and forwards the chosen one to the host activity. onAttach keeps
 * the activity as onSearchMenuChangeListener, and clicks on the rows arrive in onClickEffective,
 * which maps the all row to null, the man row to Sex.Man and the lady row to Sex.Woman.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.view.ui.base.BaseFragment;

/**
 * <p/>
 * 描述:搜索切换组件
 * </p>
 */
public class SearchMainFragment extends BaseFragment {
    private View mContentView;

    private RelativeLayout relFragmentSearchSelfAll;
    private RelativeLayout relFragmentSearchSelfMan;
    private RelativeLayout relFragmentSearchSelfLady;
    private RelativeLayout relFragmentSearchSelfIndentify;

    private onSearchMenuChangeListener mSearchMenuChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_search_main, null);
        initView();
        return mContentView;
    }

    private void initView() {
        relFragmentSearchSelfAll = (RelativeLayout) mContentView.findViewById(R.id.rel_fragment_search_all);
        relFragmentSearchSelfMan = (RelativeLayout) mContentView.findViewById(R.id.rel_fragment_search_man);
        relFragmentSearchSelfLady = (RelativeLayout) mContentView.findViewById(R.id.rel_fragment_search_lady);
        relFragmentSearchSelfIndentify = (RelativeLayout) mContentView.findViewById(R.id.rel_fragment_search_self_indentify);

        // All four rows use the fragment as click listener; the fourth id has no case in
        // onClickEffective, so its taps fall to default and do nothing.
        relFragmentSearchSelfAll.setOnClickListener(this);
        relFragmentSearchSelfMan.setOnClickListener(this);
        relFragmentSearchSelfLady.setOnClickListener(this);
        relFragmentSearchSelfIndentify.setOnClickListener(this);

    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {

            case R.id.rel_fragment_search_all:
                // null stands for the all row, meaning no particular Sex.
                mSearchMenuChangeListener.onSearchMenuChange(null);
                break;

            case R.id.rel_fragment_search_man:
                mSearchMenuChangeListener.onSearchMenuChange(Sex.Man);
                break;

            case R.id.rel_fragment_search_lady:
                mSearchMenuChangeListener.onSearchMenuChange(Sex.Woman);
                break;
            default:
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the ClassCastException is caught
            // and the field keeps its previous value.
            mSearchMenuChangeListener = (onSearchMenuChangeListener) activity;
        } catch (ClassCastException e) {
        }
    }

    /**
     * Implemented by the hosting activity to receive the chosen filter, with null for all.
     */
    public interface onSearchMenuChangeListener {
        void onSearchMenuChange(Sex sex);
    }
}
