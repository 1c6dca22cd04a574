/*
 * Market page with two swipeable tabs, a watch list ("自选") and an index page ("沪深"), built on
 * MyViewPageFragment with its header hidden. It also provides the bottom edit bar for the watch
 * list: showPopupwindow creates a popup whose select-all, delete and finish controls drive
 * mOptionallistFragment, and deletion goes through a confirmation dialog before
 * OptionallistFragment.delete runs. mOptionallistFragment is set only once getItemBeans has run
 * during view creation, so the popup's handlers depend on that order.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;

public class MarketFragment extends MyViewPageFragment{
    
    public OptionallistFragment mOptionallistFragment = null;
    public CSiIndexFragment mCsiIndexFragment;
    public PopupWindow mPopupWindow;
    public TextView mDelete;
    public CheckBox mAllselect;
    public int position = -1;
    /**
     * Select-all state shared by the checkbox's click listener and its checked-change listener.
     */
    public boolean allCheck = false;
    
    public MarketFragment(UiServer uiserver) {
        super(uiserver);
    }

    @Override
    protected SparseArray<FooterItem> getItemBeans() {
        // Keys 0 and 1 are also the page indexes, since the pager reads entries by position in key
        // order.
        SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>(2);
        int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);
        int textColorCheck = StockStyles.getColorById(getTheActivity(), R.color.cfwb_white);
        
        int imgbg = R.color.cfwb_touming;
        int imgbgCheck = R.color.cfwb_tab_blue;
        
        FooterItem FooterItem0 = new FooterItem(new OptionallistFragment(uiServer), "自选",imgbg,imgbgCheck,textColor, textColorCheck);

        FooterItem FooterItem1 = new FooterItem(new CSiIndexFragment(uiServer), "沪深", imgbg,imgbgCheck,textColor, textColorCheck);

        fragmentSparseArray.append(0, FooterItem0);
        fragmentSparseArray.append(1, FooterItem1);
        // Casting back from the footer items keeps direct references for the edit bar; the base
        // class sets their UiServer after this method returns.
        mOptionallistFragment = (OptionallistFragment) FooterItem0.fragment;
        mCsiIndexFragment = (CSiIndexFragment) FooterItem1.fragment;
        return fragmentSparseArray;
    }
    
    @Override
    protected void setHeaderWidget(MyHeaderWidget lHeaderWidget) {
        super.setHeaderWidget(lHeaderWidget);
        // The header still goes through the base setup first, then is hidden so this page shows
        // only the pager and the tab bar.
        lHeaderWidget.setVisibility(View.GONE);
    }

    public void showPopupwindow(){
        View contentView = View.inflate(getActivity(), R.layout.bottomitem_market_editlistview, null);
        
        mAllselect = (CheckBox) contentView.findViewById(R.id.allselect);
        
        mAllselect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each click flips allCheck and tells the watch list to check or uncheck every row
                // to match.
                if (allCheck ) {
                    mOptionallistFragment.setChecked(false);
                    allCheck = false;
                }else{
                    mOptionallistFragment.setChecked(true);
                    allCheck = true;
                }
            }
        });
        
        mAllselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // On a tap the checkbox toggles and runs this listener before the click listener,
                // so allCheck is first set opposite to the new state and onClick then flips it
                // back: tapping an unchecked box sets allCheck false here, then onClick checks
                // every row and sets it true.
                if (isChecked) {
                    allCheck=false;
                }else{
                    allCheck=true;
                }
            }
        });
        
        mDelete = (TextView) contentView.findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when the label differs from exactly "删除";
                // when it reads exactly that, the click does nothing.
                if (!mDelete.getText().equals("删除")) {
                    showDialog();
                }
            }
        });
        
        TextView finish = (TextView) contentView.findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Leaves edit mode on the list before closing the bar.
                mOptionallistFragment.stopEditMode();
                disPopupwindow();
            }
        });
        
        // Not focusable (last argument false); the width fills the parent and the height is
        // replaced on the next line.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setHeight(dip2px(getTheActivity(), 55));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
        View parent = getActivity().getWindow().getDecorView();
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom edge of the window's decor view with no offset.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    
    private void showDialog(){
        final DialogWidget dialogWidget = new DialogWidget(getTheActivity());
        dialogWidget.setMessage("您确定删除选中的自选股吗？", 0);
        dialogWidget.setLeftButton("取消", new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                dialogWidget.dismiss();
            }
        });
        dialogWidget.setRightButton("确定", new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Closes the dialog first, then deletes the selected entries.
                dialogWidget.dismiss();
                mOptionallistFragment.delete();
            }
        });
        dialogWidget.show();
    }
    
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 55 dp at density 1.5 gives
        // 82.5 + 0.5 = 83 px.
        return (int) (dpValue * scale + 0.5f);
    }
    
    public void disPopupwindow(){
        // showPopupwindow must have run first, since mPopupWindow is null until then.
        mPopupWindow.dismiss();
    }
}
