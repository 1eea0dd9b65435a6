/*
 * Backs an expandable list of audiobook downloads: each group is a DownListChatperBean, and its
 * children are the ListenAudioBean entries it holds. At both levels, downstate 1 means finished
 * (delete icon), 2 means downloading (progress bar), and any other value means not downloaded
 * (download icon). A tap on the row's layout moves the row on from its current state. Download and
 * cancel requests go to DownListenFileSercive as named commands, while deletions remove files
 * through FileUtils and save the reset state through BookRepository. A group download also calls
 * the optional GroupActionListener before its command is sent.
 */
package com.fm.kanya.listen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.kanya.R;
import com.pelsavo.novel.bean.book.listen.DownListChatperBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.customview.book.listen.DownProgressView;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.service.DownListenFileSercive;
import com.pelsavo.novel.utils.time.TimeUtil;

import java.util.ArrayList;

/**
 * 有声书下载的列表
 */

public class DownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * Optional and may stay null; it is only consulted when a group that is not yet downloaded is
     * tapped.
     */
    public GroupActionListener listener;
    /**
     * The caller's list is stored directly, so state changes made by the click handlers are
     * visible to anyone else holding it.
     */
    public ArrayList<DownListChatperBean> groups;
    public Context context;

    public DownloadListAdapter(Context context, ArrayList<DownListChatperBean> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public Object getChild(final int groupPosition, int childPosition) {
        // Indexes straight into the group's child list, so an out-of-range position throws from
        // the list.
        return groups.get(groupPosition).getListenAudioBeans().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new row stores its holder as the view tag, and a recycled row reads it back. Every
        // view below must therefore be reset on each call.
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.downlist_child_item_layout, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ListenAudioBean bean = groups.get(groupPosition).getListenAudioBeans().get(childPosition);

        // Every branch sets both the progress bar and the icon visibility, so a recycled row never
        // shows both at once.
        if (bean.getDownstate() == 1) {//下载完成
            holder.progressView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.listeningmodule_download_delete);//删除
            holder.progressText.setText("");
        } else if (bean.getDownstate() == 2) {//正在下载
            holder.progressView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.progressView.setProgress(bean.getDownPross());
            // Example: a downPross of 40 shows 已下载  40% and sets the bar to 40.
            holder.progressText.setText("已下载  " + bean.getDownPross() + "%");
        } else {//未下载
            holder.progressText.setText("");
            holder.progressView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.listeningmodule_download_chapterdownload);//下载
        }
        // Size is shown in megabytes with an approximate sign, e.g. 3 gives ≈3M. The duration in
        // seconds is formatted by TimeUtil.
        holder.sizeView.setText("≈" + bean.getSize() + "M");//大小
        holder.timeView.setText("≈" + TimeUtil.secondToDate(bean.getLongtime()));//时间

        // The listener is replaced on every bind and captures this bean, so a tap acts on the
        // bean's downstate at tap time rather than the state that was drawn.
        holder.layout.setOnClickListener(new View.OnClickListener() {//目录点击下载
            @Override
            public void onClick(View v) {
                if (bean.getDownstate() == 1) {//是否下载完成
                    // Deleting a finished chapter needs confirmation; nothing changes unless the
                    // dialog reports type 1.
                    MessageDialog messageDialog = new MessageDialog(context);//弹框删除
                    messageDialog.show();
                    messageDialog.setTitleTxt("删除确认");
                    messageDialog.setMsgTxt("是否确认删除该下载文件");
                    messageDialog.setState(2);
                    messageDialog.setButtonOnClickListener(new MessageDialog.ButtomOnClickListener() {
                        @Override
                        public void call(int type) {
                            if (type == 1) {
                                // The file is removed first. The reset to downstate 0 is then
                                // posted on EventBus and saved through BookRepository, so
                                // subscribers and storage both see it.
                                FileUtils.deleteFile(FileUtils.getAudioPath(bean.getBookId(), bean.get_id()));
                                bean.setDownstate(0);
                                org.greenrobot.eventbus.EventBus.getDefault().post(bean);
                                BookRepository.getInstance().updataListenAudioBean(bean);
                            }
                        }
                    });
                } else if (bean.getDownstate() == 2) {//正在下载,点击取消下载
                    // Cancelling updates the bean before sending the service command, then redraws
                    // only this holder's views instead of notifying the adapter.
                    bean.setDownstate(0);
                    DownListenFileSercive.sendAudioCommand(context, "TYPE_DOWN_CANNEL_ONE", bean);
                    holder.progressText.setText("");
                    holder.progressView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {//没下载点击下载
                    // Progress is seeded at 1 and drawn right away, before the service has
                    // reported any progress.
                    bean.setDownstate(2);
                    bean.setDownPross(1);
                    DownListenFileSercive.sendAudioCommand(context, "TYPE_DOWN_ONE", bean);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.progressView.setProgress(bean.getDownPross());
                }
            }
        });

        holder.titleView.setText(bean.getTitle());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getListenAudioBeans().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.downlist_group_item_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(groups.get(groupPosition).getName());//标题

        // The expand indicator switches between two images on each bind, following isExpanded.
        if (isExpanded) {
            holder.explanIconView.setImageResource(R.mipmap.navigation_search_del);
        } else {
            holder.explanIconView.setImageResource(R.mipmap.navigation_search_explaniv2);
        }
        // The group's own downstate drives its row; it is not computed from the children here.
        DownListChatperBean bean = groups.get(groupPosition);
        if (bean.getDownstate() == 1) {//下载完成
            holder.progressView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.listeningmodule_download_delete);//删除
        } else if (bean.getDownstate() == 2) {//正在下载
            holder.progressView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.progressView.setProgress(bean.getDownPross());
        } else {//未下载
            holder.progressView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.listeningmodule_download_chapterdownload);//下载
        }

        holder.sizeView.setText("≈" + bean.getSize() + "M");//大小
        holder.timeView.setText("≈" + TimeUtil.secondToDate(bean.getLongtime()));//时间

        holder.layout.setOnClickListener(new View.OnClickListener() {//列表点击下载
            @Override
            public void onClick(View v) {
                if (bean.getDownstate() == 1) {//是否下载完成目录
                    MessageDialog messageDialog = new MessageDialog(context);//弹框删除
                    messageDialog.show();
                    messageDialog.setTitleTxt("删除确认");
                    messageDialog.setMsgTxt("是否确认删除该目录下载文件");
                    messageDialog.setState(2);
                    messageDialog.setButtonOnClickListener(new MessageDialog.ButtomOnClickListener() {
                        @Override
                        public void call(int type) {
                            if (type == 1) {
                                // When the dialog confirms, the group is looked up again by
                                // position. Every child's file is then deleted, and each child is
                                // reset to 0 and saved one by one, whatever its earlier state.
                                // notifyDataSetChanged redraws all rows afterwards.
                                groups.get(groupPosition).setDownstate(0);
                                for (int j = 0; j < groups.get(groupPosition).getListenAudioBeans().size(); j++) {
                                    FileUtils.deleteFile(FileUtils.getAudioPath(groups.get(groupPosition).getListenAudioBeans().get(j).getBookId(), groups.get(groupPosition).getListenAudioBeans().get(j).get_id()));
                                    groups.get(groupPosition).getListenAudioBeans().get(j).setDownstate(0);
                                    BookRepository.getInstance().updataListenAudioBean(groups.get(groupPosition).getListenAudioBeans().get(j));
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else if (bean.getDownstate() == 2) {//正在下载,点击取消下载
                    // Cancelling a group sends the whole child list in one command and updates
                    // only this group's holder; the children's downstate is not changed here.
                    groups.get(groupPosition).setDownstate(0);
                    DownListenFileSercive.sendAudioListCommand(context, "TYPE_DOWN_CANNEL_LIST", groups.get(groupPosition).getListenAudioBeans());
                    holder.progressView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {//没下载点击下载
                    // The listener runs before the group is marked as downloading and before the
                    // command is sent, so it sees the group in its previous state.
                    if (listener != null) {
                        listener.onGroupAction(groupPosition);
                    }
                    groups.get(groupPosition).setDownstate(2);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                    DownListenFileSercive.sendAudioListCommand(context, "TYPE_DOWN_LIST", groups.get(groupPosition).getListenAudioBeans());
                }
            }
        });
        return convertView;


    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and change when groups change, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; taps are handled by each row's layout
        // listener instead.
        return false;
    }

    /**
     * 点击下载整组时回调
     */
    public interface GroupActionListener {
        /**
         * Receives the position of the group tapped to start a whole-group download.
         */
        void onGroupAction(int position);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Group rows use the same view ids as child rows plus an expand indicator, and they have no
     * progress text.
     */
    public class GroupViewHolder {

        public TextView titleView;
        public ImageView explanIconView;

        public DownProgressView progressView;
        public ImageView iconView;
        public FrameLayout layout;
        public TextView sizeView;
        public TextView timeView;

        public GroupViewHolder(View view) {
            titleView = view.findViewById(R.id.downlist_item_titletv);//名字
            progressView = view.findViewById(R.id.listen_down_proview);//状态换图
            iconView = view.findViewById(R.id.listen_down_iv);//下载图标
            layout = view.findViewById(R.id.listen_down_lay);//点击下载
            sizeView = view.findViewById(R.id.listen_down_filesize_tv);//文件大小
            timeView = view.findViewById(R.id.listen_down_time_tv);//文件时长

            explanIconView = view.findViewById(R.id.listen_explan_iv);
        }
    }

    /**
     * Caches the child row's views, including the percentage text that group rows do not have.
     */
    public class ChildViewHolder {

        public TextView titleView;
        public DownProgressView progressView;
        public ImageView iconView;
        public FrameLayout layout;
        public TextView progressText;
        public TextView sizeView;
        public TextView timeView;

        public ChildViewHolder(View view) {
            titleView = view.findViewById(R.id.downlist_item_titletv);//名字
            progressView = view.findViewById(R.id.listen_down_proview);//状态换图
            iconView = view.findViewById(R.id.listen_down_iv);//下载图标
            layout = view.findViewById(R.id.listen_down_lay);//点击下载
            progressText = view.findViewById(R.id.listen_down_pro_tv);//下载进度
            sizeView = view.findViewById(R.id.listen_down_filesize_tv);//文件大小
            timeView = view.findViewById(R.id.listen_down_time_tv);//文件时长

        }
    }
}
