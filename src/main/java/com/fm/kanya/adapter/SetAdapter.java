/*
 * Turns SetItems into rows, with type 7 as dividers, and sends each tap through onRowClick by item
 * type. A tap can clear the cache directory's contents, open numbered web pages, check for an
 * update, log out, open account screens behind a login check, or open the system notification
 * settings for this package. checkUpdate asks AppUpdateApi for the latest release and compares its
 * version with the installed version name using compareVersion. It offers the download in a
 * ConfirmDialog only when the server's version is strictly newer.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.callback.LoginOutCallback;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.dialog.ConfirmDialog;
import com.fm.kanya.listener.OnItemClickListener;
import com.fm.kanya.model.SetItem;
import com.fm.kanya.net.ChannelUtil;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.mine.api.AppUpdateApi;
import com.renlemex.mine.ui.activity.QqjMineInfoActivity;
import com.renlemex.mine.ui.activity.QqjMineLogOutAgreementActivity;
import com.renlemex.mine.ui.activity.QqjMineSafeActivity;

import java.io.File;
import java.util.ArrayList;

/** The settings list; each row does what its type says, the rate row (2) reports to the listener. */
public class SetAdapter extends BaseListAdapter<SetItem, MineRowHolder> {
    /**
     * May be null; type 2 taps are then ignored.
     */
    public OnItemClickListener listener;

    public SetAdapter(Context context, ArrayList<SetItem> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // There are only two view types, so every non-divider row shares one pool of holders
        // whatever its item type.
        return list.get(position).type == 7 ? 7 : 0;
    }

    @Override
    public MineRowHolder createVH(ViewGroup parent, int viewType) {
        return viewType == 7 ? MineRowHolder.divider(parent, 8) : MineRowHolder.row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MineRowHolder holder, int position) {
        final SetItem item = list.get(position);
        // Dividers get no text and no listener, so tapping one never reaches onRowClick.
        if (item.type == 7) return;
        holder.bind(item.title, item.value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so rows
                // that have moved report their current index; it is RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                onRowClick(item, holder.getAdapterPosition());
            }
        });
    }

    private void onRowClick(SetItem item, int position) {
        switch (item.type) {
            case 1:
                // Only the cache directory's contents are deleted, not the directory itself. The
                // toast shows even when some deletes fail, because deleteAll reports nothing back.
                deleteAll(context.getCacheDir());
                ToastUtils.getInstance().show(context, "清除成功");
                break;
            case 2:
                if (listener != null) listener.onItemClick(position);
                break;
            case 3:
                RouteHelper.jumpWebPage(1, "");
                break;
            case 4:
                RouteHelper.jumpWebPage(2, "");
                break;
            case 5:
                checkUpdate();
                break;
            case 6:
                // The result only reaches the user as a toast; this adapter's rows are not
                // refreshed here.
                QqjApiHelper.getInstance().loginOut(context, new LoginOutCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.getInstance().show(context, "已退出登录");
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.getInstance().show(context, errMsg);
                    }
                });
                break;
            case 8:
                openLoggedIn(QqjMineSafeActivity.class);
                break;
            case 9:
                openLoggedIn(QqjMineLogOutAgreementActivity.class);
                break;
            case 11:
                openLoggedIn(QqjMineInfoActivity.class);
                break;
            case 12:
                context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
                break;
            // Type 10 and any unknown type do nothing; type 7 never gets here because dividers
            // have no listener.
            default:
                break;
        }
    }

    /**
     * Login is checked at tap time. A logged-out user is sent to the login route, and the
     * requested screen is not opened afterwards by this code.
     */
    private void openLoggedIn(Class<?> activity) {
        if (UserInfoHelper.getInstance().isLogin(context)) {
            context.startActivity(new Intent(context, activity));
        } else {
            RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_LOGIN);
        }
    }

    private void checkUpdate() {
        new AppUpdateApi().request(context, new AppUpdateApi.Params(), new ResultCallback<AppUpdateApi.Results>() {
            @Override
            public void onSuccess(AppUpdateApi.Results results) {
                final AppUpdateApi.Data data = results.data;
                // A missing data block or a server version that is not greater counts as up to
                // date. Example: "1.2.10" against "1.2.9" compares 1=1, 2=2, then 10>9, so the
                // result is positive and the dialog is offered.
                if (data == null || compareVersion(data.version, ChannelUtil.getVersionName(context)) <= 0) {
                    ToastUtils.getInstance().show(context, "已是最新版本");
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.show();
                dialog.setContent(data.dialogTitle, data.dialogDesc);
                dialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // The dialog is dismissed before the download url is opened with
                        // ACTION_VIEW.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.downloadUrl)));
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // The server's or client's message is shown as it is.
                ToastUtils.getInstance().show(context, msg);
            }
        });
    }

    /** Compares dotted version names part by part as numbers. */
    static int compareVersion(String a, String b) {
        // A null name is treated as "", which splits to a single empty part that part() reads as
        // 0. So compareVersion(null, "0.0") returns 0.
        String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
        // The shorter name is padded with zeros: "1.2" against "1.2.0" gives 0, and "1.2" against
        // "1.2.1" gives a negative result.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try {
            // Non-digits are stripped before parsing, so "3-beta" reads as 3. A part with no
            // digits becomes "" and fails to parse, as does one too large for int such as
            // "99999999999"; both fall to 0 in the catch.
            return i < p.length ? Integer.parseInt(p[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void deleteAll(File dir) {
        // listFiles returns null for a path that is not a readable directory, and then nothing is
        // deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Subdirectories are emptied before their own delete, because File.delete fails on a
            // directory that still has entries. The boolean results are ignored.
            if (f.isDirectory()) deleteAll(f);
            f.delete();
        }
    }
}
