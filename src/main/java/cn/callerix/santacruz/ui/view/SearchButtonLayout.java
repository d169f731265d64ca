/*
 * Builds a search bar made of a container, a left title button and a search button, inflated from
 * one of two layouts. The bar type comes from the barType XML attribute or from the constructor,
 * and it picks the left button's background. mBackground first holds a type code and, after
 * initView, a drawable id. The click listener given through setOnClickListener is set on all three
 * parts, and setBackgroundResource is redirected to the left button.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.callerix.santacruz.R;

public class SearchButtonLayout extends RelativeLayout
{

    /**
     * Set only by the three-argument Context constructor; LAYOUT_MARGIN selects the margin layout,
     * and any other value keeps the standard one.
     */
    private int mLayoutType;
    public static final int LAYOUT_MARGIN = 3;



    private LayoutInflater mInflater = null;

    private RelativeLayout mSearchBarRl = null;
    //请显目道路
    private Button mLeftTitle = null;

    //搜索
    private Button mSearchBtn = null;


    //搜索框的type
    private int mSearchBarType = 0;
    //是否有搜索的图标
    private boolean mHasSearchIcon;


    //默认第一种背景
    private int mBackground = HOME;

    //首页
    public static final int HOME = 1;
    //产品页
    public static final int PRODUCTION = 2;


    private OnClickListener mOnClickListener = null;



    public SearchButtonLayout(Context context)
    {
        super(context);
        init(context,null);
    }


    /**
     * For example, (context, LAYOUT_MARGIN, PRODUCTION) inflates the margin layout and, with no
     * XML attributes, gives type 2, so the left button gets bg_production_hot.
     */
    public SearchButtonLayout(Context context, int layoutType, int background) {
        super(context);
        this.mBackground = background;
        this.mLayoutType = layoutType;
        init(context,null);
    }

    public SearchButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SearchButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    /**
     * 初始化View
     */
    public void init(Context context,AttributeSet attrs)
    {
        // With a missing attribute or null attrs, the type falls back to mBackground (HOME by
        // default) and the icon flag falls back to true.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchButton);
        // mBackground still holds a type code here: HOME by default, or the constructor's value.
        mSearchBarType = typedArray.getInt(R.styleable.SearchButton_barType,mBackground);
        mHasSearchIcon = typedArray.getBoolean(R.styleable.SearchButton_hasSearchIcon,true);
        typedArray.recycle();


        mInflater = LayoutInflater.from(context);

        int layout = R.layout.common_searchbar;
        // Only the value 3 switches layouts; the XML-based constructors never set mLayoutType, so
        // they always use the standard layout.
        if(mLayoutType == LAYOUT_MARGIN)
        {
            layout = R.layout.common_searchbar_margin;
        }


        // Inflated with a null parent, so the root's XML layout params are replaced by this
        // layout's defaults.
        addView(mInflater.inflate(layout,null));
        initView();
    }

    public void initEvent()
    {
        // Needs initView to have run first; a null listener clears click handling on all three
        // views.
        mSearchBarRl.setOnClickListener(mOnClickListener);
        mLeftTitle.setOnClickListener(mOnClickListener);
        mSearchBtn.setOnClickListener(mOnClickListener);
    }

    public void initView()
    {
        mSearchBarRl = (RelativeLayout)findViewById(R.id.id_rl_common_search_bar);
        mLeftTitle = (Button)findViewById(R.id.id_btn_title_left_common_search_bar);
        mSearchBtn = (Button)findViewById(R.id.id_btn_search_common_search_bar);

        // INVISIBLE hides the search button but keeps its space in the layout.
        if(!mHasSearchIcon)
            mSearchBtn.setVisibility(INVISIBLE);


        // Turns the type code into a drawable id: HOME and PRODUCTION each map to their own
        // background, and any other code leaves mBackground as it is.
        switch (mSearchBarType)
        {
            case HOME:
                mBackground = R.mipmap.bg_home_hot_road_show;
                break;
            case PRODUCTION:
                mBackground = R.mipmap.bg_production_hot;
                break;
            default:
                break;
        }

        mLeftTitle.setBackgroundResource(mBackground);
    }

    @Override
    public void setBackgroundResource(int id)
    {
        // Sets the left title button's background, not this layout's own.
        mLeftTitle.setBackgroundResource(id);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        // Stores the listener and applies it to the container and both buttons at once; this
        // layout itself gets no listener.
        this.mOnClickListener = onClickListener;
        initEvent();
    }
}
