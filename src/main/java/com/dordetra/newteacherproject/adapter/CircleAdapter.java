/*
 * Renders a feed of posts in a RecyclerView. Each row shows the poster's head image and name, the
 * post date, its text, a grid of its pictures, a line naming who liked it, and a list of comments.
 * Taps on the like and comment buttons are passed, with the row position, to the
 * OnThumbCommentClick given to setClickLister. The visibility of the like line and the comment
 * list is first stored on the post bean and then applied to the view. A footer holder and a
 * load-more state, set through changeMoreStatus, sit alongside the item rows.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.view.MyGridView;
import com.dordetra.newteacherproject.ui.view.MyListView;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Values passed to changeMoreStatus.
     */
    public static final int LOADING_MORE = 1;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int NO_LOAD_MORE = 2;
    /**
     * Current load-more state, one of the three constants above; it starts as PULLUP_LOAD_MORE.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Held by reference, so posts the caller adds to its list show up here after a notify call.
     */
    private List<Cicle.DataBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private OnThumbCommentClick clickLister;
    /**
     * Compared with each post's parentid in setThumbList to choose between the pressed and plain
     * like icons.
     */
    private String id;

    public CircleAdapter(Context context, List<Cicle.DataBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Both methods receive the adapter position captured when the row was bound, not a live
     * position.
     */
    public interface OnThumbCommentClick {
        void thumbClick(int position);

        void commentClick(int position);
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than TYPE_ITEM and TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_layout_cicle_list, viewGroup, false);
            holder = new ItemViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, viewGroup, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

            final Cicle.DataBean bean = list.get(position);
            Cicle.DataBean.UserinfoBean userinfo = bean.getUserinfo();
            // All row content, including both click listeners, is set only when the post carries
            // userinfo.
            if (userinfo != null) {
                // An empty logo uses the default head, and a path starting with "/" gets the file
                // server base prepended. Glide shows the default logo while loading and when
                // loading fails.
                String head = userinfo.getLogo();
                if (TextUtils.isEmpty(head)) {
                    head = AppConfig.defaultHead;
                } else if (head.startsWith("/")) {
                    head = ApiConfig.FILE_URL + head;
                }
                Glide.with(context).load(head).placeholder(R.drawable.icon_default_logo).error(R.drawable.icon_default_logo).into(itemViewHolder.imgHead);
                String name = userinfo.getName();
                if (TextUtils.isEmpty(name))
                    name = "发布人";
                itemViewHolder.name.setText(name);


                // regdate holds seconds and is multiplied by 1000 for the millisecond formatter. A
                // value that fails to parse is caught and shown as the placeholder label instead
                // of crashing the bind.
                try {
                    String time = bean.getRegdate();
                    if (TextUtils.isEmpty(time)) {
                        time = "发布时间";
                    } else {
                        time = TimeUtils.getDateYYMMDD(Long.parseLong(time) * 1000);
                    }
                    itemViewHolder.time.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                    itemViewHolder.time.setText("发布时间");
                }


                String content = bean.getContent();
                if (TextUtils.isEmpty(content))
                    content = "文字内容";
                itemViewHolder.content.setText(content);
                String pic_str = bean.getPic_str();

                // Pictures arrive as one comma-separated string of paths.
                setGridImageContent(itemViewHolder.gridView, pic_str);

                // clickLister is called directly, so setClickLister must have been called before
                // any tap. position is the final parameter captured at bind time.
                itemViewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickLister.thumbClick(position);
                    }
                });

                itemViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickLister.commentClick(position);
                    }
                });

                // The like line and the comment list are rebuilt on every bind, so neither carries
                // over from a recycled row.
                setThumbList(itemViewHolder.thumb, itemViewHolder.thumbPerson, bean);

                setCommentList(itemViewHolder.listView, bean);
            }
        } else if (viewHolder instanceof FooterViewHolder) {


            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHead;
        private TextView name;
        private TextView time;
        private TextView content;
        private MyGridView gridView;
        private TextView thumb;
        private TextView comment;
        private TextView thumbPerson;
        private MyListView listView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.img_item_layout_cicle_list_head);
            name = itemView.findViewById(R.id.text_item_layout_cicle_list_name);
            time = itemView.findViewById(R.id.text_item_layout_cicle_list_time);
            content = itemView.findViewById(R.id.text_item_layout_cicle_list_content);
            gridView = itemView.findViewById(R.id.grid_item_layout_cicle_list_image);
            thumb = itemView.findViewById(R.id.text_item_layout_cicle_list_thumb);
            comment = itemView.findViewById(R.id.text_item_layout_cicle_list_comment);
            thumbPerson = itemView.findViewById(R.id.text_item_layout_cicle_list_thumb_person);
            listView = itemView.findViewById(R.id.list_item_layout_cicle_list_comment);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Splits the string on commas and gives the grid a new GridImageAdapter; a null or empty
     * string hides the grid. Example: "a.jpg,b.jpg," yields two cells, because split drops
     * trailing empty strings.
     */
    private void setGridImageContent(MyGridView gridView, String pics) {
        if (!TextUtils.isEmpty(pics)) {
            String[] arr = pics.split(",");
            // Arrays.asList wraps the array as a fixed-size list backed by it.
            List<String> list = Arrays.asList(arr);
            if (list.size() > 0) {
                GridImageAdapter adapter = new GridImageAdapter(context, R.layout.item_layout_grid_image, list);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the like line as an icon followed by the likers' names joined with commas and a
     * count, and sets the like button's icon. For example, likers A and B give "A,B等2人点赞" after
     * the icon.
     */
    private void setThumbList(TextView thumbChilck, TextView textView, Cicle.DataBean item) {
        List<Cicle.DataBean.ThumbListBean> thumbList = item.getThumb_list();
        StringBuffer thumbBuffer = new StringBuffer();
        if (thumbList != null && thumbList.size() > 0) {
            for (Cicle.DataBean.ThumbListBean bean : thumbList) {
                thumbBuffer.append(bean.getUserinfo().getName() + ",");
                Drawable thumb;
                // The pressed like icon is used when id matches the post's parentid, and the plain
                // one otherwise.
                if (TextUtils.equals(id, item.getParentid())) {
                    thumb = ResUtils.getDrawable(R.drawable.icon_thumb_pres);
                } else {
                    thumb = ResUtils.getDrawable(R.drawable.icon_thumb);
                }
                // 这一步必须要做,否则不会显示.
                thumb.setBounds(0, 0, thumb.getMinimumWidth(), thumb.getMinimumHeight());
                thumbChilck.setCompoundDrawables(thumb, null, null, null);

                // The image span covers all four characters of the text "icon", so only the image
                // shows before the names.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_thumb_tran);
                //创建ImageSpan
                ImageSpan imgSpan = new ImageSpan(context, bitmap);
                //SpannableString对象让我们控制Span的范围。
                SpannableString spanString = new SpannableString("icon");
                //使用setSpan（）方法来设置一个Span的范围
                spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanString);
                // Each pass rewrites the whole line from the names gathered so far and drops the
                // trailing comma, so after the last pass the line holds every name.
                String con = thumbBuffer.toString().substring(0, thumbBuffer.toString().length() - 1);
                textView.append(con + "等" + thumbList.size() + "人点赞");

            }
            // The visibility decision is stored on the bean first and applied to the view below.
            item.setThumbVisible(true);
        } else {
            item.setThumbVisible(false);
        }
        if (item.isThumbVisible()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the comment list a new CommentListAdapter only when there are comments; a null list
     * and an empty list both hide it.
     */
    private void setCommentList(MyListView listView, Cicle.DataBean item) {
        List<Cicle.DataBean.CommentListBean> commentList = item.getComment_list();
        if (commentList != null) {
            if (commentList.size() > 0) {
                CommentListAdapter commentAdapter = new CommentListAdapter(context, R.layout.item_layout_cicle_list_comment_content, commentList);
                listView.setAdapter(commentAdapter);
                item.setCommentVisible(true);
            } else {
                item.setCommentVisible(false);
            }
        } else {
            item.setCommentVisible(false);
        }
        if (item.isCommentVisible()) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new load state and calls notifyDataSetChanged, which rebinds every visible row,
     * not just the footer.
     */
    public void changeMoreStatus(int status) {

        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLoadLayout;
        private TextView mTvLoadText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLoadLayout = itemView.findViewById(R.id.loadLayout);
            mTvLoadText = itemView.findViewById(R.id.tvLoadText);
        }

    }

    public OnThumbCommentClick getClickLister() {
        return clickLister;
    }

    public void setClickLister(OnThumbCommentClick clickLister) {
        this.clickLister = clickLister;
    }
}
