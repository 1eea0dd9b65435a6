/*
 * Shows one author's profile header and book list. initView reads the author id from the launch
 * intent, sets up a vertical list without vertical scrolling over the shared books list, shows a
 * loading indicator and asks the presenter for that author's data. The presenter's results arrive
 * through showAuthor, which fills the header views and replaces the list contents, and through
 * complete, which hides the indicator. The header background is a bundled image blurred on a
 * worker thread and set once decoding finishes.
 */
package com.pelsavo.novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.vlayout.HomeBookListAdapter;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.fm.kanya.contract.AuthorContract;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.image.FastBlurUtil;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.AuthorOutBean;
import com.pelsavo.novel.bean.book.AuthorBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.precenter.book.AuthorPrecenter;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;

import java.util.ArrayList;

//作者页面
@CreatePresenter(AuthorPrecenter.class)
public class AuthorActivity extends BaseAppActivity<AuthorContract.AuthorView, AuthorPrecenter> implements AuthorContract.AuthorView {
    @BindView(R.id.author_recycleview)
    public RecyclerView recyclerView;
    @BindView(R.id.author_return_iv)
    public ImageView fhIv;
    @BindView(R.id.author_iv)
    public ImageView iv;
    @BindView(R.id.author_name_tv)
    public TextView nameTv;
    @BindView(R.id.author_des_tv)
    public TextView desTv;
    @BindView(R.id.author_bg_iv)
    public ImageView bgIv;
    @BindView(R.id.author_num_tv)
    public TextView numTv;

    /**
     * Backing list given to the adapter; showAuthor clears and refills this same instance rather
     * than assigning a new list, then notifies the adapter.
     */
    public ArrayList<BookItemBean> books = new ArrayList<>();
    public HomeBookListAdapter adapter;
    /**
     * Launch helper: the id travels under the "id" extra, which initView reads back into authorId,
     * so both keys must stay identical.
     */
    public static void invoke(Context context, String authorId) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra("id", authorId);
        context.startActivity(intent);
    }

    public String authorId;
    @Override
    public void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // the presenter request below.
        authorId = getIntent().getStringExtra("id");
        StatusBarUtils.setStatusBarMode(this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止 RecyclerView 上下滚动
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this,
                0, 1, getResources().getColor(R.color.eeff12));
        recyclerView.addItemDecoration(divider);
        adapter = new HomeBookListAdapter(this, books, 1, 4);
        recyclerView.setAdapter(adapter);
        // The indicator shown here is hidden again only in complete.
        showLoading();
        getPresenter().getList(authorId);
        fhIv.setColorFilter(getResources().getColor(R.color.ffffff));
        fhIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void complete() {
        // Base-class completion runs first, then the indicator shown in initView is hidden.
        super.complete();
        hideLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author;
    }

    @Override
    public Class getActivityClass() {
        return AuthorActivity.class;
    }

    @Override
    public void showAuthor(AuthorOutBean aob) {
        // A null result leaves the header and the current list untouched.
        if (aob != null) {
            AuthorBean bean = aob.getInfo();
            nameTv.setText(bean.getAuthor());
            ComImageLoadUtils.loadCropImage(this, bean.getAvatar(), iv);
            desTv.setText(bean.getDesc());
            // Label is the word for works followed by the count, e.g. a total of 12 shows "作品 12".
            numTv.setText("作品 " + bean.getTotal());
            loadBlurBackground(bgIv, "", "20");
            // Clearing before addAll replaces the previous contents, so a repeated callback does
            // not duplicate books.
            books.clear();
            books.addAll(aob.getList());
            adapter.notifyDataSetChanged();
        }
    }

    // Blurs the bundled default background off the UI thread and shows it
    private void loadBlurBackground(ImageView imageView, String url, String value) {
        new AsyncTask<String, String, Bitmap>() {
            @Override
            public Bitmap doInBackground(String... strings) {
                // Decoding and blurring run here on the worker thread so the bitmap work stays off
                // the UI thread.
                Bitmap mybitmap = BitmapFactory.decodeResource(
                        getResources(), R.mipmap.author_defalt_bg);
                Bitmap bitmap = FastBlurUtil.blur(mybitmap, 15);
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
            }
        }.execute();
    }
}
