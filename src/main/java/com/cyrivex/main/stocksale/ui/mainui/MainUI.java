/*
 * Hosts the app's main screen: five tab fragments switched by a footer control, with the back key
 * routed per tab and a remote app config checked for update prompts. onCreate either sends a
 * first-time user to GuideUI and finishes, or builds the footer items, binds them to the footer
 * control and selects a tab. Selecting a tab calls back into switchFragment, which swaps the
 * fragment into R.id.mainLayout and records currentIndex. The config is fetched on create and
 * again on every resume. Each reply is parsed in responseHandler, stored in AppState.appConfig and
 * may raise a forced or optional update dialog.
 */
package com.cyrivex.main.stocksale.ui.mainui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseFragment;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.PrefsHelper;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.parser.NetResultHandler;
import com.velteren.common.util.net.NetParam;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.GuideUI;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.AppInitializer;
import com.cyrivex.main.stocksale.common.ScreenMetricsInit;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.AppConfigBean;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.MainFooterControl;
import com.cyrivex.main.stocksale.customviews.footercontrol.OnFooterSelectListener;
import com.cyrivex.main.stocksale.ui.information.InformationFragment;
import com.cyrivex.main.stocksale.ui.market.MarketFragment;
import com.cyrivex.main.stocksale.ui.market.OptionallistFragment;
import com.cyrivex.main.stocksale.ui.selection.SelectionFragment;
import com.cyrivex.main.stocksale.ui.transaction.TransactionFragment;
import com.cyrivex.main.stocksale.ui.usercenter.UserCenterFragment;

import java.io.File;

public class MainUI extends BaseUI {
    private MainFooterControl footerControl;
    private SparseArray<FooterItem> footerItems;
    private FooterItem marketItem;
    /**
     * currentIndex is the tab last shown and drives back-key handling. requestedIndex holds the
     * "index" intent extra. previousIndex is only read by restoreSelection.
     */
    private int currentIndex = 0, previousIndex = 0, requestedIndex;
    /**
     * Starts false and is set once the optional (flag "2") update dialog has been shown, so
     * repeated config replies do not stack that dialog.
     */
    private boolean restoreIndexPending = false, patchDialogShown = !true;
    private ProgressDialog progressDialog = null;
    /**
     * The footer control calls this when a tab is picked, including calls to setSelected made from
     * this class, so every selection ends in switchFragment.
     */
    private OnFooterSelectListener footerListener = new OnFooterSelectListener() {
        @Override
        public void onSelected(int index) {
            switchFragment(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // The stored "GPJYfirstuser" value must be "1" for the main UI to build; any other value
        // counts as a first run.
        String userfirst = PrefsHelper.getTrackString(asContext(), "GPJYfirstuser");
        if (!userfirst.equals("1")) {
            ActivityUtils.startActivity(getActivity(), GuideUI.class);
            try {
                // On a first run the file at OptionallistFragment.path under the storage root is
                // removed. A failure is only printed so it cannot block the guide.
                String path = LogUtils.getStorageRootPath(asContext()) + OptionallistFragment.path;
                File file = new File(path);
                FileUtils.deleteFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Finishing here leaves GuideUI as the visible screen; none of the layout below is
            // built.
            finish();
        } else {
            // Order matters: the layout must exist before initFooterControl looks up
            // R.id.footerControl, and footerItems must be filled before setData receives them.
            setContentView(R.layout.activity_main_ui);
            ScreenMetricsInit.initScreenMetrics(getActivity());
            AppInitializer.initConfig(getActivity());
            initFooterItems();
            initFooterControl();
            restoreSelection();
            requestAppConfig();
            onPostCreate();
        }
    }

    private void requestAppConfig() {
        String url = ApiUrls.getAppConfig(AppInitializer.appVersion);
        // Request type 0 is the only case onResult handles, so a reply is matched to this call by
        // that number.
        NetParam param = new NetParam(asContext(), url, null, responseHandler, 0);
        getNetConnect().startRequest(param);
    }

    private void initFooterItems() {
        footerItems = new SparseArray<FooterItem>();
        int normalColor = StockStyles.getColorById(getActivity(), R.color.cfwb_tab_gray);
        int selectedColor = StockStyles.getColorById(getActivity(), R.color.cfwb_tab_blue);
        FooterItem footerItemBean0 = new FooterItem(new SelectionFragment(this), "选股", R.drawable.mainui_footer_selection, R.drawable.mainui_footer_selection_check, normalColor, selectedColor);
        marketItem = new FooterItem(new MarketFragment(this), "行情", R.drawable.mainui_footer_market, R.drawable.mainui_footer_market_check, normalColor, selectedColor);
        FooterItem footerItemBean2 = new FooterItem(new InformationFragment(this), "资讯", R.drawable.mainui_footer_information, R.drawable.mainui_footer_information_check, normalColor, selectedColor);
        FooterItem footerItemBean3 = new FooterItem(new TransactionFragment(this), "交易", R.drawable.mainui_footer_transaction, R.drawable.mainui_footer_transaction_check, normalColor, selectedColor);
        FooterItem footerItemBean4 = new FooterItem(new UserCenterFragment(this), "我的", R.drawable.mainui_footer_user, R.drawable.mainui_footer_user_check, normalColor, selectedColor);
        // Keys 0-4 are appended in ascending order, so valueAt(position) in switchFragment returns
        // the item with key position.
        footerItems.append(0, footerItemBean0);
        footerItems.append(1, marketItem);
        footerItems.append(2, footerItemBean2);
        footerItems.append(3, footerItemBean3);
        footerItems.append(4, footerItemBean4);
    }

    private void initFooterControl() {
        // Without the "index" extra, currentIndex (initially 0) is kept, so the first tab opens.
        // An extra of 3 opens the fourth tab.
        requestedIndex = getIntent().getIntExtra("index", currentIndex);
        currentIndex = requestedIndex;
        footerControl = (MainFooterControl) findViewById(R.id.footerControl);
        footerControl.setData(footerListener, footerItems);
        footerControl.setSelected(currentIndex);
    }

    private void restoreSelection() {
        // With a token set and restoreIndexPending true, previousIndex wins and the flag is
        // cleared. Without a token a negative index falls back to 0. In every case setSelected
        // fires the footer listener and swaps the fragment again.
        int index = currentIndex;
        if (InputValidator.isTokenSet()) {
            if (restoreIndexPending) {
                index = previousIndex;
            }
            restoreIndexPending = false;
        } else if (index < 0) {
            index = 0;
        }
        footerControl.setSelected(index);
    }

    private void switchFragment(int position) {
        // Looks up by position, relying on the key-to-position match set up in initFooterItems.
        // currentIndex changes only when a fragment exists.
        BaseFragment fragment = footerItems.valueAt(position).fragment;
        if (fragment != null) {
            currentIndex = position;
            replaceChildFragment(R.id.mainLayout, fragment, "", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is re-requested on each resume, so a forced update dialog can reappear every
        // time the screen returns.
        requestAppConfig();
        restoreSelection();
    }

    /**
     * No super call, so neither fragment nor view state is written to the bundle and a recreated
     * activity starts from its defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; every other key goes to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the first tab asks to quit. On any other tab it returns to tab 0, except in
            // the market tab's non-1 position with its popup showing, where it only ends the watch
            // list's edit mode.
            if (currentIndex == 0) {
                // 退出提示
                showExitDialog();
            } else if (currentIndex == 1) {
                MarketFragment marketFragment = (MarketFragment) marketItem.fragment;
                if (marketFragment.position == 1) {
                    footerControl.setSelected(0);
                } else {
                    if (marketFragment.mPopupWindow != null && marketFragment.mPopupWindow.isShowing()) {
                        marketFragment.mOptionallistFragment.stopEditMode();
                    } else {
                        footerControl.setSelected(0);
                    }
                }
            } else {
                footerControl.setSelected(0);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showExitDialog() {
        final DialogWidget dialogWidget = new DialogWidget(asContext());
        dialogWidget.setTitleMessage("退出提示", "您确定要退出吗?");

        dialogWidget.setLeftButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogWidget.dismiss();
            }
        });

        dialogWidget.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWidget.dismiss();
                exitApp();
            }
        });
        dialogWidget.show();
    }

    private void exitApp() {
        // System.exit ends the process after finish, so no other activity in the stack survives
        // the exit.
        application.releaseResources();
        finish();
        System.exit(0);
    }

    private void onPostCreate() {
    }

    /**
     * Runs the callbacks for requestAppConfig. Empty replies and network errors fall through to
     * the base handler's default behaviour.
     */
    private Handler responseHandler = new NetResultHandler(asContext()) {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(int type, BaseBean bean) {
            AppConfigBean appConfigBean;
            switch (type) {
                case 0:
                    // A null parse result shows the failure toast. A parsed config whose ro.ok is
                    // false is dropped silently and AppState keeps its previous config.
                    appConfigBean = JSON.parseObject(bean.getRespMesg(), AppConfigBean.class);
                    if (appConfigBean != null) {
                        if (appConfigBean.ro.ok) {
                            AppState.appConfig = appConfigBean;
                            showPatchDialog();
                        }
                    } else {
                        UiUtil.showToast(asContext(), "处理失败，请稍后再试..");
                    }
                    break;
            }
        }

        @Override
        public void onEmptyResponse() {
            super.onEmptyResponse();
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
        }
    };

    private void showPatchDialog() {
        // Nothing shows unless patch exists and update is true. Flag "1" is a forced update: the
        // dialog cannot be cancelled, the left button is hidden, and confirming opens patch.url
        // and exits the app.
        if (AppState.appConfig != null && AppState.appConfig.patch != null && AppState.appConfig.patch.update) {
            if (AppState.appConfig.patch.flag.equals("1")) {
                DialogWidget dialogWidget = new DialogWidget(asContext());
                dialogWidget.setTitleMessageHideLeft(AppState.appConfig.patch.title, AppState.appConfig.patch.content, true);
                dialogWidget.setRightButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.openUrl(asContext(), AppState.appConfig.patch.url);
                        exitApp();
                    }
                });
                dialogWidget.setCancelAble(false);
                dialogWidget.show();
            } else if (AppState.appConfig.patch.flag.equals("2")) {
                if (!patchDialogShown) {
                    patchDialogShown = true;
                    final DialogWidget dialogWidget = new DialogWidget(asContext());
                    dialogWidget.setTitleMessage(AppState.appConfig.patch.title, AppState.appConfig.patch.content);
                    dialogWidget.setLeftButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogWidget.dismiss();
                        }
                    });
                    dialogWidget.setRightButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.openUrl(asContext(), AppState.appConfig.patch.url);
                            dialogWidget.dismiss();
                        }
                    });
                    dialogWidget.show();
                }
            }
        }
    }
}
