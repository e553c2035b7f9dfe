/*
 * Shows the detail record of one video verification, looked up by the "ver_no" intent extra.
 * initView binds the views and, when the "type" extra is "3", inflates an extra bank section into
 * layout_add. getInfos fetches the record on a worker thread into mapReturn and posts GET_INFO to
 * mHandler. On the main thread the handler checks returnCode and calls init, which fills the text
 * fields, builds the photo galleries and starts a second worker that makes a video thumbnail and
 * posts 99. Tapping a photo opens PictureViewActivity on the matching list; tapping the thumbnail
 * hands the video path to an external player.
 */
package com.jalsalor.hponline.activities.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.main.projectdetail.PictureViewActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceVerResultDetailActivity extends NomalBaseActivity {
    /**
     * Message code mHandler uses for the finished detail request; the thumbnail worker posts the
     * literal 99, so the two codes must stay distinct.
     */
    private final int GET_INFO = 1;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_csrq;
    private TextView tv_yxq;
    private TextView tv_sfzh;
    private TextView tv_fzjg;
    private TextView tv_dz;
    private TextView tv_yzz;
    private TextView tv_yzsj;
    private TextView tv_bz;
    private Button btn_back;
    /**
     * Record key read from the "ver_no" extra and sent unchanged with the detail request.
     */
    private String ver_no;
    /**
     * Written by the worker thread in getInfos and read only in the handler and in init, which the
     * handler calls after GET_INFO arrives.
     */
    private HashMap<String, String> mapReturn;
    private ImageView image_move;
    private LinearLayout ll_gallery, bank_gallery;
    private TextView title_two_name;
    private TextView tv_type;
    private TextView tv_cardno;
    private TextView tv_bankname;
    private TextView tv_city;
    private TextView tv_khzh;
    private LinearLayout layout_add;
    /**
     * The "type" extra; "3" switches on the bank section both when views are built and when data
     * is filled in.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setopenlock(false);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.face_result_detail);
        type = getIntent().getStringExtra("type");
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("视频认证详情");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        tv_name = (TextView) findViewById(com.garvetor.SuperReal.R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_csrq = (TextView) findViewById(R.id.tv_csrq);
        tv_yxq = (TextView) findViewById(R.id.tv_yxq);
        tv_sfzh = (TextView) findViewById(R.id.tv_sfzh);
        tv_fzjg = (TextView) findViewById(R.id.tv_fzjg);
        tv_dz = (TextView) findViewById(R.id.tv_dz);
        tv_yzz = (TextView) findViewById(R.id.tv_yzzt);
        tv_yzsj = (TextView) findViewById(R.id.tv_yzsj);
        tv_bz = (TextView) findViewById(R.id.tv_bz);
        ver_no = getIntent().getStringExtra("ver_no");
        ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);

        image_move = (ImageView) findViewById(R.id.image_move);
        image_move.setOnClickListener(this);

        tv_type = (TextView) findViewById(R.id.tv_type);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        // The bank text views and bank_gallery exist only when this branch runs, so init guards
        // their use with the same "3" check.
        if ("3".equalsIgnoreCase(type)) {
            final View view = LayoutInflater.from(context).inflate(R.layout.face_result_bankdetail, null);
            tv_cardno = (TextView) view.findViewById(R.id.tv_cardno);
            tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_khzh = (TextView) view.findViewById(R.id.tv_khzh);
            bank_gallery = (LinearLayout) view.findViewById(R.id.bank_gallery);
            layout_add.addView(view);
        }
    }

    /**
     * Video URL set by init; it stays null until the data arrives, so a tap on the thumbnail
     * before then does nothing.
     */
    String path;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.image_move:
                if (path == null) {
                    break;
                }
                Uri uri = Uri.parse(path);
                Intent it = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the extension after the last dot: a ".mov" file on a
                // device where PublicUtil.isSamsung is true is sent as "video/mov", every other
                // case as "video/mp4".
                int index = path.lastIndexOf(".");
                if (path.substring(index).equalsIgnoreCase(".mov") && PublicUtil.isSamsung()) {
                    it.setDataAndType(uri, "video/mov");
                } else {
                    it.setDataAndType(uri, "video/mp4");
                }
                // startActivity throws if no installed app handles the intent; the error is only
                // logged, so the screen stays open.
                try {
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        getInfos();
    }

    /**
     * 获取视频认证列表详情
     */
    private void getInfos() {
        // With no connection nothing is requested and mHandler never gets GET_INFO, so the fields
        // stay empty.
        if (!NetUtil.isNetworkConnected(FaceVerResultDetailActivity.this)) {
            showToast("亲，您的网络不给力哦");
        } else {
            // The network call runs off the main thread; the result goes back through mHandler
            // because views may only be touched on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    mapReturn = GetDataMethod.faceResultDetail(
                            context, UskyApplication.sessionId,
                            ver_no);
                    mHandler.sendEmptyMessage(GET_INFO);
                }
            }).start();
        }
    }

    /**
     * Called from the handler only after a returnCode of "0" or "1", so mapReturn is non-null
     * here.
     */
    private void init() {
        tv_name.setText(mapReturn.get("NAME"));

        // A missing or empty value gives a blank label, "1" gives the female label and any other
        // value gives the male label.
        String sex = mapReturn.get("XB");
        if (TextUtils.isEmpty(sex)) {
            sex = "";
        } else if (sex.equals("1")) {
            sex = "女";
        } else {
            sex = "男";
        }
        tv_sex.setText(sex);
        tv_csrq.setText(mapReturn.get("CSNY"));
        tv_yxq.setText(mapReturn.get("YXQ"));
        tv_sfzh.setText(mapReturn.get("SFZ"));
        tv_fzjg.setText(mapReturn.get("FZJG"));
        tv_dz.setText(mapReturn.get("XXDZ"));
        tv_yzz.setText(getstate(mapReturn.get("STATE")));
        tv_yzsj.setText(mapReturn.get("TIME"));
        tv_bz.setText(mapReturn.get("FDESC"));

        // 照片
        String[] imags = mapReturn.get("IMGS").split(",");
        // Each name becomes one gallery thumbnail plus one filelist entry at the same position, so
        // i is both the view id and the list position PictureViewActivity opens at; e.g. IMGS
        // "a.jpg,b.jpg" gives ids 0 and 1, and tapping the second opens at entry 1. Backslashes in
        // stored names become forward slashes.
        for (int i = 0; i < imags.length; i++) {
            String url = ("https://mobile.example/upload//" + imags[i]).replace("\\",
                    "/");
            System.out.println("tup url =" + url);
            addItemImage(url, i, 1);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ATT_NAME", "身份认证照片");
            map.put("ATT_PATH", url);

            filelist.add(map);
        }

        //设置缩略图
        if (mapReturn.get("VIDEO") == null || TextUtils.isEmpty(mapReturn.get("VIDEO"))) {
            image_move.setVisibility(View.GONE);
        }
        path = Constants.serverUrl("https://mobile.example/upload//"
                + mapReturn.get("VIDEO"));
        path = path.replace("\\", "/");
        final String videoPath = path;
        // Thumbnail extraction reads the video and can be slow, so it runs on its own thread and
        // hands the bitmap over through the field and message 99.
        new Thread(new Runnable() {
            public void run() {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                mHandler.sendEmptyMessage(99);
            }
        }).start();
        tv_type.setText(mapReturn.get("DIS_NAME"));

        //银行卡信息
        if ("3".equalsIgnoreCase(type)) {
            tv_cardno.setText(mapReturn.get("YHKH"));
            tv_bankname.setText(mapReturn.get("KHH"));
            tv_city.setText(mapReturn.get("FZHCS"));
            tv_khzh.setText(mapReturn.get("FZHMC"));

            //银行卡照片
            if (mapReturn.containsKey("BANKIMAGS")) {
                final String[] bankimgs = mapReturn.get("BANKIMAGS").split(",");
                for (int i = 0; i < bankimgs.length; i++) {
                    String url = ("https://mobile.example/upload//" + bankimgs[i]).replace("\\",
                            "/");
                    System.out.println("tup url =" + url);
                    addItemImage(url, i, 0);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ATT_NAME", "身份认证照片");
                    map.put("ATT_PATH", url);

                    filelistbank.add(map);
                }
            }
        }

    }

    /**
     * Maps the STATE code to a review label: "0" not verified, "3" and "4" system review passed
     * and failed, "1" and "2" manual review passed and failed, anything else unknown.
     */
    private String getstate(String state) {
        String statres = "";
        if (state.equals("0")) {
            statres = "未认证";
        } else if (state.equals("3")) {
            statres = "系统审核通过";
        } else if (state.equals("4")) {
            statres = "系统审核不通过";
        } else if (state.equals("1")) {
            statres = "人工审核通过";
        } else if (state.equals("2")) {
            statres = "人工审核不通过";
        } else {
            statres = "未知";
        }
        return statres;
    }

    @SuppressWarnings("deprecation")
    private void addItemImage(String pic, int index, int type) {
        if (pic != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    PublicUtil.dip2px(this, 80),
                    PublicUtil.dip2px(this, 60));

            // Each thumbnail is 80 by 60 dp, converted by PublicUtil.dip2px, with a 20 px gap to
            // its right.
            lp.rightMargin = 20;
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_gallery, null);
            final RemoteImageView iv = (RemoteImageView) view
                    .findViewById(R.id.iv);
            iv.setPadding(5, 5, 5, 5);

            iv.setDefaultImage(R.drawable.idcard_df);
            iv.setId(index);
            // Only URLs starting with "http" are loaded; any other value keeps the default card
            // image.
            if (pic.startsWith("http")) {
                iv.setImageUrl(pic);

            }

            if (type == 1) {//视频认证照片
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context,
                                PictureViewActivity.class);
                        // The list is read when the photo is tapped, not when the listener is
                        // made, so it holds every photo added by then.
                        it.putExtra("piclist", filelist);
                        it.putExtra("selection", iv.getId());
                        startActivity(it);
                    }
                });
                ll_gallery.addView(view, lp);
            } else {//银行卡照片
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context,
                                PictureViewActivity.class);
                        it.putExtra("piclist", filelistbank);
                        it.putExtra("selection", iv.getId());
                        startActivity(it);
                    }
                });
                bank_gallery.addView(view, lp);
            }

        }
    }

    private Bitmap bitmap;
    private ArrayList<HashMap<String, String>> filelist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> filelistbank = new ArrayList<HashMap<String, String>>();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_INFO:
                    if (mapReturn != null) {
                        // Both "0" and "1" count as success; any other returnCode shows the
                        // server's returnMsg instead.
                        if ("1".equals(mapReturn.get("returnCode"))
                                || "0".equals(mapReturn.get("returnCode"))) {
                            init();
                        } else {
                            showToast(mapReturn.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 99:
                    // A null bitmap, as when no thumbnail could be made, leaves the image view
                    // unchanged.
                    if (bitmap != null) {
                        image_move.setImageBitmap(bitmap);
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
