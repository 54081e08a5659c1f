/*
 * Shows a match tab on a TV layout: a paged grid of seven match-project tiles, twelve live-match
 * text rows, and page up and down buttons. initData sets a cached page data source on the tile
 * group, which fetches project pages of seven through getMatchProjectList, and loads the first
 * live-list page through getMatchLiveList. Each request is bracketed by the activity's
 * startDataTransaction and endDataTransaction, and its answer is dropped once the fragment has
 * left its activity. Clicking a project opens MatchInfoActivity with its id and the home page's
 * background. Showing the tab resets the player from MediaPlayerFactory.
 */
package com.dralador.zhxq.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.zhxq.App;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.MatchLiveData;
import com.dralador.zhxq.data.model.MatchLiveList;
import com.dralador.zhxq.data.model.MatchProject;
import com.dralador.zhxq.data.model.MatchProjectData;
import com.dralador.zhxq.data.model.MatchProjectList;
import com.dralador.zhxq.focusgroups.MatchItemFocusGroup;
import com.dralador.zhxq.focusgroups.MatchLiveFocusGroup;
import com.dralador.zhxq.focusgroups.MatchPageFocusGroup;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.ui.MatchInfoActivity;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMatchFragment extends AbsHomeFragment {

    /**
     * Twelve live-match rows, placed in one focus row by initFocus.
     */
    @BindViews({R.id.tv_info1, R.id.tv_info2, R.id.tv_info3, R.id.tv_info4, R.id.tv_info5, R.id.tv_info6,
            R.id.tv_info7, R.id.tv_info8, R.id.tv_info9, R.id.tv_info10, R.id.tv_info11, R.id.tv_info12})
    TextView[] mMatchLiveViews;

    /**
     * Seven tiles: the first four make the top grid row, and the other three fill the right side
     * of the bottom row.
     */
    @BindViews({R.id.match_item, R.id.match_item1, R.id.match_item2, R.id.match_item3, R.id.match_item4, R.id.match_item5, R.id.match_item6 })
    ScaleImageView[] mMatchItemViews;
    @BindView(R.id.tv_match_time)
    TextView mMatchTimeView;
    @BindView(R.id.iv_match_list)
    ImageView mMatchListView;

    @BindView(R.id.item_down_page)
    View mPageDownView;
    @BindView(R.id.match_up_page)
    View mUpPageView;
    @BindView(R.id.match_down_page)
    View mDownPageView;

    private MatchItemFocusGroup mMatchItemFocusable;
    private MatchLiveFocusGroup mMatchLiveFocusable;
    private MatchPageFocusGroup mMatchPageFocusable;
    /**
     * The last live-list answer; its page count is passed to the page-button group.
     */
    private MatchLiveList mMatchList;
    /**
     * Set by initData and read by onClickMatchProject for the background path.
     */
    private HomePage mHomePage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_match, container, false);
        ButterKnife.bind(this, view);
        initFocus();
        return view;
    }

    @Override
    public Focusable getFocusableObject() {
        // The project grid and the page buttons sit side by side in one focus row.
        Focusable[][] foucusable = new Focusable[][]{{mMatchItemFocusable, mMatchPageFocusable}};
        return new SimpleFocusGroup(foucusable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------match="+hidden);
        // When this tab becomes visible, the factory player is reset so that no video keeps
        // playing.
        if(!hidden) {
            MediaPlayer mediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            if(mediaPlayer!=null) {
                mediaPlayer.reset();
            }
        }
    }

    private void initFocus() {
        TextView[][] matchLiveViews = new TextView[][]{mMatchLiveViews};
        mMatchLiveFocusable = new MatchLiveFocusGroup(matchLiveViews, this);
        mMatchLiveFocusable.map(mMatchLiveViews);

        // The up and down buttons beside the list page it by keys 1 and 2.
        mMatchPageFocusable = new MatchPageFocusGroup(this);
        mMatchPageFocusable.setGroup(new View[][]{{mUpPageView}, {mDownPageView}});
        mMatchPageFocusable.map(1, mUpPageView);
        mMatchPageFocusable.map(2, mDownPageView);

        // The bottom row starts with a null cell, so the seven tiles fill a 2x4 grid whose
        // bottom-left cell is empty.
        ScaleImageView[][] matchItemViews = new ScaleImageView[][]{{mMatchItemViews[0],mMatchItemViews[1],mMatchItemViews[2],mMatchItemViews[3]},
                {null,mMatchItemViews[4],mMatchItemViews[5],mMatchItemViews[6]}};

        mMatchItemFocusable = new MatchItemFocusGroup(matchItemViews, this);

        // Has the same 2x4 shape as the tile grid; its only non-null entry, X.N, is in the empty
        // bottom-left cell.
        X[][] routes = new X[][]{{null,null,null,null},{X.N,null,null,null}};
        mMatchItemFocusable.route(routes);

        // The tiles are mapped in array order, indexes 0 to 6.
        mMatchItemFocusable.map(mMatchItemViews);

        Glide.with(this)
                .load("file:///android_asset/match_list_bg.jpg")
                .into(mMatchListView);
    }

    @Override
    public void initData(HomePage homePage) {
        mHomePage = homePage;

        // Each page is requested seven at a time to match the seven tiles, and the page count from
        // the answer is stored before the list goes to the group.
        mMatchItemFocusable.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<MatchProjectList>() {
            @Override
            public void getPageImpl(int page, AsyncDataLoadListener<MatchProjectList> listener) {
                getMatchProjectList(page, 7, new AsyncDataLoadListener<MatchProjectList>() {
                    @Override
                    public void onDataLoaded(MatchProjectList projectList) {
                        mPageCount = projectList.pageCount;
                        listener.onDataLoaded(projectList);
                    }
                });
            }
            @Override
            public int getPageCountFromBean(MatchProjectList bean) {
                // Updates the page-down indicator from the current page and the bean's page count,
                // then returns the count saved in getPageImpl.
                updatePageView(null,mPageDownView,mPage,bean.pageCount);
                return mPageCount;
            }
        }, 1);
        // The first live-list page is requested at the page group's own page size.
        getMatchLiveList(1, mMatchPageFocusable.mPageSize);
    }

    /**
     * Fetches one page of live matches; a body with data replaces the rows and tells the page
     * group how many pages exist.
     */
    public void getMatchLiveList(int currentPage,int pageSize) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<MatchLiveData> call = service.matchList(String.valueOf(currentPage), String.valueOf(pageSize));
        call.enqueue(new Callback<MatchLiveData>() {
            @Override
            public void onResponse(Call<MatchLiveData> call, Response<MatchLiveData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null && response.body().data != null) {
                    mMatchList = response.body().data;
                    mMatchLiveFocusable.setData(mMatchList.result);
                    mMatchPageFocusable.mPageCount = mMatchList.pageCount;
                }
            }

            @Override
            public void onFailure(Call<MatchLiveData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }
    /**
     * Fetches one page of match projects and passes it to listener, with page and size sent as
     * strings.
     */
    public void getMatchProjectList(int currentPage, int pageSize, final AsyncDataLoadListener<MatchProjectList> listener) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<MatchProjectData> call = service.matchProjectList(String.valueOf(currentPage), String.valueOf(pageSize));
        call.enqueue(new Callback<MatchProjectData>() {
            @Override
            public void onResponse(Call<MatchProjectData> call, Response<MatchProjectData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // The listener is called only for a non-empty result, so an empty page or a failed
                // request never reaches it.
                if (response.body() != null && response.body().data != null && response.body().data.result != null && response.body().data.result.size() > 0) {
                    listener.onDataLoaded(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<MatchProjectData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    /**
     * Opens the detail screen for the clicked project.
     */
    public void onClickMatchProject(MatchProject entity) {
        Intent intent = new Intent(getActivity(), MatchInfoActivity.class);
        intent.putExtra("matchProjectId", entity.id);
        // mHomePage is set in initData; a click before initData would throw NullPointerException.
        intent.putExtra("backgroundPath", mHomePage.pgBackgroundUrl);
        startActivity(intent);
    }
}
