/*
 * Puts an image carousel at the top of the production page, using a ConvenientBanner from an
 * inflated layout. Its pages come from mDynamicButtons, one list instance handed to the banner by
 * the no-argument init and later refilled in place by setDynamicButtons. Each page is a
 * NetworkImageHolderView that loads the button's content as an image URL. Tapping a page passes
 * that position's button to BannerJumpHelper, and auto-turning is started and stopped by the
 * caller.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.util.BannerJumpHelper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductionHeaderLayout extends LinearLayout implements ViewPager.OnPageChangeListener, OnItemClickListener {
    //头部布局
    private View mHeader = null;
    private LayoutInflater mInflater = null;

    private Context mContext = null;

    private ConvenientBanner mConvenientBanner = null;

    //点击事件
    private View.OnClickListener mOnClickListener = null;

    /**
     * The banner holds this same instance, so it is changed in place and never replaced.
     */
    private List<DynamicButton> mDynamicButtons = new ArrayList<>();

    public ProductionHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public ProductionHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public View findViewByHeaderId(int id) {
        return mHeader.findViewById(id);
    }

    /**
     * The constructors do not call this; the caller must run it to give the banner its page
     * factory, the two indicator images and this class as the item click listener.
     */
    public void init() {
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, mDynamicButtons)
                        //设置两个点图片作为翻页指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.mipmap.ic_production_page_indicator,
                        R.mipmap.ic_production_page_indicator_focused})
                .setOnItemClickListener(this);
    }

    public void init(Context context) {
        this.mContext = context;

        mInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are dropped in favour of
        // this layout's defaults.
        mHeader = mInflater.inflate(R.layout.production_header_layout, null);

        addView(mHeader);
        initViews();
    }

    public void initViews() {
        // Only the banner is looked up; all other behaviour goes through it.
        mConvenientBanner = (ConvenientBanner) findViewByHeaderId(R.id.id_production_convenient_banner);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {
        // position indexes mDynamicButtons, the same list the banner pages come from.
        BannerJumpHelper.jump(mContext, mDynamicButtons.get(position));
    }

    public void setDynamicButtons(List<DynamicButton> dynamicButtons)
    {
        // A null or empty list is ignored, so the banner keeps the pages it already shows.
        if(dynamicButtons != null && dynamicButtons.size() != 0)
        {
            // Clearing and refilling keeps the list instance the banner was given, and the notify
            // call makes it rebuild its pages from the new contents.
            mDynamicButtons.clear();
            mDynamicButtons.addAll(dynamicButtons);
            mConvenientBanner.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 开始轮播
     */
    public void startTurning(int time){
        // The interval is passed on unchanged to the banner's automatic page turning.
        mConvenientBanner.startTurning(time);
    }

    /**
     * 停止轮播
     */
    public void stopTurning(){
        mConvenientBanner.stopTurning();
    }

    /**
     * Each holder owns one ImageView: createView makes it and UpdateUI loads the button's image
     * into it.
     */
    public class NetworkImageHolderView implements Holder<DynamicButton> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, DynamicButton data) {
            // The button's content is loaded as the image URL, with no placeholder or resizing.
            Picasso.with(context)
                    .load(data.getContent())
                    .into(imageView);
        }
    }
}
