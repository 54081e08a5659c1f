/*
 * Drives a three-column home screen of countries, players and one player's programs, each column a
 * focus group over bound views. After binding, initFocus builds the groups, and initData requests
 * the country list. The first country seeds a paged player source, and each loaded player page
 * seeds a paged program source for its first player, so every load cascades into the next. Every
 * request opens a data transaction on the host BaseActivity, and its callback closes it unless the
 * fragment has already left its activity. setChesserItemPlay asks for a program's play address and
 * opens the player activity, or shows a toast when none comes back.
 */
package com.dralador.zhxq.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.zhxq.App;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.ChessProgram;
import com.dralador.zhxq.data.model.ChessProgramList;
import com.dralador.zhxq.data.model.ChessProgramListData;
import com.dralador.zhxq.data.model.Chesser;
import com.dralador.zhxq.data.model.ChesserList;
import com.dralador.zhxq.data.model.ChesserListData;
import com.dralador.zhxq.data.model.Country;
import com.dralador.zhxq.data.model.CountryData;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.ProgramData;
import com.dralador.zhxq.focusgroups.ChesserCountryFocusGroup;
import com.dralador.zhxq.focusgroups.ChesserItemFocusGroup;
import com.dralador.zhxq.focusgroups.ChesserNameFocusGroup;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.ArraysUtils;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeChesserFragment extends AbsHomeFragment {
    @BindView(R.id.iv_match_up)
    ImageView mIvMatchUp;

    @BindView(R.id.iv_match_down)
    ImageView mIvMatchDown;

    @BindView(R.id.item_down_page)
    View mItemDownPage;

    /**
     * The six program tiles come as two rows of three, which initFocus turns into the item group's
     * two-row grid.
     */
    @BindViews({R.id.chesser_item1, R.id.chesser_item2, R.id.chesser_item3})
    ScaleImageView[] mMatchItemViews1;

    @BindViews({R.id.chesser_item4, R.id.chesser_item5, R.id.chesser_item6})
    ScaleImageView[] mMatchItemViews2;

    /**
     * Six country slots; the country group maps them in this order.
     */
    @BindViews({R.id.cheessr_country1, R.id.cheessr_country2, R.id.cheessr_country3, R.id.cheessr_country4, R.id.cheessr_country5, R.id.cheessr_country6})
    TextView[] mCountryViews;

    /**
     * Ten name slots, matching the page size of 10 used when player pages are requested.
     */
    @BindViews({R.id.cheessr_name1, R.id.cheessr_name2, R.id.cheessr_name3, R.id.cheessr_name4, R.id.cheessr_name5,
            R.id.cheessr_name6, R.id.cheessr_name7, R.id.cheessr_name8, R.id.cheessr_name9, R.id.cheessr_name10})
    TextView[] mChesserNameViews;

    /**
     * Built in initFocus from the bound views, so they are null until onCreateView has run;
     * initData and the setters below use them.
     */
    private ChesserCountryFocusGroup mChesserCountryFocusable;
    private ChesserItemFocusGroup mChesserItemFocusable;
    private ChesserNameFocusGroup mChesserNameFocusable;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_chesser, container, false);

        // Binding must come before initFocus, which reads the bound view arrays.
        ButterKnife.bind(this, view);
        initFocus();
        return view;
    }

    @Override
    public Focusable getFocusableObject() {

        // One row holding the three groups in the order country, name, program.
        return new SimpleFocusGroup(
                new Focusable[][]{
                        {mChesserCountryFocusable, mChesserNameFocusable, mChesserItemFocusable}
                }
        );
    }

    /**
     * Passed unchanged as the video type whenever setChesserItemPlay opens the player activity;
     * nothing in this class changes it.
     */
    private String mVideoType = "VIDEO_TYPE_NOPLAY";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------chesser="+hidden);
        // Each time the fragment becomes visible again, the media player from MediaPlayerFactory
        // is reset if the factory returns one; hiding does nothing here.
        if (!hidden) {
            MediaPlayer mediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }

    }

    private void initFocus() {
        mChesserCountryFocusable = new ChesserCountryFocusGroup(
                new TextView[][]{
                        mCountryViews
                }, this
        );
        // Each group receives its views twice: as a grid for the constructor and as a flat array
        // for map.
        mChesserCountryFocusable.map(mCountryViews);
        // The name group also gets the up and down arrow images, the same ones its page source
        // later passes to updatePageView.
        mChesserNameFocusable = new ChesserNameFocusGroup(
                new TextView[][]{
                        mChesserNameViews
                }, this, mIvMatchUp, mIvMatchDown
        );

        mChesserNameFocusable.map(mChesserNameViews);

        mChesserItemFocusable = new ChesserItemFocusGroup(new ScaleImageView[][]{
                mMatchItemViews1, mMatchItemViews2
        }, this);
        // The rows are joined first row then second, so the flat array follows the grid row by
        // row, items 1 to 6.
        mChesserItemFocusable.map(ArraysUtils.<ScaleImageView>concat(mMatchItemViews1, mMatchItemViews2));
    }

    @Override
    public void initData(HomePage homePage) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<CountryData> countryDataCall = service.qryCountry();
        countryDataCall.enqueue(new Callback<CountryData>() {
            @Override
            public void onResponse(Call<CountryData> call, Response<CountryData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // Only a non-empty country list is used: the country group gets the whole list and
                // the first country's players load at once; an empty or missing body leaves the
                // columns as they were.
                if (response.body()!=null&&response.body().data!=null&&response.body().data.size()>0){
                    mChesserCountryFocusable.setData(response.body().data);
                    setChesserNameDatas(response.body().data.get(0));
                }
            }

            @Override
            public void onFailure(Call<CountryData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });

    }

    /**
     * Replaces the name column's source with one that pages through the given country's players,
     * starting at page 1 (the trailing argument), after clearing the current name focus.
     */
    public void setChesserNameDatas(final Country country) {
        mChesserNameFocusable.clearNameFocus();
        mChesserNameFocusable.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<ChesserList>() {
            // Page count of the latest loaded page, stored before the page is handed on so
            // getPageCountFromBean can return it.
            private int mPageCount = 0;

            @Override
            public void getPageImpl(int page, final AsyncDataLoadListener<ChesserList> l) {
                getChesserNameDatas(country.id, page, 10, new AsyncDataLoadListener<ChesserList>() {
                    @Override
                    public void onDataLoaded(ChesserList data) {
                        mPageCount = data.pageCount;
                        l.onDataLoaded(data);
                    }
                });
            }

            @Override
            public int getPageCountFromBean(ChesserList datas) {
                // The arrows are updated from this bean's own pageCount, while the count returned
                // is the one recorded by the latest getPageImpl load.
                updatePageView(mIvMatchUp, mIvMatchDown, mPage, datas.pageCount);
                return mPageCount;
            }
        }, 1);
    }

    /**
     * Requests one page of players for a country, with ids and paging sent as strings. The
     * listener is told only when the page holds at least one player, and then the first player's
     * programs load at once, so every loaded name page also resets the program column. An empty
     * page, missing body or failure leaves the listener uncalled.
     */
    public void getChesserNameDatas(int countryId, int page, int pageSize, final AsyncDataLoadListener<ChesserList> listener) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<ChesserListData> chesserListDataCall = service.qryPlayer(String.valueOf(countryId), String.valueOf(page), String.valueOf(pageSize));
        chesserListDataCall.enqueue(new Callback<ChesserListData>() {
            @Override
            public void onResponse(Call<ChesserListData> call, Response<ChesserListData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null&&response.body().data!=null) {
                    List<Chesser> result = response.body().data.result;
                    if (result!=null&&result.size()>0){
                        listener.onDataLoaded(response.body().data);
                        setChesserItemDatas(result.get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<ChesserListData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    /**
     * Same pattern as setChesserNameDatas for one player's programs: pages of 6 fill the six
     * tiles, starting at page 1. Here both the down-page indicator and the returned count use the
     * stored mPageCount, and no up indicator is passed.
     */
    public void setChesserItemDatas(final Chesser chesser) {
        mChesserItemFocusable.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<ChessProgramList>() {
            private int mPageCount = 0;

            @Override
            public void getPageImpl(int page, final AsyncDataLoadListener<ChessProgramList> l) {
                getChesserItemDatas(chesser.id, page, 6, new AsyncDataLoadListener<ChessProgramList>() {
                    @Override
                    public void onDataLoaded(ChessProgramList data) {
                        mPageCount = data.pageCount;
                        l.onDataLoaded(data);
                    }
                });
            }

            @Override
            public int getPageCountFromBean(ChessProgramList datas) {
                updatePageView(null, mItemDownPage, mPage, mPageCount);
                return mPageCount;
            }
        }, 1);
    }


    /**
     * Fetches one page of a player's programs; a missing body, missing data or null result list
     * leaves the listener uncalled.
     */
    public void getChesserItemDatas(int id, int page, int pageSize, final AsyncDataLoadListener<ChessProgramList> listener) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<ChessProgramListData> chessProgramListDataCall = service.qryPlayerMedia(String.valueOf(id), String.valueOf(page), String.valueOf(pageSize));
        chessProgramListDataCall.enqueue(new Callback<ChessProgramListData>() {
            @Override
            public void onResponse(Call<ChessProgramListData> call, Response<ChessProgramListData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null&&response.body().data!=null) {
                    ChessProgramList result = response.body().data;
                    if (result.result!=null){
                        if (result.result.size()==0){
                            // An empty page is still delivered, but as a newly constructed
                            // ChessProgramList with its default fields in place of the server's
                            // object.
                            result = new  ChessProgramList();
                        }
                        listener.onDataLoaded(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChessProgramListData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    /**
     * Looks up the play address of a program by its contentId. With at least one entry, the first
     * entry's cdnUrl opens the player as on-demand content with mVideoType; an empty or missing
     * answer shows the no-program toast, and a failure only closes the transaction.
     */
    public void setChesserItemPlay(ChessProgram cp) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<ProgramData> programDataCall = service.programPlay(String.valueOf(cp.contentId));
        programDataCall.enqueue(new Callback<ProgramData>() {
            @Override
            public void onResponse(Call<ProgramData> call, Response<ProgramData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    JumpActivityUtil.toPlayActivity(
                            getActivity(),
                            "", response.body().data.get(0).cdnUrl, "", mVideoType, "program_type_vod");

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_program), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProgramData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }
}
