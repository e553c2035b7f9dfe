/*
 * Runs the card-scanning screen: it shows a live camera preview with a guide overlay and captures
 * an ID card's front and back, or only the front of a bank card, uploading each capture in turn.
 * onCreateView binds the layout and opens the camera (asking for CAMERA on Android M and up),
 * which builds a CardScanner, a Preview and an OverlayView inside previewFrame. The scanner
 * reports each match through onCardDetected, which pauses scanning and hands the image to
 * sendBitmap; that starts an AsyncTask kept in runningTask and arms two timed hints on mHandler.
 * isScanningFront chooses which side is wanted, and onNext leaves the screen, depending on mode,
 * once all three file names are set.
 */
package com.garvetor.SuperReal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrenex.sdk.FVSdk;
import com.google.gson.Gson;
import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BankCardResponse;
import com.garvetor.SuperReal.module.IDBean;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.util.DebugLog;

import io.card.payment.CameraUnavailableException;
import io.card.payment.CardScanner;
import io.card.payment.DetectionInfo;
import io.card.payment.OverlayView;
import io.card.payment.Preview;
import io.card.payment.ScanInterface;
import io.card.payment.Util;
import io.card.payment.i18n.LocalizedStrings;
import io.card.payment.i18n.StringKey;

public class CardFragment extends BaseFragment implements ScanInterface {

    /**
     * Key under which onSaveInstanceState stores waitingForPermission.
     */
    private static final String BUNDLE_WAITING_FOR_PERMISSION = "io.card.payment.waitingForPermission";
    /**
     * Vibrator pattern of alternating off/on times in milliseconds: no delay, a 70 ms buzz, a 10
     * ms pause, then a 40 ms buzz. It plays once because onIDCardResult passes repeat index -1.
     */
    private static final long[] VIBRATE_PATTERN = {0, 70, 10, 40};

    // screen orientation constants
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2;
    private static final int ORIENTATION_LANDSCAPE_RIGHT = 3;
    private static final int ORIENTATION_LANDSCAPE_LEFT = 4;
    /**
     * Tolerance in degrees around each right angle inside which doOrientationChange snaps. For
     * example, 80 snaps to 90 because it lies between 75 and 105, while 60 matches no angle and is
     * ignored.
     */
    private static final int DEGREE_DELTA = 15;

    /**
     * Request code sent with the CAMERA request and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_ID = 11;

    /**
     * last orientation setting for onOrientationChange
     */
    private int mLastDegrees;

    /**
     * last detected orientation of the device
     */
    private int mFrameOrientation;

    /**
     * handle on the surface this activity manages
     */
    Preview mPreview;

    /**
     * Overlay drawn over the camera preview
     */
    private OverlayView mOverlay;

    /**
     * The rect describing the guide's position over the preview surface
     */
    private Rect mGuideFrame;

    /**
     * Built in showCameraScannerOverlay and set to null in onDestroy, which is why rescan,
     * onPause, onIDCardResult and doOrientationChange check it before use.
     */
    private CardScanner mCardScanner;

    /**
     * records whether we still need a runtime permission for CAMERA
     */
    private boolean waitingForPermission;

    /**
     * Default FVSdk instance, initialised in onAttach; onCardDetected uses FVSdk's static helpers
     * for portrait and back-side checks.
     */
    private FVSdk mSdk;

    private ImageView ivFront, ivBack;
    private ImageView ivFloat;
    private FrameLayout previewFrame;
    private View vBack;
    private View vFloat;
    private View vDemo;
    private View tvFront;
    private View vFront;
    private View vDetecting;
    private View vTips;
    private View vBottom;
    private TextView tvTipLongTime;
    private TextView tvTakeCardTips;
    private TextView tvFrontAndBackTips;

    /**
     * Created in onAttach. Its callback shows the network hint, and it also runs the delayed
     * longTimeTask that sendBitmap posts.
     */
    Handler mHandler;
    /**
     * The runnable most recently posted by sendBitmap; onDestroy removes it from mHandler so the
     * long-wait dialog does not open after teardown.
     */
    Runnable longTimeTask;

    /**
     * Read from the arguments in onAttach. The values "recognize", "auth", "auth_simple" and
     * "bank_card_recognition" select the prompt text in initLayout, the front-side rule in
     * onCardDetected and the exit path in onNext.
     */
    String mode;
    /**
     * onNext moves on only when all three are non-null.
     */
    String fileNameFront, fileNameBack, fileNameAvatar;
    IDResponse mIDResponse;
    /**
     * bmFront is the image shown in the floating preview and then in the front thumbnail.
     */
    Bitmap bmFront, bmBack;
    /**
     * Counts frames in which no portrait could be extracted; the hint appears only when the count
     * reaches exactly 10, so it is shown once.
     */
    int sdkDetectedFaceFailCount = 0;
    int ocrFrontFailedCount = 0;
    /**
     * showTipsDialog compares ocrBackFailedCount against 3 and 5 to decide whether to rescan or to
     * finish.
     */
    int ocrBackFailedCount = 0;
    /**
     * True while the front is wanted. showFloatFront and showBankCardInfo set it to false, and
     * showFloatBack sets it back to true.
     */
    private boolean isScanningFront = true;
    /**
     * Once true, showTipNetwork queues nothing more and the handler callback does nothing, so the
     * network hint appears at most once per fragment.
     */
    private boolean hasTipNetwork = false;

    /**
     * The most recently started task; the "rescan" button in the long-wait dialog cancels it.
     */
    private AsyncTask runningTask;

    /**
     * Factory that stores mode in the arguments. onAttach reads it back, so a fragment created
     * without these arguments has no arguments bundle to read from.
     */
    public static CardFragment newInstance(String mode) {
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Initialises the SDK, reads mode and builds mHandler before onCreateView runs, because
     * initLayout compares mode and sendBitmap posts to mHandler.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initSdk();
        mode = getArguments().getString("mode");

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The first message shows the network hint for 3 s. The delayed hide runs only if
                // the fragment is still added and the text is still the network hint, so a
                // different message set in the meantime is not cut short.
                if (!hasTipNetwork) {
                    hasTipNetwork = true;
                    tvTipLongTime.setText(R.string.super_tip_network);
                    tvTipLongTime.setVisibility(View.VISIBLE);
                    tvTipLongTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && tvTipLongTime.getText().equals(getString(R.string.super_tip_network)))
                                tvTipLongTime.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                // Returning false lets Handler.handleMessage run as well; a plain Handler does
                // nothing there.
                return false;
            }
        });
    }

    /**
     * A failed init only shows a toast; scanning still goes ahead.
     */
    private void initSdk() {
        mSdk = FVSdk.getDefault();
        boolean ret = mSdk.init(mHost, getString(R.string.fv_appinfo));
        if (!ret) {
            Toast.makeText(mHost, R.string.super_face_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initLayout must run before openCamera, because setPreviewLayout adds the camera views to the
     * previewFrame that initLayout looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.super_fragment_idcard, container, false);
        initLayout(rootView);
        openCamera();
        return rootView;
    }

    /**
     * On M and up, a denied permission sets waitingForPermission and requests it, and the scanner
     * is then built later in onRequestPermissionsResult. While waitingForPermission is already
     * set, nothing happens. Below M the permission comes from the manifest, so the scanner is
     * built at once.
     */
    private void openCamera() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!waitingForPermission) {
                    int permission = ContextCompat.checkSelfPermission(mHost, "android.permission.CAMERA");
                    if (permission == PackageManager.PERMISSION_DENIED) {
                        DebugLog.d("permission denied to camera - requesting it");
                        String[] permissions = {"android.permission.CAMERA"};
                        waitingForPermission = true;
                        FragmentCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_ID);
                    } else {
                        checkCamera();
                        showCameraScannerOverlay();
                    }
                }
            } else {
                checkCamera();
                showCameraScannerOverlay();
            }
        } catch (Exception e) {
            handleGeneralExceptionError(e);
        }
    }

    /**
     * Neither failure stops the flow: unsupported hardware is only logged, and a camera connect
     * failure shows a centred toast. showCameraScannerOverlay runs afterwards in both cases.
     */
    private void checkCamera() {
        try {
            if (!Util.hardwareSupported()) {
                StringKey errorKey = StringKey.ERROR_NO_DEVICE_SUPPORT;
                String localizedError = LocalizedStrings.getString(errorKey);
                Log.w("card.io", errorKey + ": " + localizedError);
            }
        } catch (CameraUnavailableException e) {
            StringKey errorKey = StringKey.ERROR_CAMERA_CONNECT_FAIL;
            String localizedError = LocalizedStrings.getString(errorKey);
            Log.e("card.io", errorKey + ": " + localizedError);
            Toast toast = Toast.makeText(getActivity(), localizedError, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The scanner is fixed to portrait and has to be prepared before setPreviewLayout creates the
     * surface it will draw into. Any exception becomes a generic error toast.
     */
    private void showCameraScannerOverlay() {
        try {

            mGuideFrame = new Rect();

            mFrameOrientation = ORIENTATION_PORTRAIT;

            mCardScanner = new CardScanner(this, getActivity(), null, mFrameOrientation);
            mCardScanner.prepareScanner();

            setPreviewLayout();
        } catch (Exception e) {
            handleGeneralExceptionError(e);
        }
    }

    /**
     * Requests a 640x480 preview that fills the frame. The overlay is added second so that, as a
     * later FrameLayout child, it draws above the preview. The card.io logo is hidden and the
     * guide is drawn in white.
     */
    private void setPreviewLayout() {
        int previewWidth = 640;
        int previewHeight = 480;
        mPreview = new Preview(getActivity(), null, previewWidth, previewHeight);
        mPreview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        previewFrame.addView(mPreview, mPreview.getLayoutParams());

        mOverlay = new OverlayView(this, getActivity(), null, false);
        mOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay.setHideCardIOLogo(true);
        mOverlay.setGuideColor(Color.WHITE);
        previewFrame.addView(mOverlay);
    }

    /**
     * Prints the stack trace and shows card.io's localised "unexpected failure" text as a long,
     * centred toast.
     */
    private void handleGeneralExceptionError(Exception e) {
        e.printStackTrace();
        StringKey errorKey = StringKey.ERROR_CAMERA_UNEXPECTED_FAIL;
        String localizedError = LocalizedStrings.getString(errorKey);
        DebugLog.e("Unknown exception - please send the stack trace to support@card.io");
        Toast toast = Toast.makeText(getActivity(), localizedError, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    private void initLayout(View rootView) {
        previewFrame = (FrameLayout) rootView.findViewById(R.id.preview);
        tvFrontAndBackTips = (TextView) rootView.findViewById(R.id.tv_front_back_tips);
        tvTakeCardTips = (TextView) rootView.findViewById(R.id.tv_take_card_tips);

        vFront = rootView.findViewById(R.id.v_front);
        vBack = rootView.findViewById(R.id.v_back);
        tvFront = rootView.findViewById(R.id.tv_front);
        ivFront = (ImageView) rootView.findViewById(R.id.iv_front);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);

        vTips = rootView.findViewById(R.id.v_tips);
        vDetecting = rootView.findViewById(R.id.v_detecting);
        vBottom = rootView.findViewById(R.id.v_bottom);
        vFloat = rootView.findViewById(R.id.v_float);
        tvTipLongTime = (TextView) rootView.findViewById(R.id.tv_tip_long_time);
        ivFloat = (ImageView) rootView.findViewById(R.id.iv_float);
        vDemo = rootView.findViewById(R.id.tv_demo);

        // mode must be non-null here. The back-side thumbnail appears only for "recognize" and
        // "auth"; "auth_simple" matches neither branch and keeps the layout's default prompt.
        if (mode.equals("recognize") || mode.equals("auth")) {
            tvTakeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_id_card)));
            vBack.setVisibility(View.VISIBLE);
        } else if (mode.equals("bank_card_recognition")) {
            tvTakeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_bank_card)));
        }

        // The demo link appears only when SuperBuilder.link is non-empty, and its label falls back
        // to super_demo when linkName is empty.
        if (!TextUtils.isEmpty(SuperBuilder.link)) {
            vDemo.setVisibility(View.VISIBLE);
            final String title;
            if (!TextUtils.isEmpty(SuperBuilder.linkName)) {
                title = SuperBuilder.linkName;
            } else {
                title = getString(R.string.super_demo);
            }
            ((TextView) vDemo).setText(title);
            vDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebActivity.getIntent(getActivity(), SuperBuilder.link, title);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Called from onCardDetected after scanning is paused, with "front" or "back" as the file
     * name. It arms the 15 s long-wait dialog and the 5 s network hint, then starts the upload.
     */
    final void sendBitmap(Bitmap bitmap, String fileName) {
        DebugLog.e("sendFile : " + fileName);


        //发送超时的dialog
        longTimeTask = getLongTask();
        mHandler.postDelayed(longTimeTask, 15000);

        showTipNetwork();

        //异步任务
        runningTask = new SendBitmapTask(CardFragment.this, bitmap, fileName).execute();
    }

    /**
     * Does nothing until all three file names are set. It then releases the camera and picks an
     * exit by mode. For "auth" it goes straight to live capture when an ID number is preset and no
     * confirmation is required; otherwise it shows the confirmation. "auth_simple" uploads through
     * superPhoto. "recognize" stores the IDBean as JSON and finishes with the IDResponse as JSON.
     */
    private void onNext() {
        if (fileNameAvatar != null && fileNameBack != null && fileNameFront != null) {
            // release the camera surface before leaving this page
            try {
                // A failure while releasing the camera is swallowed so that navigation still takes
                // place.
                mCardScanner.endScanning();
                mPreview.getSurfaceView().getHolder().getSurface().release();
            } catch (Exception e) {

            }

            if ("auth".equals(mode)) {
                if (!TextUtils.isEmpty(SuperBuilder.ID_NO) && !SuperBuilder.SHOW_CONFIRM) {
                    mHost.showLive("auth");
                } else {
                    mHost.showConfirm(mIDResponse);
                }
            } else if ("auth_simple".equals(mode)) {
                superPhoto();
            } else if ("recognize".equals(mode)) {
                IDBean idBean = new IDBean();
                idBean.user_id = SuperBuilder.USER_ID;
                idBean.photo_get = fileNameAvatar;
                idBean.front_card = fileNameFront;
                idBean.back_card = fileNameBack;
                idBean.url_notify = SuperBuilder.URL_NOTIFY;
                idBean.token = mHost.token;
                idBean.mobile_auth = SuperBuilder.MOBILE_AUTH;
                idBean.info_order = SuperBuilder.INFO_ORDER;
                idBean.oid_authorder = SuperBuilder.OID_AUTHORDER;
                Gson gson = new Gson();
                SuperBuilder.REQUEST_ID_AUTH = gson.toJson(idBean);
                mHost.onFinish(new Gson().toJson(mIDResponse));
            }
        }
    }

    /**
     * Shows the host's loading state and replaces runningTask with the photo task.
     */
    private void superPhoto() {
        mHost.toggleLoading(true);
        runningTask = new SuperPhotoTask(CardFragment.this).execute();
    }

    /**
     * The dialog cannot be dismissed without a choice: OK runs superPhoto again, and Cancel
     * finishes the host.
     */
    final void showRetry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.super_tip_timeout);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.super_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                superPhoto();
            }
        });
        builder.setNegativeButton(R.string.super_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mHost.finish();
            }
        });

        builder.create().show();
    }

    final void uploadBankCardFront() {
        showTipNetwork();
        runningTask = new UploadBankCardFrontTask(CardFragment.this).execute();
    }

    final void uploadFront() {
        showTipNetwork();
        runningTask = new UploadFrontTask(CardFragment.this).execute();
    }

    /**
     * Builds a new runnable on each call, so each sendBitmap posts its own instance.
     */
    private Runnable getLongTask() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showLongTimeDialog(getString(R.string.super_long_time_tip));
            }
        };
        return runnable;
    }

    /**
     * "Rescan" cancels runningTask with interruption and resumes the scanner; the other button
     * finishes the host. runningTask is already set when this runs, because sendBitmap assigns it
     * right after posting the 15 s delay.
     */
    private void showLongTimeDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setCancelable(false);
        builder.setTitle(msg);
        builder.setPositiveButton(getString(R.string.super_rescan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                runningTask.cancel(true);
                rescan();
            }
        });
        builder.setNegativeButton(getString(R.string.super_do_next_time), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mHost.finish();
            }
        });
        builder.show();
    }

    /**
     * Shows the captured front in the floating view, then finishes the host with the response as
     * JSON after 1.5 s.
     */
    final void showBankCardInfo(final BankCardResponse bankCardResponse) {
        vFloat.setVisibility(View.VISIBLE);
        ivFloat.setImageBitmap(bmFront);
        tvTipLongTime.setVisibility(View.GONE);
        isScanningFront = false;
        vFloat.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHost.onFinish(new Gson().toJson(bankCardResponse));
            }
        }, 1500);
    }

    /**
     * The animation is posted so that it runs after layout; right after vFloat becomes visible its
     * height may still be 0, and showFrontAnimator divides by that height.
     */
    final void showFloatFront() {
        vFloat.setVisibility(View.VISIBLE);
        ivFloat.setImageBitmap(bmFront);
        tvTipLongTime.setVisibility(View.GONE);
        isScanningFront = false;
        vFloat.post(new Runnable() {
            @Override
            public void run() {
                showFrontAnimator(ivFront);
            }
        });
    }

    /**
     * Shrinks the floating image onto the front thumbnail. The scale is the ratio of heights, for
     * example 100/400 = 0.25. Because scaling happens around the centre, x subtracts the margin
     * this leaves on each side: with a width of 600, that is 600*0.75/2 = 225. y is half the
     * summed heights, computed with integer division (401+100 gives 250).
     */
    private void showFrontAnimator(final ImageView imageView) {
        final float scale = imageView.getHeight() * 1.0f / ivFloat.getHeight();
        final float x = vFront.getLeft() - ivFloat.getLeft() - ivFloat.getWidth() * (1 - scale) / 2;
        final float y = (vFloat.getHeight() + vFront.getHeight()) / 2;
        ViewPropertyAnimator animator = vFloat.animate().translationX(x).translationY(y).scaleX(scale).scaleY(scale);
        animator.setDuration(500);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the move ends, the thumbnail takes the bitmap and the floating view is
                // hidden and reset to scale 1 with no offset, so it can be reused. Scanning then
                // resumes for the back and the prompts switch to the back side.
                super.onAnimationEnd(animation);
                tvFront.setVisibility(View.GONE);
                imageView.setImageBitmap(bmFront);
                ivFloat.destroyDrawingCache();
                vFloat.setVisibility(View.INVISIBLE);
                vFloat.setScaleX(1);
                vFloat.setScaleY(1);
                vFloat.setTranslationX(0);
                vFloat.setTranslationY(0);
                rescan();
                showTipLongTimeBack();
                showTipFlip();
            }
        });
        animator.start();
    }

    /**
     * Restores isScanningFront and tries onNext, which leaves only once all three file names are
     * known.
     */
    final void showFloatBack() {
        tvTipLongTime.setVisibility(View.GONE);

        isScanningFront = true;
        onNext();
    }

    /**
     * Resumes preview callbacks on the current surface; it is skipped once onDestroy has cleared
     * the scanner.
     */
    final void rescan() {
        Log.e("rescan", "go");
        if (mCardScanner != null) {
            mCardScanner.resumeScanning(mPreview.getSurfaceHolder());
        }
    }

    final void uploadBack() {
        showTipNetwork();

        runningTask = new UploadBackTask(CardFragment.this).execute();
    }

    final void showExitDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setCancelable(false);
        builder.setTitle(msg);
        builder.setPositiveButton(getString(R.string.super_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mHost.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Opens only while the fragment is attached. OK rescans when ocrBackFailedCount is exactly 3,
     * finishes the host when it is exactly 5, and otherwise only dismisses the dialog.
     */
    final void showTipsDialog(String msg) {
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
            builder.setCancelable(false);
            builder.setTitle(msg);
            builder.setPositiveButton(getString(R.string.super_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (ocrBackFailedCount == 3) {
                        rescan();
                    } else if (ocrBackFailedCount == 5) {
                        mHost.finish();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.e(getClass().getSimpleName() + " onCreate");
    }

    /**
     * Centres previewFrame in the space above vBottom, for example (1200 - 900) / 2 = 150 px top
     * margin. It then gives the overlay the surface bounds, places the guide for 0 degrees, and
     * clears any edge marks with an empty DetectionInfo.
     */
    @Override
    public void onFirstFrame(int orientation) {
        DebugLog.e("onFirstFrame(" + orientation + ")");
        SurfaceView sv = mPreview.getSurfaceView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
        params.topMargin = (vBottom.getTop() - sv.getHeight()) / 2;
        previewFrame.setLayoutParams(params);
        if (mOverlay != null) {
            mOverlay.setCameraPreviewRect(new Rect(sv.getLeft(), sv.getTop(), sv.getRight(), sv.getBottom()));
        }

        mFrameOrientation = ORIENTATION_PORTRAIT;
        setDeviceDegrees(0);
        // verify that the hardware is behaving as expected
        if (orientation != mFrameOrientation) {
            Log.wtf("card.io", "the orientation of the scanner doesn't match the orientation of the activity");
        }
        onEdgeUpdate(new DetectionInfo());
    }

    private void showTipLongTime() {
        showTipMessage(getString(R.string.super_tip_long_time));
    }

    /**
     * Shows msg after 1 s and hides the text view 1.5 s later, whatever it is showing by then.
     */
    final void showTipMessage(final String msg) {
        tvTipLongTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTipLongTime.setText(msg);
                tvTipLongTime.setVisibility(View.VISIBLE);
                tvTipLongTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTipLongTime.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 1000);
    }

    /**
     * Each call may queue another message, but the handler checks hasTipNetwork, so the hint still
     * appears only once.
     */
    private void showTipNetwork() {
        if (!hasTipNetwork) {
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Ten seconds after the front is done, shows the hint for 3 s, but only if the back is still
     * wanted and no other hint is visible.
     */
    private void showTipLongTimeBack() {
        tvTipLongTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isScanningFront && !tvTipLongTime.isShown()) {
                    tvTipLongTime.setText(R.string.super_tip_long_time);
                    tvTipLongTime.setVisibility(View.VISIBLE);
                    tvTipLongTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTipLongTime.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }, 10 * 1000);
    }

    private void showTipFlip() {
        tvFrontAndBackTips.setText(getString(R.string.super_take_back));
    }

    /**
     * Forwards edge information to the overlay so the guide shows which card edges were found.
     */
    @Override
    public void onEdgeUpdate(DetectionInfo dInfo) {
        mOverlay.setDetectionInfo(dInfo);
    }

    /**
     * A copy of the frame goes to the overlay. On the front, bank-card mode uploads at once. Other
     * modes first replace the host's avatar with a portrait extracted from the frame and upload
     * only when one is found; misses are counted. On the back, only frames that FVSdk recognises
     * as the back side are uploaded. Scanning is paused before each upload.
     */
    @Override
    public void onCardDetected(Bitmap detectedBitmap, DetectionInfo dInfo) {
        Bitmap bitmap = Bitmap.createBitmap(detectedBitmap);
        mOverlay.setBitmap(bitmap);

        if (isScanningFront) {
            if ("bank_card_recognition".equals(mode)) {
                mCardScanner.pauseScanning();
                sendBitmap(bitmap, "front");
            } else {
                // Recycles the previous avatar before replacing it, so its pixel memory is freed.
                if (mHost.bmAvatar != null && !mHost.bmAvatar.isRecycled()) {
                    mHost.bmAvatar.recycle();
                    mHost.bmAvatar = null;
                }

                mHost.bmAvatar = FVSdk.extractPortrait(detectedBitmap);
                if (mHost.bmAvatar == null) {
                    sdkDetectedFaceFailCount++;
                    if (sdkDetectedFaceFailCount == 10) {
                        showTipMessage(getString(R.string.super_scan_front_pls));
                    }
                } else {
                    mCardScanner.pauseScanning();
                    sendBitmap(bitmap, "front");
                }
            }
        } else {
            if (FVSdk.isBackCitizenIdentity(detectedBitmap)) {
                mCardScanner.pauseScanning();
                sendBitmap(bitmap, "back");
            }
        }
    }

    /**
     * Vibrates once and pauses the scanner. A SecurityException means the app lacks the VIBRATE
     * permission; any other failure is only logged.
     */
    final void onIDCardResult() {
        try {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (SecurityException e) {
            Log.e("card.io", "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.");
        } catch (Exception e) {
            Log.w("card.io", "Exception while attempting to vibrate: ", e);
        }

        if (mCardScanner != null) {
            mCardScanner.pauseScanning();
        }
    }

    /**
     * snaps the given rotation to the nearest right angle and updates the scanner and overlay when it changed
     */
    private void doOrientationChange(int degrees) {
        if (degrees < 0 || mCardScanner == null) {
            return;
        }
        // After the rotational offset is added, values above 360 wrap. For example, 350 + 30 = 380
        // becomes 20, which lies outside every 15-degree window and is ignored.
        degrees += mCardScanner.getRotationalOffset();
        if (degrees > 360) {
            degrees -= 360;
        }
        int snappedDegrees = -1;
        if (degrees < DEGREE_DELTA || degrees > (360 - DEGREE_DELTA)) {
            // within 15 degrees of zero
            snappedDegrees = 0;
            mFrameOrientation = ORIENTATION_PORTRAIT;
        } else if (degrees > (90 - DEGREE_DELTA) && degrees < (90 + DEGREE_DELTA)) {
            // somewhere close to 90
            snappedDegrees = 90;
            mFrameOrientation = ORIENTATION_LANDSCAPE_LEFT;
        } else if (degrees > (180 - DEGREE_DELTA) && degrees < (180 + DEGREE_DELTA)) {
            // somewhere close to 180
            snappedDegrees = 180;
            mFrameOrientation = ORIENTATION_PORTRAIT_UPSIDE_DOWN;
        } else if (degrees > (270 - DEGREE_DELTA) && degrees < (270 + DEGREE_DELTA)) {
            // somewhere close to 270
            snappedDegrees = 270;
            mFrameOrientation = ORIENTATION_LANDSCAPE_RIGHT;
        } else {
            // not currently within 15 degrees of a significant angle, ignore
        }

        // if we detected a snapped orientation
        if (snappedDegrees >= 0 && snappedDegrees != mLastDegrees) {
            DebugLog.e("onOrientationChanged(" + snappedDegrees + ") calling setDeviceOrientation(" + mFrameOrientation + ")");
            mCardScanner.setDeviceOrientation(mFrameOrientation);
            setDeviceDegrees(snappedDegrees);
        }
    }

    /**
     * Gets the scanner's guide for the surface size. It aligns vFloat with the guide by adding
     * previewFrame's top margin, then moves the guide by the surface's top into the overlay's
     * coordinates. mLastDegrees is recorded only when the surface exists.
     */
    private void setDeviceDegrees(int degrees) {
        SurfaceView sv = mPreview.getSurfaceView();
        if (sv == null) {
            Log.wtf("card.io", "surface view is null.. recovering... rotation might be weird.");
        } else {
            mGuideFrame = mCardScanner.getGuideFrame(sv.getWidth(), sv.getHeight());
            RelativeLayout.LayoutParams paramsFloat = (RelativeLayout.LayoutParams) vFloat.getLayoutParams();
            RelativeLayout.LayoutParams paramsFrame = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
            paramsFloat.topMargin = mGuideFrame.top + paramsFrame.topMargin;

            // draw frame rect in correct position over the preview surface
            mGuideFrame.top += sv.getTop();
            mGuideFrame.bottom += sv.getTop();
            mOverlay.setGuideAndRotation(mGuideFrame, degrees);
            mLastDegrees = degrees;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.e(getClass().getSimpleName() + " onResume()");

        // Skipped while the permission request is pending, since the scanner does not exist yet.
        // onRequestPermissionsResult calls onResume again after a grant.
        if (!waitingForPermission) {
            Util.logNativeMemoryStats();
            // Passes the local constant 1, which matches ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            getActivity().setRequestedOrientation(ORIENTATION_PORTRAIT);
            final boolean capturing = restartPreview();
            if (!capturing) {
                DebugLog.e("Could not connect to camera.");
                StringKey error = StringKey.ERROR_CAMERA_UNEXPECTED_FAIL;
                showErrorMessage(LocalizedStrings.getString(error));
            }
            // Reapplies the last snapped angle; it is ignored when mCardScanner is null.
            doOrientationChange(mLastDegrees);
        }
    }

    private void showErrorMessage(String msgStr) {
        Log.e("card.io", "error display: " + msgStr);

        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getActivity(), msgStr, duration);
        toast.show();
    }

    /**
     * starts live preview on surface view and card scanning
     */
    private boolean restartPreview() {
        DebugLog.e("restartPreview()");
        if (mPreview == null) {
            return true;
        }
        return mCardScanner.resumeScanning(mPreview.getSurfaceHolder());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.e(getClass().getSimpleName() + " onSaveInstanceState");
        outState.putBoolean(BUNDLE_WAITING_FOR_PERMISSION, waitingForPermission);
    }

    /**
     * Pauses the scanner so that no frames are processed while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e(getClass().getSimpleName() + " onPause()");
        if (mCardScanner != null) {
            mCardScanner.pauseScanning();
        }

    }

    /**
     * Clears the overlay, drops the pending long-wait dialog, and ends scanning before clearing
     * the scanner, so later calls that check mCardScanner do nothing.
     */
    @Override
    public void onDestroy() {
        DebugLog.e(getClass().getSimpleName() + " onDestroy()");
        mOverlay = null;
        if (longTimeTask != null) {
            mHandler.removeCallbacks(longTimeTask);
        }
        if (mCardScanner != null) {
            mCardScanner.endScanning();
            mCardScanner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_ID:
                waitingForPermission = false;
                // An empty result array counts as a denial. After a grant, onResume is called by
                // hand because the lifecycle's own onResume skipped the camera while
                // waitingForPermission was set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraScannerOverlay();
                    onResume();
                } else {
                    showPermissionDeniedDialog();
                }
        }
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(R.string.super_camera_permission_grant_denied);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.super_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mHost.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A ScanInterface callback; it flips the torch based on the scanner's current state.
     */
    @Override
    public void toggleFlash() {
        setFlashOn(!mCardScanner.isFlashOn());
    }

    /**
     * The overlay's torch state changes only if the scanner reports success. Because of
     * short-circuiting, the scanner is not asked at all when the preview or overlay is missing.
     */
    void setFlashOn(boolean on) {
        final boolean succeeded = mPreview != null && mOverlay != null && mCardScanner.setFlashOn(on);
        if (succeeded) {
            mOverlay.setTorchOn(on);
        }
    }

    @Override
    public void triggerAutoFocus() {
        mCardScanner.triggerAutoFocus(true);
    }
}
