/*
 * Builds a title bar in code: a back icon at the left, a single-line title to its right, a divider
 * under the title, and an optional option view at the right. Drawables and colors depend on
 * whether ThemeManager reports the black theme. The back icon calls the host Activity's
 * onBackPressed, and touches on the title are forwarded to it, so the title acts as a larger back
 * target. Once an option view is set, a one-shot layout listener caps the title width so that it
 * stops before the option view.
 */
package com.oppo.video.basic.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.ViewAnimationHelper;

public class TitleBar extends RelativeLayout {
    private View mOptionView;
    private TextView mTitle;
    private Activity mActivity;
    private ImageView mBackView;
    private ImageView mBottomLine;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(ThemeManager.getInstance().getIsBlackTheme()){
            setBackgroundResource(R.drawable.oppo_activity_title_bar_black);
        }else{
            setBackgroundResource(R.drawable.oppo_activity_title_bar);
        }

        // The cast requires the bar to be created with an Activity context.
        mActivity = (Activity) context;
        mBackView = new ImageView(context);
        mBackView.setId(R.id.title_bar_back_imageview);
        mBackView.setClickable(true);
        
        int backBg;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            backBg = R.drawable.title_back_btn_bg_black;
        } else {
            backBg =R.drawable.title_back_btn_bg;
        }
        mBackView.setImageResource(backBg);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Attribute indices of the TitleBar styleable as used here: 0 title, 1 text color, 2 text
        // size, 3 option layout resource. Color and size fall back to theme-dependent resources,
        // and the option layout falls back to 0, meaning none.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar, 0, 0);
        String title = a.getString(0);
        int colorDef;
        if (ThemeManager.getInstance().getIsBlackTheme()){
            colorDef = R.color.oppo_text_color_large_black;
        }else{
           colorDef = R.color.title_bar_title_text_color;
        }
        
        int color = a.getColor(1,
                getResources().getColor(colorDef));
        int textSize = a.getDimensionPixelSize(2, getResources()
                .getDimensionPixelSize(R.dimen.title_bar_title_text_size));
        int optionLayout = a.getResourceId(
                3, 0);
        a.recycle();

        int paddingBottom = getResources().getDimensionPixelSize(
                R.dimen.title_bar_title_bottom_padding);
        mTitle = new TextView(context);
        // An empty or missing title leaves the text unset.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        // The title needs an id so the divider's BELOW rule can refer to it.
        mTitle.setId(mTitle.hashCode());
        mTitle.setPadding(0, 0, 0, paddingBottom);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TruncateAt.END);
        mTitle.setTextColor(color);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Touching the title acts as the back button. The pressed state is shown on mBackView, and
        // lifting inside the title's bounds fires the back click. The rect is taken on every
        // ACTION_DOWN, in parent coordinates, so touch points get getLeft and getTop added.
        // Returning true keeps every event here.
        mTitle.setOnTouchListener(new View.OnTouchListener() {
            // Set on each ACTION_DOWN and read by the other actions.
            private Rect rect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBackView.setSelected(true);
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            // 在范围内
                            mBackView.setSelected(false);
                            mBackView.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            // 超出范围
                            mBackView.setSelected(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mBackView.setSelected(false);
                        break;
                }

                return true;
            }
        });

        mBottomLine = new ImageView(context);
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            mBottomLine.setBackgroundResource(R.color.my_video_fragment_window_background_black);
        } else {
            mBottomLine.setBackgroundResource(R.drawable.title_bar_divider);
        }
        LayoutParams backLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The title has a fixed dimension height and sits right of the back icon; the divider
        // spans the full width directly under it.
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.my_video_fragment_title_height));
        tlp.addRule(RelativeLayout.RIGHT_OF, mBackView.getId());

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                        R.dimen.popup_window_bottom_line_height));
        llp.addRule(RelativeLayout.BELOW, mTitle.getId());
        addView(mBackView, backLp);
        addView(mTitle,tlp);
        addView(mBottomLine, llp);
        

        // An option layout given in XML is inflated and placed at the right edge.
        if (optionLayout != 0)
            setOptionView(optionLayout);
        
        ViewAnimationHelper.makeLeftIn(mBackView, 780L);
    }

    public void setTitle(int resID){
        mTitle.setText(getResources().getString(resID));
    }
    
     public void setTitle (String title){
         mTitle.setText(title);
     }
     
     
     public String getTitle(){
         return mTitle.getText().toString();
     }
     
    public void setBackground (int resID){
        setBackgroundResource(resID);   
    }

    /**
     * 更新布局,限制标题最大宽度,避免标题栏中title和option菜单重合的现象
     * 
     */
    public void updataLayout() {
        // Clears any earlier cap first, so without an option view the title may grow freely. With
        // an option view, the cap is computed on the next layout pass as bar width minus back
        // icon, option view and twice the margin dimension, for example 720 - 96 - 120 - 2*24 =
        // 456 px. The listener removes itself, so it runs once per call, and forceLayout marks
        // this bar for that pass.
        mTitle.setMaxWidth(Integer.MAX_VALUE);
        if (mOptionView != null) {
            mOptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    int lastPadding = getResources().getDimensionPixelSize(R.dimen.video_source_button_margin_right);
                    int titleMaxWidth = getWidth() - mBackView.getWidth() - mOptionView.getWidth() -  lastPadding*2;
                    mTitle.setMaxWidth(titleMaxWidth);
                    mOptionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            forceLayout();
        }
    }

    /**
     * 如果需要添加option也可以使用此方法，不过最后需要自己修改LayoutParams的参数
     * 
     * @see TitleBar#getOptionView()
     */
    public RelativeLayout.LayoutParams setOptionView(View view) {
        // Anchors the option view to the right edge, centered vertically. The view is added only
        // if it is not already a child; in that case lp is not attached to it, so changes to the
        // returned object take effect only once the caller sets it, as the margins overload does.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (indexOfChild(view) < 0)
            addView(view, lp);
        // Setting the title's own params again requests a fresh layout without changing any rule.
        RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) mTitle
                .getLayoutParams();
        mTitle.setLayoutParams(tlp);
        mOptionView = view;
        return lp;
    }

    /**
     * 修改选项菜单margin
     * @param optionView 选项菜单view
     * @param margins 修改后的margin 大小为4
     */
    public void setOptionView(final View optionView, final int[] margins){
        // margins must hold at least four values, in left, top, right, bottom order.
        RelativeLayout.LayoutParams optionViewLayoutParams = setOptionView(optionView);
        optionViewLayoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        mOptionView.setLayoutParams(optionViewLayoutParams);
        mOptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Only the horizontal margins are subtracted: a 720 px bar, a 96 px back icon, a
                // 120 px option view and margins of 16 and 24 cap the title at 464 px. The
                // listener removes itself after the first pass.
                int titleMaxWidth = getWidth() - mBackView.getWidth() - 
                        mOptionView.getWidth() - margins[0] - margins[2];
                mTitle.setMaxWidth(titleMaxWidth);
                mOptionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
    /**
     * 支持xml布局形式
     * 
     * @param layoutId
     * @see TitleBar#getOptionView()
     */
    public void setOptionView(int layoutId) {
        // Inflated without a parent, so the root's XML layout params are dropped and setOptionView
        // supplies its own.
        View optionView = LayoutInflater.from(getContext()).inflate(layoutId,
                null);
        setOptionView(optionView);
    }

    /**
     * 根据需要获取menuview，可以修改layoutparams的参数
     */
    public View getOptionView() {
        return mOptionView;
    }
    /**
     * 修改标题文字显示格式
     * @param gravity 方向
     */
    public void changeTitleGravity(int gravity){
        // Fresh params replace the old ones, and gravities other than LEFT, CENTER and
        // CENTER_HORIZONTAL get no placement rule at all. The title also stops forwarding touches
        // to the back icon.
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.my_video_fragment_title_height));
        if (gravity == Gravity.LEFT) {
            tlp.addRule(RelativeLayout.RIGHT_OF, mBackView.getId());
        }else if(gravity == Gravity.CENTER || gravity == Gravity.CENTER_HORIZONTAL){
            tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        mTitle.setLayoutParams(tlp);
        mTitle.setOnTouchListener(null);
    }
    
    /**
     * 显示底部分割条
     */
    public void showBottomLine(){
        mBottomLine.setVisibility(View.VISIBLE);
    }
    
    /**
     * 隐藏底部分割条
     */
    public void hideBottomLine(){
        // In the black theme the divider stays visible here.
        if(!ThemeManager.getInstance().getIsBlackTheme())
            mBottomLine.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 从新布局中remove底部分割条
     */
    public void removeBottomLine(){
        // GONE, unlike the INVISIBLE used by hideBottomLine, frees the divider's space, and it
        // applies in either theme.
        mBottomLine.setVisibility(View.GONE);
    }
}
