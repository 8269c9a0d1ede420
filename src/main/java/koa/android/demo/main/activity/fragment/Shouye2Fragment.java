/*
 * Runs a home tab that shows a rounded banner, an app grid, an activity image and a news list,
 * plus a toolbar with a bubble menu. initData starts a request through ShouyeDataUtil.loadData,
 * passing the fragment's handler. The answer comes back to handleMsg as message 1 (a JSON string)
 * or message 2 (a network error). A good answer is stored in ShouyeDataUtil's static fields, and
 * setAdapterData then binds every view from them. The click listeners read those same static lists
 * at click time by position, so views and lists must stay in step.
 */
package koa.android.demo.main.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.kingsoft.common.ui.v1.ListViewForScrollView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.openapp.OpenAppUtil;
import koa.android.demo.common.openapp.OpenCacheUtil;
import koa.android.demo.common.push.PushCacheUtil;
import koa.android.demo.common.push.PushUtil;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.common.util.WxAppUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.adapter.GlideImageLoader;
import koa.android.demo.main.activity.fragment.adapter.NewAdapter;
import koa.android.demo.main.activity.fragment.dialog.Shouye2ToolBarDialog;
import koa.android.demo.main.activity.fragment.model.ActivityModel;
import koa.android.demo.main.activity.fragment.model.BannerModel;
import koa.android.demo.main.activity.fragment.model.NewModel;
import koa.android.demo.main.activity.fragment.model.ShouyeDataLoadModel;
import koa.android.demo.main.activity.util.ShouyeDataUtil;
import koa.android.demo.me.activity.FankuiActivity;
import koa.android.demo.me.activity.MeSaosaoActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.shouye.appmanage.activity.AppManageActivity;
import koa.android.demo.shouye.appmanage.model.AppManageModel;
import koa.android.demo.shouye.appmanage.util.OpenAppManageUtil;
import koa.android.demo.shouye.db.util.DbRecordUtil;
import koa.android.demo.ui.MyGridView;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * Every screen section is bound from ShouyeDataUtil's static data, not from fields here, so the
 * same data survives rebuilding this fragment.
 */
public class Shouye2Fragment extends BaseFragment {

    /**
     * Made visible as the last step of setAdapterData, after the sections that have data have been
     * bound.
     */
    private LinearLayout parent_lr;

    private CustomToolBar toolBar;

    private Banner banner;

    private MyGridView myAppGrid;

    private LinearLayout activity_lr;
    private RoundedImageView activity_img;

    private ListViewForScrollView news_list;

    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout new_more;

    /**
     * Replaced by a new adapter on each setAdapterData call when appList is present, rather than
     * refreshed in place.
     */
    SimpleAdapter myAppGridAdapter = null;

    NewAdapter newAdapter = null;

    /**
     * Created in initToolBarDialog, which initData calls, and used by the toolbar's right-button
     * listener below.
     */
    private Shouye2ToolBarDialog toolBarDialog;

    @Override
    public int initLayout() {
        return R.layout.main_tab_shouye2_fragment;
    }

    @Override
    public void initView(View view) {
        parent_lr = (LinearLayout) view.findViewById(R.id.parent_lr);

        toolBar = (CustomToolBar) view.findViewById(R.id.toolbar);

        banner = (Banner) view.findViewById(R.id.banner);

        myAppGrid = (MyGridView) view.findViewById(R.id.myAppGrid);

        activity_lr = (LinearLayout) view.findViewById(R.id.activity_lr);
        activity_img = (RoundedImageView) view.findViewById(R.id.activity_img);

        news_list = (ListViewForScrollView) view.findViewById(R.id.news_list);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

        new_more = (LinearLayout) view.findViewById(R.id.new_more);

        // Only turns the dot on here; seetingToolBarRedPoint also hides it once the message count
        // drops to zero.
        if (RedPointUtil.redPointModel != null && RedPointUtil.redPointModel.getMessage() > 0) {
            toolBar.getRightRedPoint1().setVisibility(View.VISIBLE);
        }

        toolBar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the bubble to the tapped toolbar area; the bottom and right placement
                // comes from initToolBarDialog.
                toolBarDialog.setClickedView(toolBar.getRightLayout1());
                toolBarDialog.show();
            }
        });

        new_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The news-list page URL is built from the stored KCP token, login token and user
                // id.
                WebViewUtil.startActivity2(_context, HttpUrlNoaH5.getNewAll(LoginCacheUtil.getKcpToken(_context),
                        LoginCacheUtil.getToken(_context),
                        LoginCacheUtil.getUserId(_context)), "新闻");
            }
        });

        myAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes ShouyeDataUtil.appList directly, so the grid rows must stay
                // in the same order and count as appList. The "appAll" entry opens the app manager
                // instead of an app.
                // A failed reload leaves appList null while the old grid still shows.
                if (ShouyeDataUtil.appList == null) {
                    return;
                }
                AppManageModel appManageModel = ShouyeDataUtil.appList.get(position);
                if ("appAll".equals(appManageModel.getId())) {
                    Intent intent = new Intent(_context, AppManageActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    OpenAppManageUtil.open(getActivity(), _context, appManageModel);
                }
            }
        });

        activity_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the model at click time, so a reload between binding and tapping opens the
                // newer activity.
                ActivityModel activityModel = ShouyeDataUtil.activityModel;
                WxAppUtil.openWxMiniProgram(_context, activityModel.getAppId(), activityModel.getActivitiesId(), activityModel.getActivityUrl());
            }
        });

        news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes newList directly, which lines up because NewAdapter is
                // built from that same list.
                NewModel newModel = ShouyeDataUtil.newList.get(position);
                WebViewUtil.startActivity2(_context, HttpUrlNoaH5.getNewItem(LoginCacheUtil.getKcpToken(_context),
                        LoginCacheUtil.getToken(_context),
                        LoginCacheUtil.getUserId(_context),
                        newModel.getNewsTitle(),
                        newModel.getNewsId(),
                        newModel.getPublishPerson(),
                        newModel.getPublishTime(),
                        newModel.getDiscussTimes(),
                        newModel.getWatchTimes()), "新闻详情");
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls ShouyeDataUtil.initData before fetching again. The spinner stops in
                // setAdapterData on success, or in handleMsg on failure or network error.
                ShouyeDataUtil.initData();
                loadData();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initData() {
        // loadData only starts the request; the banner and dialog are set up while the answer is
        // still pending in handleMsg.
        loadData();

        initBanner();

        initToolBarDialog();
    }

    private void loadData() {
        // The handler is how results come back, as message what 1 or 2, handled in handleMsg.
        ShouyeDataUtil.loadData(getContext(), _handler);
    }

    private void initToolBarDialog() {
        BubbleLayout bubbleLayout = new BubbleLayout(_context);
        // Bubble and shadow share one color, so the shadow does not stand out from the bubble.
        bubbleLayout.setBubbleColor(getResources().getColor(R.color.v1_black_color1));
        bubbleLayout.setShadowColor(getResources().getColor(R.color.v1_black_color1));

        // The chained setters are cast back to Shouye2ToolBarDialog so that its own
        // setClickListener and setClickedView stay reachable. The -5 dp offset is converted to
        // pixels for the screen's density.
        toolBarDialog = (Shouye2ToolBarDialog) new Shouye2ToolBarDialog(_context)
                .setPosition(BubbleDialog.Position.BOTTOM, BubbleDialog.Position.RIGHT)
                .setOffsetY(PxAndDpUtil.dp2px(-5, _context))
                .setBubbleLayout(bubbleLayout);

        toolBarDialog.setClickListener(new Shouye2ToolBarDialog.OnClickCustomButtonListener() {
            @Override
            public void onClick(int viewResourceId) {
                // Dispatches on the resource id of the tapped menu row; an unknown id shows a
                // toast. Every branch falls through to the dismiss at the end.
                switch (viewResourceId) {
                    case R.id.toolbar_dialog_lr1:
                        Intent intent = new Intent(_context, FankuiActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.toolbar_dialog_lr2:
                        Intent intent2 = new Intent(_context, MeSaosaoActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.toolbar_dialog_lr3:
                        // The count is cleared only when it is positive. Both the toolbar dot and
                        // the dialog's own dot are then updated, and the system message page opens
                        // in either case.
                        if (RedPointUtil.redPointModel != null && RedPointUtil.redPointModel.getMessage() > 0) {
                            RedPointUtil.messageCountReduceAll();
                            seetingToolBarRedPoint();
                            toolBarDialog.getMessageRedPointView().setVisibility(View.INVISIBLE);
                        }
                        WebViewUtil.startActivity(_context, HttpUrlNoaH5.getSystemInformation(LoginCacheUtil.getKcpToken(_context),
                                LoginCacheUtil.getUserId(_context)), "系统消息");
                        break;
                    default:
                        getToast().showText("无效类型");
                        break;
                }
                toolBarDialog.dismiss();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot frees its space in the toolbar.
     */
    private void seetingToolBarRedPoint() {
        if (RedPointUtil.redPointModel != null && RedPointUtil.redPointModel.getMessage() > 0) {
            toolBar.getRightRedPoint1().setVisibility(View.VISIBLE);
        } else {
            toolBar.getRightRedPoint1().setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initBanner() {
        //设置图片加载器：
        banner.setImageLoader(new GlideImageLoader());
        // Rounds the banner's corners with a 30 px radius. For a 1000×400 px banner the outline is
        // the rect (0, 0, 1000, 400) with radius 30. The outline only clips once
        // setClipToOutline(true) below is set, which needs Lollipop, hence @TargetApi.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the view's size each time the outline is asked for, so the rounding
                // follows any resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerList, matching the image URL list that setAdapterData
                // builds in the same order.
                BannerModel bannerModel = ShouyeDataUtil.bannerList.get(position);
                WebViewUtil.startActivity2(_context, HttpUrlNoaH5.getNewItem(LoginCacheUtil.getKcpToken(_context),
                        LoginCacheUtil.getToken(_context),
                        LoginCacheUtil.getUserId(_context),
                        bannerModel.getNewsTitle(),
                        bannerModel.getNewsId(),
                        bannerModel.getPublishPerson(),
                        bannerModel.getPublishTime(),
                        bannerModel.getDiscussTimes(),
                        bannerModel.getWatchTimes()), "新闻详情");
            }
        });

        banner.setClipToOutline(true);
    }

    private void setAdapterData() {
        // Each section binds only when its data is non-null, so partial data still shows. A
        // missing section keeps whatever it showed before.
        if (ShouyeDataUtil.bannerList != null) {
            List<String> banners = new ArrayList<>();
            for (BannerModel bannerModel : ShouyeDataUtil.bannerList) {
                // Each image URL goes through getNewPicDownUrl with the KCP token, keeping index i
                // in banners tied to bannerList entry i.
                banners.add(HttpUrlNoa.getNewPicDownUrl(LoginCacheUtil.getKcpToken(_context), bannerModel.getHeadUrl()));
            }
            //设置图片加载器：
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(banners);
            banner.start();
        }

        if (ShouyeDataUtil.appList != null) {
            // Maps the "appIcon" and "appName" keys of each grid row onto the two item views, one
            // row per entry from getAppGridDataList.
            myAppGridAdapter = new SimpleAdapter(getActivity(), ShouyeDataUtil.getAppGridDataList(getContext()), R.layout.shouye2_myapp_list_item,
                    new String[]{"appIcon", "appName"}, new int[]{R.id.appIcon, R.id.appName});
            myAppGrid.setAdapter(myAppGridAdapter);
            myAppGridAdapter.notifyDataSetChanged();
        }

        if (ShouyeDataUtil.activityModel != null) {
            activity_lr.setVisibility(View.VISIBLE);
            // Loads the head URL as given, unlike banner images, which go through
            // getNewPicDownUrl.
            Glide.with(_context).load(ShouyeDataUtil.activityModel.getHeadUrl()).into(activity_img);
        }

        if (ShouyeDataUtil.newList != null) {
            newAdapter = new NewAdapter(_context, ShouyeDataUtil.newList);
            news_list.setAdapter(newAdapter);
        }

        // Stopping the spinner here ends a pull-to-refresh after a successful load; failed loads
        // stop it in handleMsg.
        swipeRefresh.setRefreshing(false);

        // Revealing the container last means it appears with every available section already
        // bound.
        parent_lr.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds from the static data every time the tab starts, so data changed while another
        // screen was open shows on return.
        setAdapterData();
        // nullToEmpty makes null and "" both count as no message. Clearing the field afterwards
        // shows each message only once.
        if (!"".equals(StringUtil.nullToEmpty(DbRecordUtil.currentTaskToastMsg))) {
            getToast().showText(DbRecordUtil.currentTaskToastMsg);
            DbRecordUtil.currentTaskToastMsg = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case 1:
                ShouyeDataLoadModel shouyeDataLoadModel;
                try {
                    // message.obj is expected to be the raw response string; a JSONException is
                    // turned into null and handled like any other failure.
                    shouyeDataLoadModel = JSONObject.parseObject((String) message.obj, new TypeReference<ShouyeDataLoadModel>() {
                    });
                } catch (JSONException e) {
                    shouyeDataLoadModel = null;
                }
                if (shouyeDataLoadModel != null && shouyeDataLoadModel.isSuccess()) {
                    ShouyeDataUtil.shouyeDataModel = shouyeDataLoadModel.getData();
                }

                if (shouyeDataLoadModel != null && shouyeDataLoadModel.isSuccess()) {
                    // setData runs only after shouyeDataModel holds the new data; the views are
                    // then rebound from it.
                    ShouyeDataUtil.setData();
                    setAdapterData();
                } else {
                    // Only a parsed but unsuccessful response has a server message to show; an
                    // unparseable one fails silently here.
                    if (shouyeDataLoadModel != null) {
                        Toast.makeText(getContext(), shouyeDataLoadModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the model also makes onActivityResult ignore app-manager results
                    // until a load succeeds.
                    ShouyeDataUtil.shouyeDataModel = null;
                    swipeRefresh.setRefreshing(false);
                }
                // This follow-up navigation runs after every response, successful or not. Only the
                // first matching branch runs: a pending notification open wins, then a pending app
                // open, then the auto-Db setting, which first sets the open type to "undeallist".
                // The auto-Db setting only acts on the main screen's first load, marked on its intent,
                // so coming back to this tab or pulling to refresh stays here.
                boolean firstLoad = !getActivity().getIntent().getBooleanExtra("homeLoaded", false);
                // The flag is written before any navigation starts, so the next response sees
                // firstLoad as false whichever branch runs.
                getActivity().getIntent().putExtra("homeLoaded", true);
                // Each status is read from its own cache and compared with 1; the matching helper
                // then opens the next screen itself.
                if (PushCacheUtil.getNotifactionOpenStatus(_context) == 1) {
                    PushUtil pushUtil = new PushUtil(_context);
                    pushUtil.gotoNextActivity();
                } else if (OpenCacheUtil.getOpenStatus(_context) == 1) {
                    OpenAppUtil openAppUtil = new OpenAppUtil(_context);
                    openAppUtil.gotoNextActivity();
                } else if (firstLoad && UserSeetingLocalCache.getUserSeetingLocalModel(_context).isAutoDb()) {
                    OpenCacheUtil.setOpenType(_context, "undeallist");
                    OpenAppUtil openAppUtil = new OpenAppUtil(_context);
                    openAppUtil.gotoNextActivity();
                }
                return;
            case 2:
                // Message 2 carries no body, only a generic network error toast, and the spinner
                // is stopped here because setAdapterData does not run.
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                swipeRefresh.setRefreshing(false);
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the app-manager launch from the grid. A result is applied only
        // with RESULT_OK and a loaded model. The "appJson" extra replaces the user's applications,
        // and setData recomputes the derived lists. The grid itself is rebuilt on the next
        // setAdapterData call, for example from onStart.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && ShouyeDataUtil.shouyeDataModel != null) {
            List<AppManageModel> appManageModels = JSONArray.parseArray(data.getStringExtra("appJson"), AppManageModel.class);
            ShouyeDataUtil.shouyeDataModel.setMyApplications(appManageModels);
            ShouyeDataUtil.setData();
        }
    }
}
