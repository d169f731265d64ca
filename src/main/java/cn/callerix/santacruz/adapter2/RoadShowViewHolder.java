/*
 * Binds a RoadShow to a home list cell: the share image as a rounded avatar, manager name, city,
 * time, description and an out-of-date tag. Bind also attaches three listeners, each holding this
 * holder and the show, for share, subscribe and a tap on the whole cell. The listeners are
 * recreated on each bind so that a recycled cell always acts on its current show.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.widget.CircleImageView;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

public class RoadShowViewHolder extends BaseViewHolder<RoadShow> {

    Context context;

    RelativeLayout holderLayout = (RelativeLayout) findView(R.id.id_home_list_item_holder);
    ImageView tagImage = (ImageView) findView(R.id.id_home_list_item_tag);
    CircleImageView avatarImage = (CircleImageView) findView(R.id.id_home_list_item_avatar);
    TextView nameText = (TextView) findView(R.id.id_home_list_item_name);
    TextView cityText = (TextView) findView(R.id.id_home_list_item_city);
    TextView timeText = (TextView) findView(R.id.id_home_list_item_time);
    TextView descriptionText = (TextView) findView(R.id.id_home_list_item_description);
    Button shareButton = (Button) findView(R.id.id_home_list_item_btn_share);
    Button subscribeButton = (Button) findView(R.id.id_home_list_item_btn_subscribe);

    public RoadShowViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_cell_home);
    }

    @Override
    public void bind(RoadShow roadShow) {
        // context is assigned here, not in the constructor. RoadShowShareClickListener reads
        // holder.context, so it is set only after a first bind.
        context = getContext();

        // The corner radius comes from a dimension resource in pixels. centerInside scales the
        // image to fit entirely within the resized bounds.
        Picasso.with(context)
                .load(roadShow.getShare_img())
                .placeholder(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                .centerInside()
                .tag(context)
                .into(avatarImage);

        nameText.setText(roadShow.getManager_name());
        cityText.setText(roadShow.getShow_city());
        timeText.setText(roadShow.getShow_at());
        descriptionText.setText(roadShow.getShare_desc());

        // Only out_of_date equal to 1 shows the tag and sets its image. Any other value hides the
        // tag but keeps its space.
        if (roadShow.getOut_of_date() == 1) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageResource(R.mipmap.ic_road_show_out_of_date);
        } else {
            tagImage.setVisibility(View.INVISIBLE);
        }

        // Share goes through RoadShowShareClickListener, which needs the context set at the top of
        // bind.
        shareButton.setOnClickListener(new RoadShowShareClickListener(this, roadShow));
        subscribeButton.setOnClickListener(new RoadShowVideoClickListener(this, roadShow));
        holderLayout.setOnClickListener(new RoadShowDetailClickListener(this, roadShow));
    }
}
