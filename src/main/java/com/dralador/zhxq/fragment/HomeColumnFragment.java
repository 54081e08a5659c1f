/*
 * Shows a home page of program columns: a row of category tiles, a header with the current
 * category's name, description and image, and 26 program text slots. After the view is inflated
 * and its fields are bound, initFocus wraps the slots and tiles in two focus groups that are kept
 * in fields and shared by later calls. initData loads the category list, gives it to the category
 * group and loads the programs of its first category through getColumnProgramList.
 * getColumnProgram asks for the play address of one program and opens the player. Every request
 * calls startDataTransaction on the host activity, and each callback calls endDataTransaction
 * while the fragment is still attached.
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

import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.zhxq.App;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.ColumnCategory;
import com.dralador.zhxq.data.model.ColumnCategoryData;
import com.dralador.zhxq.data.model.ColumnProgram;
import com.dralador.zhxq.data.model.ColumnProgramData;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.ProgramData;
import com.dralador.zhxq.focusgroups.ColumnCategoryFocusGroup;
import com.dralador.zhxq.focusgroups.ColumnItemFocusGroup;
import com.dralador.zhxq.focusgroups.ColumnPageDataSource;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.ArraysUtils;
import com.dralador.zhxq.util.ImageUtil;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both focus groups are built with this fragment as an argument, and its public loading methods
 * can be reached from them.
 */
public class HomeColumnFragment extends AbsHomeFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not passed as the root to attach to, so the fragment manager can add
        // the returned view itself.
        View v = inflater.inflate(R.layout.fragment_home_column, container, false);
        // Binding must come first: initFocus reads the bound view arrays, and they stay null until
        // this call.
        ButterKnife.bind(this, v);
        initFocus();
        return v;
    }

    @Override
    public Focusable getFocusableObject() {
        // A new group is built on every call, with the program slots as the upper row and the
        // category tiles below. Both members are null until onCreateView has run.
        return new SimpleFocusGroup(new Focusable[][]{
                {mColumnItemFocusable},
                {mCloumnCategoryFocusable}
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------hidden=" + hidden);
        // Only the change to visible resets the player; hiding the page leaves it as it is.
        if (!hidden) {
            // reset the shared player when this page becomes visible
            MediaPlayer mediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }
    }

    @BindView(R.id.tv_column_name)
    TextView mColumnNameView;

    @BindView(R.id.tv_description)
    TextView mDescriptionView;

    @BindView(R.id.iv_thumb_img)
    ImageView mThumbImgView;

    /**
     * Thirteen slots per array; together with mColumnItems2 they make the 26 slots that set the
     * page size used when programs are shown.
     */
    @BindViews({R.id.column_item1, R.id.column_item2, R.id.column_item3,
            R.id.column_item4, R.id.column_item5, R.id.column_item6,
            R.id.column_item7, R.id.column_item8, R.id.column_item9,
            R.id.column_item10, R.id.column_item11, R.id.column_item12, R.id.column_item13})
    TextView[] mColumnItems1;
    @BindViews({R.id.column_item14, R.id.column_item15, R.id.column_item16,
            R.id.column_item17, R.id.column_item18, R.id.column_item19,
            R.id.column_item20, R.id.column_item21, R.id.column_item22,
            R.id.column_item23, R.id.column_item24, R.id.column_item25, R.id.column_item26})
    TextView[] mColumnItems2;

    @BindViews({R.id.column_category1, R.id.column_category2, R.id.column_category3,
            R.id.column_category4, R.id.column_category5, R.id.column_category6})
    ScaleImageView[] mColumnCategoryViews;

    /**
     * Set in initFocus; later replaced only by new data, never by a new group.
     */
    private ColumnItemFocusGroup mColumnItemFocusable;

    private ColumnCategoryFocusGroup mCloumnCategoryFocusable;

    private void initFocus() {
        mColumnItemFocusable = new ColumnItemFocusGroup(this);
        // The two arrays become two rows of 13 slots, in the order of their ids.
        mColumnItemFocusable.setGroup(new TextView[][]{mColumnItems1, mColumnItems2});
        // The concatenation lists the slots in order: column_item1 to column_item13, then
        // column_item14 to column_item26.
        mColumnItemFocusable.map(ArraysUtils.concat(mColumnItems1, mColumnItems2));
        // All six tiles form a single row.
        mCloumnCategoryFocusable = new ColumnCategoryFocusGroup(new ScaleImageView[][]{mColumnCategoryViews}, this);
        mCloumnCategoryFocusable.map(mColumnCategoryViews);
    }

    @Override
    public void initData(HomePage homePage) {
        ((BaseActivity) getActivity()).startDataTransaction();
        // A new service is made for each request rather than kept in a field.
        IService service = ServiceGenerator.createService(IService.class);
        Call<ColumnCategoryData> columnCategoryDataCall = service.categoryOptionList();
        columnCategoryDataCall.enqueue(new Callback<ColumnCategoryData>() {
            @Override
            public void onResponse(Call<ColumnCategoryData> call, Response<ColumnCategoryData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // A missing or empty list leaves the tiles and the program slots as they were;
                // otherwise the first category is shown by default.
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    mCloumnCategoryFocusable.setData(response.body().data);
                    getColumnProgramList(response.body().data.get(0));
                }
            }

            @Override
            public void onFailure(Call<ColumnCategoryData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    public void getColumnProgramList(final ColumnCategory category) {
        ((BaseActivity) getActivity()).startDataTransaction();

        // The header is filled before the request, so it shows the new category even if its
        // programs fail to load.
        mColumnNameView.setText(category.name);
        mDescriptionView.setText(category.description);
        ImageUtil.loadImage(mThumbImgView, category.defaultImg);

        IService service = ServiceGenerator.createService(IService.class);
        Call<ColumnProgramData> columnProgramDataCall = service.categoryProgram(String.valueOf(category.id));

        columnProgramDataCall.enqueue(new Callback<ColumnProgramData>() {
            @Override
            public void onResponse(Call<ColumnProgramData> call, Response<ColumnProgramData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                List<ColumnProgram> data;
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    data = response.body().data;
                } else {
                    data = new ArrayList<ColumnProgram>();
                }
                // The page size is 13 + 13 = 26, one program per slot.
                mColumnItemFocusable.setPageDataSource(new ColumnPageDataSource(data, mColumnItems1.length + mColumnItems2.length), 1);
            }

            @Override
            public void onFailure(Call<ColumnProgramData> call, Throwable t) {
                // On failure only the transaction is closed; the slots keep their earlier content.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    public void getColumnProgram(final ColumnProgram entity) {
        ((BaseActivity) getActivity()).startDataTransaction();

        IService service = ServiceGenerator.createService(IService.class);
        // The program id is sent as a string built from entity.programId.
        Call<ProgramData> programPlay = service.programPlay(String.valueOf(entity.programId));
        programPlay.enqueue(new Callback<ProgramData>() {
            @Override
            public void onResponse(Call<ProgramData> call, Response<ProgramData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    // Only the first entry's cdnUrl is used; the other arguments are fixed values.
                    JumpActivityUtil.toPlayActivity(getActivity(), "", response.body().data.get(0).cdnUrl, "", "VIDEO_TYPE_NOPLAY", "program_type_vod");
                } else {
                    // A missing or empty data list shows the no_program message; a network failure
                    // shows nothing.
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
