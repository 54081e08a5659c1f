/*
 * Home screen. It fetches the home list, shows each page as a title tab, and swaps in one fragment
 * per page layout type. The six type fragments are first added hidden under their type name as
 * tag, and later lookups by tag reuse them. Choosing a title calls setFragmentData, which waits
 * 100 ms, then shows that page's fragment, hides the rest, loads its data and sets the background.
 * The root focus group has two rows, the title tabs and thirdRow, whose single cell is replaced
 * with the focusable of the fragment shown. Back on a later tab moves focus back to the titles,
 * and otherwise it ends the process.
 */
package com.dralador.zhxq.ui;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.HomeData;
import com.dralador.zhxq.data.model.HomeList;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.focusgroups.HomeTitleFocusGroup;
import com.dralador.zhxq.fragment.AbsHomeFragment;
import com.dralador.zhxq.fragment.HomeChesserFragment;
import com.dralador.zhxq.fragment.HomeColumnFragment;
import com.dralador.zhxq.fragment.HomeInfoFragment;
import com.dralador.zhxq.fragment.HomeLiveFragment;
import com.dralador.zhxq.fragment.HomeMainFragment;
import com.dralador.zhxq.fragment.HomeMatchFragment;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p/>
 * 首页
 */
public class HomeActivity extends BaseActivity {

    /**
     * 空
     */
    public Focusable[] thirdRow = new Focusable[1];
    /**
     * Body of the home request, null until it arrives; setFragmentData, loadFragmentData and
     * commitFragment(type) read its list.
     */
    public HomeList mHomeList;
    public List<AbsHomeFragment> mFragments = null;
    /**
     * -1 until a title is chosen; the Back key treats -1 like the first tab and exits.
     */
    public int mNowTitleIndex = -1;
    /**
     * The fragment last shown by loadFragmentData, which receives onActivityResult.
     */
    public AbsHomeFragment mCurrentFragment = null;
    @BindView(R.id.rl_home)
    RelativeLayout mHomeLayout;
    @BindView(R.id.iv_home_bg)
    ImageView mHomgBgImageView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    /**
     * Six tab views whose order gives the title indices 0 to 5 mapped in onCreate.
     */
    @BindViews({R.id.home_item1, R.id.home_item2, R.id.home_item3, R.id.home_item4, R.id.home_item5, R.id.home_item6})
    protected RelativeLayout[] mRelItems;

    @BindView(R.id.iv_match_icon)
    protected ImageView mIvMatchIcon;

    @BindView(R.id.tv_match_name)
    protected TextView mTvMatchName;

    @BindView(R.id.rl_top_match_icon)
    protected RelativeLayout mTopMatchIcon;
    private HomeTitleFocusGroup mTitleFocusGroup;
    private static final int SWITCH_FRAGMENT = 1001;
    /**
     * Delay in milliseconds before a title change loads its fragment.
     */
    private static final int SEED_TIME = 100;


    /**
     * Reads mNowTitleIndex when the message is delivered, so the latest chosen index is the one
     * loaded.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_FRAGMENT:
                    loadFragmentData(mNowTitleIndex);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        //焦点加入相应顺序
        mTitleFocusGroup = new HomeTitleFocusGroup(new View[][]{mRelItems}, this);

        /**
         * 关联title和焦点信号，这样就能
         */
        for (int i = 0; i < mRelItems.length; i++) {
            // Binds title index i to tab view i, so the title group can relate tab positions to
            // pages.
            mTitleFocusGroup.map(i, mRelItems[i]);
        }
        //对总焦点进行赋值
        setRootFocusGroup(new SimpleFocusGroup(new Focusable[][]{{mTitleFocusGroup}, thirdRow}));
        //初始化数据
        initData();
        //初始化fragment
        initFragment();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Each fragment is tagged with its layout type name, so getFragmentByTag finds these
        // instances and does not make new ones.
        commitFragment(new HomeMainFragment(), HomePage.LayoutType.MAIN.name());
        commitFragment(new HomeLiveFragment(), HomePage.LayoutType.LIVE.name());
        commitFragment(new HomeColumnFragment(), HomePage.LayoutType.COLUMN.name());
        commitFragment(new HomeMatchFragment(), HomePage.LayoutType.MATCH.name());
        commitFragment(new HomeInfoFragment(), HomePage.LayoutType.INFO.name());
        commitFragment(new HomeChesserFragment(), HomePage.LayoutType.CHESSER.name());

    }

    /**
     * 提交fragmen
     *
     * @param fragment
     * @param tag
     */
    private void commitFragment(AbsHomeFragment fragment, String tag) {
        // commitAllowingStateLoss does not throw if state was already saved, but such a commit may
        // be lost on restore.
        getFragmentManager().beginTransaction().add(R.id.fragment_bar, fragment, tag).hide(fragment).commitAllowingStateLoss();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Shows the waiting overlay; both callbacks end the transaction, so keys are blocked only
        // until the request finishes.
        startDataTransaction();
        //网络初始化
        IService service = ServiceGenerator.createService(IService.class);
        //调用首页的网络
        Call<HomeList> banner = service.banner();
        banner.enqueue(new retrofit2.Callback<HomeList>() {
            @Override
            public void onResponse(Call<HomeList> call, Response<HomeList> response) {
                // Retrofit gives a null body for unsuccessful responses; then no data is set, but
                // the overlay is still removed.
                mHomeList = response.body();
                if (mHomeList != null) {
                    setData(mHomeList.data);
                }
                endDataTransaction();
            }

            @Override
            public void onFailure(Call<HomeList> call, Throwable t) {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                endDataTransaction();
            }
        });
    }


    /**
     * 设置头部数据
     *
     * @param homeData
     */
    private void setData(HomeData homeData) {
        // A missing or empty page list leaves the tabs and title unchanged.
        if (homeData != null && homeData.list != null && homeData.list.size() > 0) {
            setFragments(homeData);
            mTitleFocusGroup.setData(homeData);
            // An empty tvName falls back to the app title; otherwise the server name is shown.
            mTitleView.setText("".equals(homeData.tvName) ? getString(R.string.app_title) : homeData.tvName);
        }

    }

    /**
     * 设置frament的数据
     *
     * @param homeData
     */
    private void setFragments(HomeData homeData) {
        // mFragments keeps the same index as homeData.list. Pages without a layout type get a null
        // slot.
        mFragments = new ArrayList<>();
        for (HomePage page : homeData.list) {
            if (page.getLayoutType() == null) {
                mFragments.add(null);
                continue;
            }
            AbsHomeFragment frag = getFragmentByTag(page.getLayoutType());
            mFragments.add(frag);
        }
    }

    /**
     * 通过标签返回 相对应的fragment
     *
     * @param type
     * @return
     */
    private AbsHomeFragment getFragmentByTag(HomePage.LayoutType type) {
        // Normally returns a fragment added in initFragment; if none is found under the tag, a new
        // one is made and added hidden.
        AbsHomeFragment frag = (AbsHomeFragment) getFragmentManager().findFragmentByTag(type.name());
        if (frag == null) {
            AbsHomeFragment homeFragment = null;
            switch (type) {
                case MAIN:
                    homeFragment = new HomeMainFragment();
                    break;
                case LIVE:
                    homeFragment = new HomeLiveFragment();
                    break;
                case COLUMN:
                    homeFragment = new HomeColumnFragment();
                    break;
                case MATCH:
                    homeFragment = new HomeMatchFragment();
                    break;
                case INFO:
                    homeFragment = new HomeInfoFragment();
                    break;
                case CHESSER:
                    homeFragment = new HomeChesserFragment();
                    break;
                default:
                    break;
            }
            frag = homeFragment;
            // The new fragment is added hidden, so it stays invisible until commitFragment(type)
            // shows it.
            commitFragment(homeFragment, type.name());
        }
        return frag;
    }

    @Override
    public void onFragmentReady(BaseFragment fragment) {
        super.onFragmentReady(fragment);
        LogUtil.d("onFragmentReady-----------");
    }

    public void setFragmentData(HomePage entity) {
        // Index is found by equals against the loaded list, so the entity must come from
        // mHomeList.
        mNowTitleIndex = mHomeList.data.list.indexOf(entity);
        // Removing the pending message first means quick moves collapse into one load: titles 0 to
        // 1 to 2 within 100 ms load only page 2.
        mHandler.removeMessages(SWITCH_FRAGMENT);
        mHandler.sendEmptyMessageDelayed(SWITCH_FRAGMENT, SEED_TIME);
    }

    /**
     * 加载fragment中的数据
     *
     * @param index
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void loadFragmentData(int index) {
        HomePage entity = mHomeList.data.list.get(index);
        // A page without a layout type has no fragment: the tab shown stays.
        if (entity.getLayoutType() == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        //取决于当前活动的状态
        if (!(manager != null && !manager.isDestroyed())) {
            return;
        }
        AbsHomeFragment fragment = getFragmentByTag(entity.getLayoutType());
        //fragment获取
        thirdRow[0] = fragment.getFocusableObject();
        //显示数据
        commitFragment(entity.getLayoutType());
        // The show is posted before the requests start, so their answers find the tab shown.
        fragment.initData(entity);
        // Kept so that onActivityResult reaches the tab on screen.
        mCurrentFragment = fragment;
        // The page's background replaces the previous one, even if the fragment is unchanged.
        setBackgroundImage(entity.pgBackgroundUrl);
    }


    /**
     * 将hiede所有不适用的fragmen
     *
     * @param type
     */
    private void commitFragment(HomePage.LayoutType type) {
        // One transaction shows the selected type and hides all others; pages that share that type
        // resolve to the same fragment, which is shown.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mHomeList.data.list.size(); i++) {
            // A page without a layout type has no fragment to show or hide.
            if (mHomeList.data.list.get(i).getLayoutType() == null) {
                continue;
            }
            if (type == mHomeList.data.list.get(i).getLayoutType()) {
                transaction.show(getFragmentByTag(type));
            } else {
                transaction.hide(getFragmentByTag(mHomeList.data.list.get(i).getLayoutType()));
            }
        }
        // commitAllowingStateLoss lets a switch commit even after state is saved.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int keyCode = event.getKeyCode();

        // Only Back on key down is handled here; every other event goes to BaseActivity, which
        // routes arrows and Enter to the focus group.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // On the first tab Back closes the screen and ends the whole process.
                    if (mNowTitleIndex == 0) {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } else if (mNowTitleIndex > 0) {
                        SimpleFocusGroup focusable = (SimpleFocusGroup) getRootFocusGroup();
                        focusable.refreshCurrentCell();
                        focusable.onFocusEnter(Dir.W);
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
                // Back is always consumed, so BaseActivity's Back handling never runs here.
                ret = true;
                break;
                default:
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared media player when the home screen is destroyed.
        MediaPlayerFactory.release();
        if (mHandler != null) {
            // Drops a pending tab switch so no fragment load runs after destruction.
            mHandler.removeMessages(SWITCH_FRAGMENT);
        }

    }

    /**
     * 获取头部焦点
     *
     * @param dir
     */
    public void setFocusChang(Dir dir) {
        // Passes the direction to the root group, moving focus between the title row and the
        // fragment row.
        getRootFocusGroup().onFocusChange(dir);
    }

    /**
     * 设置背景
     *
     * @param url
     */
    public void setBackgroundImage(String url) {
        // Glide ties the load to this activity's lifecycle and puts the result in the background
        // view.
        Glide.with(this).load(url).into(mHomgBgImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //把点击事件抛给响应结果的fragment
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
