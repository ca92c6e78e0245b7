/*
 * Collects a text comment, a star rating and up to three photos for one product, then posts them.
 * The intent supplies the product id and type. selectedPhotos holds the picked file paths plus,
 * while fewer than three are picked, a trailing empty string that stands for a free slot; picker
 * results update this list and then redraw the grid. Submitting checks login, id, type and text,
 * turns each non-empty path into a compressed Base64 image, and sends everything in one signed
 * request whose status decides whether the screen closes.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import rx.Observer;

public class CommentActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay package-private so the
     * binder can assign them directly.
     */
    @Bind(R.id.et_comment)
    EditText commentEt;
    @Bind(R.id.rb_star)
    RatingBar rbStar;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared between submits: uploadImages clears and refills it, then passes it on to
     * submitComment.
     */
    List<RequestBody.ImageList> imageList;


    private ImageAdapter adapter;
    String prodId;
    String type;

    public static Intent createIntent(Context context, String type, String prodId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", prodId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // Both lists must exist before setupViews, which adds the first placeholder and builds the
        // adapter.
        selectedPhotos = new ArrayList<>();
        imageList = new ArrayList<>();
        rightTv.setText("提交");
        rightTv.setVisibility(View.VISIBLE);
        // Without these extras, prodId and type stay null and the empty check on submit blocks
        // sending.
        if (getIntent() != null) {
            prodId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
        }
        setupViews();
    }

    Handler handler;

    private void setupViews() {
        handler = new Handler();
        // The single empty entry stands for a free photo slot; uploadImages skips it and
        // onActivityResult replaces it.
        selectedPhotos.add("");
        setupRecyclerView();
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not signed in, a tap only opens login; the typed comment is kept and must
                // be submitted again afterwards.
                if (!UserUtil.isLoggedIn()) {
                    startActivity(LoginActivity.newIntent(CommentActivity.this));
                } else {
                    if (TextUtils.isEmpty(prodId) || TextUtils.isEmpty(type)) {
                        ToastUtil.showToast(CommentActivity.this, true, "id或type错误");
                        return;
                    }

                    // Only the comment text is required here; photos are optional.
                    if (TextUtils.isEmpty(commentEt.getText().toString())) {
                        ToastUtil.showToast(CommentActivity.this, true, "请先评论");
                        return;
                    }
                    showLoading(getResources().getString(R.string.loading));
                    uploadImages();

                }
            }
        });
    }

    ArrayList<String> selectedPhotos;

    /**
     * No scheduler is given, so just().map().subscribe() runs synchronously on the caller:
     * compression and encoding happen on the main thread during the click, and submitComment is
     * called once with the finished list.
     */
    final void uploadImages() {
        rx.Observable.just(selectedPhotos)
                .map(new rx.functions.Func1<ArrayList<String>, List<RequestBody.ImageList>>() {
                    @Override
                    public List<RequestBody.ImageList> call(ArrayList<String> imgs) {
                        imageList.clear();
                        for (String path : selectedPhotos) {
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    // NO_WRAP keeps each Base64 string on one line. A path that
                                    // fails to compress or encode is logged and dropped, and the
                                    // other images are still sent.
                                    String base64 = Base64.encodeToString(DensityUtil.compressImage(Uri.parse("file://" + path)), Base64.NO_WRAP);
                                    imageList.add(new RequestBody().new ImageList(base64));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return imageList;
                    }
                })
                .subscribe(new Observer<List<RequestBody.ImageList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<RequestBody.ImageList> imageLists) {
                        submitComment(imageLists);
                    }
                });
    }

    /**
     * Reads the comment text and rating at send time, after the images are ready, and signs the
     * request with the comment action name.
     */
    final void submitComment(List<RequestBody.ImageList> imageLists) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appComment.action")));
        RequestBody body = new RequestBody();
        body.setType(type);
        body.setProdId(prodId);
        body.setComment(commentEt.getText().toString().trim());
        // The rating is truncated to a whole number: 3.5 stars is sent as "3".
        body.setLevel(String.valueOf((int) rbStar.getRating()));
        body.setImgList(imageLists);
        request.setBody(body);

        NetConstant.getRestAdapter().create(GoPandaService.class)
                .addComment(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          dismissLoading();
                          ToastUtil.showToastRes(CommentActivity.this, true, R.string.net_error);
                      }

                      @Override
                      public void onNext(Result result) {

                          Header header = result.getHeader();
                          // Status 1 closes the screen with a fixed success text and status 0
                          // shows the server's message; any other status leaves the loading dialog
                          // up and the screen unchanged.
                          switch (header.getStatus()) {
                              case 0:
                                  dismissLoading();
                                  ToastUtil.showToast(CommentActivity.this, true, header.getMessage());
                                  break;
                              case 1:
                                  dismissLoading();
                                  ToastUtil.showToast(CommentActivity.this, false, "评论成功");
                                  finish();
                                  break;
                              default:
                                  break;
                          }
                      }
                  }

                );
    }

    /**
     * Asks for up to three photos, with camera and GIFs allowed, under request code 200, which
     * onActivityResult merges into the current selection.
     */
    public void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(CommentActivity.this);
        intent.setPhotoCount(3);
        intent.setShowCamera(true);
        intent.setShowGif(true);
        startActivityForResult(intent, 200);
    }


    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        adapter = new ImageAdapter(this);
        // Lays the photo grid out in four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 merges results. The trailing entry is removed as the placeholder, the new paths
        // are appended, and the list is then capped at three or padded again. For example,
        // ["a",""] plus picked ["b","c"] gives ["a","b","c"] with no placeholder, and ["a",""]
        // plus ["b"] gives ["a","b",""].
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                ArrayList<String> newSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedPhotos.remove(selectedPhotos.size() - 1);
                selectedPhotos.addAll(newSelectedPhotos);
                if (selectedPhotos.size() > 3) {
                    // Keeps only the first three paths: ["a","b",""] plus picked ["c","d"] becomes
                    // a,b,c,d after the placeholder is removed, then a,b,c.
                    selectedPhotos = new ArrayList<>(selectedPhotos.subList(0, 3));
                } else if (selectedPhotos.size() < 3) {
                    selectedPhotos.add("");
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos.size() < 3) {
                selectedPhotos.add("");
            }

            adapter.notifyDataSetChanged();
        }
    }

}
