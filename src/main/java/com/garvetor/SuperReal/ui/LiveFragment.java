/*
 * Runs a three-action face liveness check on the front camera preview. Attaching loads the prompt
 * sounds, and the first finished sound load creates the SDK with three random actions. Building
 * the layout sets up the camera surface and, depending on the mode, collects or checks the name
 * and ID number. After the start button is tapped, preview frames go to the SDK. Its callbacks
 * update the step marks, tips and sounds, record action timings, upload per-action snapshots and,
 * on full success, the final image. The network work runs in separate task classes that are handed
 * this fragment.
 */
package com.garvetor.SuperReal.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrenex.sdk.FVSdk;
import com.google.gson.Gson;
import com.hotvision.utility.Size;
import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.Action;
import com.garvetor.SuperReal.module.SuperBean;
import com.garvetor.SuperReal.util.DebugLog;
import com.garvetor.SuperReal.util.IDCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends BaseFragment implements SuperActivity.OnVoiceToggleListener {

    /**
     * Matched in onRequestPermissionsResult so that the camera is opened again once camera access
     * is granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    private static final String NAME_FACE_CHECK = "0";
    private static final String NAME_CHECK = "1";
    private static final String FACE_CHECK = "2";

    TextView btnAuthPass;
    private ImageView ivMask;

    /**
     * Passed to authSeparate; AuthFlagClickListener sets it to "1" before calling.
     */
    String flagOper;

    private static final String FLAG_USER_UN_CHECK = "0";
    private static final String FLAG_USER_CHECK = "1";

    /**
     * Set by the start button and cleared after a successful run; preview frames are ignored while
     * it is false.
     */
    boolean isStart = false;
    /**
     * Set after each finished run so the next detectLiving call passes true; the preview callback
     * clears it after that one call.
     */
    boolean isRestart = false;

    private TextView tvTip;
    private ImageView ivTip;

    private TextView[] mSteps;
    private TextView tvLongTimeTip;

    /**
     * Index of the last completed step, or -1 when none; setStep keeps the step marks in line with
     * it.
     */
    private int mPosition = -1;

    private FVSdk mSdk;
    private ArrayList<FVSdk.FVLivingType> livingTypeArray;
    /**
     * Earliest time in ms at which frames reach the SDK; 0 means not yet armed, and the first
     * frame after start sets it 3 s ahead.
     */
    private long nextTime = 0;
    /**
     * Counts finished liveness runs.
     */
    int mLiveTimes = 0;
    /**
     * One Action per finished run, serialised into "timer_active" by toJson.
     */
    ArrayList<Action> mActions = new ArrayList<>();

    /**
     * Ordinals of the actions prompted in the current run, appended with no separator.
     */
    private StringBuilder mAction = new StringBuilder();
    /**
     * Comma-separated ms from each prompt to its end; actions ending 3200 and 4100 ms after their
     * prompts give "3200,4100".
     */
    private StringBuilder mActionTime = new StringBuilder();
    /**
     * When the current action was prompted; the base for action timings and for the long-time tip.
     */
    private long mTimeLiveBegin;
    /**
     * Wall-clock time at which the start button was tapped.
     */
    long mLiveBegin;
    /**
     * When true, a newly created surface does not open the camera again.
     */
    boolean isLiveSucceed = false;

    private View vTip, vTipFocus;
    /**
     * Lets showTip swap the focus hint for the tip panel and mask on the first tip only.
     */
    private boolean isFirst = true;

    private SurfaceHolder mSurfaceHolder;
    private SurfaceView surfaceView;
    private Size previewSize;
    private Handler mHandler;
    /**
     * Set after a run that did not end on the final success tip, so the next onBeginLiving prompt
     * is skipped while playTipTask plays it instead.
     */
    private boolean isPlayFirstTip;
    /**
     * Lets playSound leave a restart sound playing under the next sound instead of cutting it off.
     */
    private int mLastSoundId;
    private SoundPool mSoundPool;
    /**
     * Keeps openCamera from opening a second camera while one is in use.
     */
    private boolean isCameraOpen = false;
    /**
     * Snapshots keyed by action ordinal and sent as "photo_active"; sendBitmap stops adding once
     * three are held or the key already exists.
     */
    JSONObject jsonBitmap = new JSONObject();
    private int mRestartId;
    private int mLastStepId;
    private int mSmileId;
    private int mStartId;
    private TextView tvTimer;
    private int mWinkId;
    private String idName;
    private String idNo;
    private Camera mCamera;
    private int mTurnRightId;
    private int mTurnLeftId;
    private int mTurnLeftAndRightId;
    private int mGoodJobId;
    private int mPassId;
    /**
     * Long-time tip state: 11 means no action is being timed, 10 means the tip has been shown, and
     * any other value is the ordinal of the prompted action.
     */
    private int mLiveType = 11;
    /**
     * Stream returned by the last play, kept so that it can be stopped.
     */
    private int mLastStreamId;
    /**
     * Read from the "mode" argument; "auth_simple", "auth_separate_simple" and "identify" are
     * handled here.
     */
    String mMode;
    /**
     * Makes the identify-mode start sound play only on the first resume.
     */
    private boolean mIsStarted;

    public LiveFragment() {
    }

    /**
     * The mode is read back in initLayout, so the fragment must be made here; without arguments,
     * getArguments() is null.
     */
    public static LiveFragment newInstance(String mode) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_live, container, false);
        initLayout(view);
        return view;
    }

    /**
     * Binds the views, ties the camera's lifetime to the surface, and for the two auth modes
     * either shows the input dialog or checks the stored ID.
     */
    private void initLayout(View view) {

        View tvStart = view.findViewById(R.id.tv_start);
        final View vStart = view.findViewById(R.id.v_start);
        tvTimer = (TextView) view.findViewById(R.id.tv_timer);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 3-2-1 countdown lasts about 3 s, which matches the 3 s that the preview
                // callback waits before sending the first frame.
                isStart = true;
                vStart.setVisibility(View.GONE);
                mLiveBegin = System.currentTimeMillis();
                showTimer(tvTimer);
            }
        });
        // One mark for each of the three actions in a run.
        mSteps = new TextView[3];
        mSteps[0] = (TextView) view.findViewById(R.id.tv_step_1);
        mSteps[1] = (TextView) view.findViewById(R.id.tv_step_2);
        mSteps[2] = (TextView) view.findViewById(R.id.tv_step_3);
        vTip = view.findViewById(R.id.v_tip);
        vTipFocus = view.findViewById(R.id.tv_focus);
        btnAuthPass = (TextView) view.findViewById(R.id.btn_auth_pass);
        ivTip = (ImageView) view.findViewById(R.id.iv_tip);
        ivMask = (ImageView) view.findViewById(R.id.iv_mask);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvLongTimeTip = (TextView) view.findViewById(R.id.tv_tip_long);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Once liveness has succeeded, a recreated surface leaves the camera closed.
                if (!isLiveSucceed) {
                    DebugLog.e("surfaceCreated");
                    holder.setKeepScreenOn(true);
                    openCamera(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                DebugLog.e("surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                DebugLog.e("surfaceDestroyed");
                // The camera is freed with the surface; surfaceCreated opens it again when the
                // view returns.
                releaseCamera();
            }
        });
        mMode = getArguments().getString("mode");
        // Uses the stored name and ID number if both are present, shows the dialog if either is
        // empty, and closes the host if they fail validation.
        if ("auth_simple".equals(mMode)) {
            idName = SuperBuilder.ID_NAME;
            idNo = SuperBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNo)) {
                showInputDialog(view);
            } else {
                if (!checkID()) {
                    mHost.finish();
                }
            }
        } else if ("auth_separate_simple".equals(mMode)) {
            idName = SuperBuilder.ID_NAME;
            idNo = SuperBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNo)) {
                showInputDialog(view);
            } else {
                if (checkID()) {
                    authUser();
                } else {
                    mHost.finish();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mHandler = new Handler();
        // Up to ten streams at once, played on the ring stream.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
        mStartId = mSoundPool.load(getActivity(), R.raw.face_mp3_start, 1);
        mTurnLeftId = mSoundPool.load(getActivity(), R.raw.face_mp3_zuozhuantou, 1);
        mTurnRightId = mSoundPool.load(getActivity(), R.raw.face_mp3_youzhuantou, 1);
        mTurnLeftAndRightId = mSoundPool.load(getActivity(), R.raw.face_mp3_yaoyaotou, 1);
        mRestartId = mSoundPool.load(getActivity(), R.raw.face_mp3_restart, 1);
        mSmileId = mSoundPool.load(getActivity(), R.raw.face_mp3_weixiao, 1);
        mLastStepId = mSoundPool.load(getActivity(), R.raw.face_mp3_last, 1);
        mWinkId = mSoundPool.load(getActivity(), R.raw.face_mp3_zhayan, 1);
        mGoodJobId = mSoundPool.load(getActivity(), R.raw.face_mp3_good, 1);
        mPassId = mSoundPool.load(getActivity(), R.raw.face_mp3_success, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loads finish one by one; the null check means only the first callback creates
                // the SDK.
                if (mSdk == null) {
                    initSdk();
                }
            }
        });
    }

    /**
     * In identify mode the start sound plays 1 s after the first resume; the permission handler
     * also calls this method directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("mode",mMode);
        if (!mIsStarted && mMode.equals("identify")) {
            mIsStarted = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(mStartId, 1, 1, 1, 0, 1);
                }
            }, 1000);
        }
    }

    /**
     * Drops any pending prompt so that it does not play while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(playTipTask);
    }

    /**
     * Frees the SDK that was created in the load-complete callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSdk.release();
    }

    /**
     * Frees the sound pool that was created in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mSoundPool.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the camera permission is requested, so the first result decides; the saved
                // holder is reused and the start-sound logic runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(mSurfaceHolder);
                    onResume();
                }
                break;
        }
    }

    @Override
    public void toggleVoice(boolean isEnable) {
        // Muting stops only the last stream; the setting is stored on SuperBuilder and so stays
        // after this fragment is gone.
        if (!isEnable && mSoundPool != null) {
            mSoundPool.stop(mLastStreamId);
        }
        SuperBuilder.isVoiceEnable = isEnable;
    }

    /**
     * Plays only when voice is on, first stopping the previous stream unless that stream was the
     * restart sound.
     */
    private void playSound(int soundID, float leftVolume, float rightVolume,
                           int priority, int loop, float rate) {
        if (SuperBuilder.isVoiceEnable) {
            if (mLastSoundId != mRestartId) {
                mSoundPool.stop(mLastStreamId);
            }
            mLastSoundId = soundID;
            mLastStreamId = mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
        }
    }

    /**
     * Creates the SDK in high safe mode with customised actions, then picks the first set of
     * actions and wires the callbacks that drive the UI.
     */
    private void initSdk() {
        FVSdk.FVSafeMode safeMode = FVSdk.FVSafeMode.FVSafeHighMode;
        mSdk = new FVSdk();
        mSdk.init(mHost, getString(R.string.fv_appinfo));
        // 20 000 and 2 000 ms match the per-action timeout and the delay used in
        // setCustomLivingTypes.
        mSdk.setLivingParams(safeMode, 20 * 1000, 2 * 1000, FVSdk.FVLivingMode.FVLivingCustomedMode);
        setCustomLivingTypes();
        mSdk.setLivingCallback(new FVSdk.FVLivingCallback() {

            @Override
            public void onFaceLocation(FVSdk fvSdk, Rect rect, Point point, Point point1) {

            }

            // Prompts only when bLast is false. After a restart the first prompt is skipped
            // because playTipTask plays it.
            @Override
            public void onBeginLiving(FVSdk fvSdk, final FVSdk.FVLivingType livingType, boolean bLast) {
                DebugLog.e("onBeginLiving:" + livingType.toString() + " delay: " + bLast);
                if (!bLast) {
                    if (isPlayFirstTip) {
                        isPlayFirstTip = false;
                        return;
                    }
                    playActionTips(livingType);
                }
            }

            // Closes out one action. It records the action's time, hides the long-time tip, then
            // either moves on a step with a sound and a snapshot upload, or plays the restart
            // sound and clears every step mark.
            @Override
            public void onEndLiving(FVSdk fvSdk, final FVSdk.FVLivingType livingType, FVSdk.FVLivingType fvLivingType1, boolean isSucceed, final Bitmap bmLiving) {
                DebugLog.e("onEndLiving:" + livingType.toString() + " succeed : " + isSucceed);
                // The separator goes only between entries, never before the first.
                if (mActionTime.length() != 0) {
                    mActionTime.append(",");
                }
                mActionTime.append(System.currentTimeMillis() - mTimeLiveBegin);
                // Posted to the view so that hiding the tip and resetting the state run on the UI
                // thread.
                tvLongTimeTip.post(new Runnable() {
                    @Override
                    public void run() {
                        tvLongTimeTip.setVisibility(View.GONE);
                        mLiveType = 11;
                    }
                });
                if (isSucceed) {
                    // From -1, a first success gives 0, which marks step 1 and plays the good-job
                    // sound; the third success gives 2 and plays the pass sound.
                    setStep(mPosition + 1);
                    if (mPosition == 0) {
                        playSound(mGoodJobId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_1_succeed);
                    } else if (mPosition == 1) {
                        playSound(mLastStepId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_2_succeed);
                    } else {
                        playSound(mPassId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_3_succeed);
                    }
                    ivTip.setImageResource(R.drawable.super_ic_right);
                    sendBitmap(livingType, bmLiving);
                } else {
                    playSound(mRestartId, 1, 1, 1, 0, 1);
                    if (mPosition == 0) {
                        tvTip.setText(R.string.super_tip_step_2_failed);
                    } else if (mPosition == 1) {
                        tvTip.setText(R.string.super_tip_step_3_failed);
                    } else {
                        tvTip.setText(R.string.super_tip_step_1_failed);
                    }
                    // A failed action clears all three step marks, so the run counts from the
                    // start again.
                    setStep(-1);
                    ivTip.setImageResource(R.drawable.super_ic_wrong);
                    ivTip.setBackgroundResource(R.drawable.super_oval_bright);
                }
            }

            // Ends a run. It waits 1 s before frames reach the SDK again, keeps the run's actions
            // and timings, and picks three new actions.
            @Override
            public void onFinishLiving(FVSdk fvSdk, final FVSdk.FVLivingResult livingResult, Bitmap bitmap) {
                DebugLog.e("onFinishLiving:" + livingResult.toString());
                mLiveTimes++;
                nextTime = System.currentTimeMillis() + 1000;
                // Both builders are emptied right after this, ready for the next run.
                mActions.add(new Action(mAction, mActionTime));
                mAction.delete(0, mAction.length());
                mActionTime.delete(0, mActionTime.length());
                setCustomLivingTypes();
                // Full success uploads the final image, then closes the camera and stops frame
                // sending.
                if (livingResult == FVSdk.FVLivingResult.FVLivingSucceed && bitmap != null) {
                    //活体成功
                    sendLiving(bitmap);
                    releaseCamera();
                    isStart = false;
                }
                // Makes the next detectLiving call start a new run.
                isRestart = true;
                // Unless the run ended on the final success tip, the new first prompt plays after
                // 2 s; removing any earlier post first stops it playing twice.
                if (!tvTip.getText().equals(getString(R.string.super_tip_step_3_succeed))) {
                    isPlayFirstTip = true;
                    mHandler.removeCallbacks(playTipTask);
                    mHandler.postDelayed(playTipTask, 2000);
                }
            }

        });
    }

    /**
     * Records the action's ordinal and start time for the timing and the long-time tip, then shows
     * the matching tip and plays the matching sound.
     */
    private void playActionTips(FVSdk.FVLivingType livingType) {
        mLiveType = livingType.ordinal();
        mTimeLiveBegin = System.currentTimeMillis();
        mAction.append(livingType.ordinal());
        if (livingType == FVSdk.FVLivingType.FVLivingBlink) {
            showTip(getString(R.string.super_face_blink), R.drawable.super_ic_live_blink);
            playSound(mWinkId, 1, 1, 1, 0, 1);
        } else if (livingType == FVSdk.FVLivingType.FVLivingSmile) {
            playSound(mSmileId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_smile), R.drawable.super_ic_live_smile);
        } else if (livingType == FVSdk.FVLivingType.FVLivingShake) {
            playSound(mTurnLeftAndRightId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_shake), R.drawable.super_ic_live_shake);
        } else if (livingType == FVSdk.FVLivingType.FVLivingFaceToLeft) {
            playSound(mTurnLeftId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_left), R.drawable.super_ic_live_left);
        } else if (livingType == FVSdk.FVLivingType.FVLivingFaceToRight) {
            playSound(mTurnRightId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_right), R.drawable.super_ic_live_right);
        }
    }

    private void showTip(String text, int resId) {
        // The first tip swaps the focus hint for the tip panel and puts the mask in place.
        if (isFirst) {
            isFirst = false;
            vTip.setVisibility(View.VISIBLE);
            vTipFocus.setVisibility(View.GONE);
            ivMask.setImageResource(R.drawable.super_mask);
        }
        // Text containing "45" has its characters 4 to 6 enlarged 1.5 times; this needs at least
        // seven characters, or setSpan throws.
        if (text.contains("45")) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new RelativeSizeSpan(1.5f), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(style);
        } else {
            tvTip.setText(text);
        }
        ivTip.setImageResource(resId);
        ivTip.setBackgroundResource(R.drawable.super_oval_light);
        Drawable drawable = ivTip.getDrawable();
        // Animated tip images are started so that they play.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Picks three of the five actions for the next run and hands them to the SDK with their
     * timeouts and delays.
     */
    private void setCustomLivingTypes() {
        livingTypeArray = new ArrayList<>(5);
        livingTypeArray.add(FVSdk.FVLivingType.FVLivingBlink);
        livingTypeArray.add(FVSdk.FVLivingType.FVLivingSmile);
        livingTypeArray.add(FVSdk.FVLivingType.FVLivingShake);
        livingTypeArray.add(FVSdk.FVLivingType.FVLivingFaceToLeft);
        livingTypeArray.add(FVSdk.FVLivingType.FVLivingFaceToRight);
        List<FVSdk.FVLivingType> liveTypes = new ArrayList<>(3);
        // Of the ten possible groups of three, only shake, left and right has neither blink nor
        // smile, so each try passes with chance 9/10.
        for (; ; ) {
            Collections.shuffle(livingTypeArray);
            liveTypes.clear();
            liveTypes.add(livingTypeArray.get(0));
            liveTypes.add(livingTypeArray.get(1));
            liveTypes.add(livingTypeArray.get(2));
            if ((liveTypes.contains(FVSdk.FVLivingType.FVLivingBlink) == true) || (liveTypes.contains(FVSdk.FVLivingType.FVLivingSmile) == true))
                break;
        }
        // Each action gets 20 s. The delays are 0 ms for the first action and 2 s for the second
        // and third.
        List<Long> liveTimeout = new ArrayList<>();
        liveTimeout.add(20 * 1000L);
        liveTimeout.add(20 * 1000L);
        liveTimeout.add(20 * 1000L);
        List<Long> liveDelay = new ArrayList<>();
        liveDelay.add(0L);
        liveDelay.add(2 * 1000L);
        liveDelay.add(2 * 1000L);
        mSdk.setLivingTypeCustomize(liveTypes, liveTimeout, liveDelay);
    }

    /**
     * After the shuffle, element 0 is also the first chosen action, so this prompts for the new
     * run's first action.
     */
    private Runnable playTipTask = new Runnable() {
        @Override
        public void run() {
            playActionTips(livingTypeArray.get(0));
        }
    };

    /**
     * Scales the view from 1x to 3x on both axes over 1 s.
     */
    private AnimatorSet getAnimatorSet(TextView tv) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(tv, View.SCALE_X, 1f, 3f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tv, View.SCALE_Y, 1f, 3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(1000);
        return animatorSet;
    }

    /**
     * Shows 3, 2 and 1 in turn, each for one 1 s animation started from the previous one's end
     * listener, then hides the view.
     */
    private void showTimer(final TextView tv) {
        tv.setText("3");
        AnimatorSet animatorSet = getAnimatorSet(tv);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv.setText("2");
                AnimatorSet animatorSet = getAnimatorSet(tv);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tv.setText("1");
                        AnimatorSet animatorSet = getAnimatorSet(tv);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tv.setVisibility(View.GONE);
                            }
                        });
                        animatorSet.start();
                    }
                });
                animatorSet.start();
            }
        });
        animatorSet.start();
    }

    /**
     * Inflates the input dialog from its stub and checks the typed values on submit.
     */
    private void showInputDialog(View view) {
        ViewStub vs = (ViewStub) view.findViewById(R.id.view_stub);
        final View dialog = vs.inflate();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有用，防止焦点透过dialog点击摄像头
            }
        });
        final EditText etName = (EditText) dialog.findViewById(R.id.et_name);
        final EditText etId = (EditText) dialog.findViewById(R.id.et_id);
        View btn = dialog.findViewById(R.id.btn_next);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: both fields filled, ID number format, then name. The first
                // failure shows a toast and the dialog stays open.
                idNo = etId.getText().toString().trim();
                idName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(idNo) || TextUtils.isEmpty(idName)) {
                    Toast.makeText(mHost, R.string.super_invalid_input, Toast.LENGTH_LONG).show();
                } else if (!IDCard.isValidate(idNo)) {
                    Toast.makeText(mHost, R.string.super_invalid_id_no_input, Toast.LENGTH_LONG).show();
                } else if (!IDCard.isChinaName(idName)) {
                    Toast.makeText(mHost, R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
                } else {
                    // Stored on SuperBuilder, so a later fragment finds them and skips the dialog.
                    SuperBuilder.ID_NAME = idName;
                    SuperBuilder.ID_NO = idNo;
                    dialog.setVisibility(View.GONE);
                    if ("auth_separate_simple".equals(mMode)) {
                        authUser();
                    }
                    playSound(mStartId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    /**
     * The flag is cleared even with no camera, so that openCamera can try again.
     */
    private void releaseCamera() {
        isCameraOpen = false;
        if (mCamera != null) {
            // The preview callback is detached first so that no frame reaches the SDK while the
            // camera is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * -1 clears all three marks. Any other value marks only that index and leaves the earlier
     * marks as they are.
     */
    private void setStep(int step) {
        mPosition = step;
        if (mPosition == -1) {
            for (int i = 0; i < 3; i++) {
                mSteps[i].setSelected(false);
            }
        } else {
            mSteps[mPosition].setSelected(true);
        }
    }

    /**
     * Without camera permission on API 23 or later, this asks for it and returns. Otherwise it
     * opens a front camera if there is one, sizes the preview and starts feeding frames.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        // Saved so that the permission handler can call this again with the same holder.
        mSurfaceHolder = surfaceHolder;
        //检查相机权限，SDK版本大于23为了适应新权限的要求。
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mHost,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            DebugLog.d("permission denied to camera - requesting it");
            String[] permissions = {Manifest.permission.CAMERA};
            FragmentCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else if (!isCameraOpen) {
            // A local variable until setup fully succeeds; on an exception it is released and the
            // field stays null.
            Camera mCamera = null;
            try {
                int numCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // Takes the first front-facing camera; if none is found, camera 0 is used.
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera = Camera.open(i);
                        break;
                    }
                }
                if (mCamera == null) {
                    mCamera = Camera.open(0);
                    mCamera.setDisplayOrientation(cameraInfo.orientation);
                } else {
                    // The front camera's view is mirrored, so the rotation is inverted:
                    // orientation 270 gives 90, and 0 gives 0, because the modulo keeps 360 out.
                    mCamera.setDisplayOrientation((360 - cameraInfo.orientation) % 360);
                }
                mCamera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> frontSizes = parameters.getSupportedPreviewSizes();
                // Sorted by width, ascending, so that the loop picks the smallest width of at
                // least 640; from 320x240, 640x480 and 1280x720 it picks 640x480.
                Collections.sort(frontSizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size lhs, Camera.Size rhs) {
                        return (lhs.width - rhs.width);
                    }
                });
                for (Camera.Size temp : frontSizes) {
                    if (temp.width >= 640) {
                        previewSize = new com.hotvision.utility.Size(temp.width, temp.height);
                        break;
                    }
                }
                // If no size is wide enough, the camera's current preview size is used.
                if (previewSize == null) {
                    Camera.Size temp = parameters.getPreviewSize();
                    previewSize = new com.hotvision.utility.Size(temp.width, temp.height);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                // Height is the surface width times preview width over height; 640x480 on a
                // 1080-wide surface gives 1440.
                layoutParams.height = (int) (surfaceView.getWidth() * (previewSize.width / (previewSize.height * 1.0)));
                surfaceView.setLayoutParams(layoutParams);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                // NV21 is the byte layout of the frames passed to detectLiving.
                parameters.setPreviewFormat(ImageFormat.NV21);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
                isCameraOpen = true;
                final int orientation = cameraInfo.orientation;
                // Frames reach the SDK only after start, and only once nextTime has passed.
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        if (isStart) {
                            // The first frame only arms the 3 s wait and is not sent.
                            if (nextTime == 0) {
                                nextTime = System.currentTimeMillis() + 3 * 1000;
                            } else if ((System.currentTimeMillis() - nextTime) >= 0) {
                                // Only the first call after a finished run passes true.
                                if (isRestart) {
                                    mSdk.detectLiving(data, previewSize, orientation, true);
                                    isRestart = false;
                                } else {
                                    mSdk.detectLiving(data, previewSize, orientation, false);
                                }
                                showLongTimeTip();
                            }
                        }
                    }
                });
                // Assigned only here, after preview and callback setup have succeeded.
                this.mCamera = mCamera;
            } catch (Exception e) {
                e.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                }
                Toast.makeText(mHost, R.string.super_error_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on every frame sent to the SDK. It shows the long-time tip once an action has gone past
     * 10 s and hides it at 13 s.
     */
    private void showLongTimeTip() {
        // 11 means no action is being timed.
        if (mLiveType == 11) {
            return;
        }
        // A smile prompted at t shows the smile tip on a frame at t+10.2 s, then hides it at
        // t+13.1 s.
        if (mLiveType == 10 && System.currentTimeMillis() - mTimeLiveBegin > 10000 + 3000) {
            tvLongTimeTip.setVisibility(View.GONE);
            mLiveType = 11;
        } else if (System.currentTimeMillis() - mTimeLiveBegin > 10000 && !tvLongTimeTip.isShown()) {
            // Smile gets its own text, and every other action gets the blink text. The value 10
            // stops the tip from being set again.
            tvLongTimeTip.setVisibility(View.VISIBLE);
            if (mLiveType == FVSdk.FVLivingType.FVLivingSmile.ordinal()) {
                tvLongTimeTip.setText(R.string.super_tip_smile);
                mLiveType = 10;
            } else if (mLiveType != 10) {
                tvLongTimeTip.setText(R.string.super_tip_blink);
                mLiveType = 10;
            }
        }
    }

    /**
     * At most three snapshots are sent, one per action type; SendBitmapTask does the upload.
     */
    public void sendBitmap(final FVSdk.FVLivingType livingType, final Bitmap bitmap) {
        if (jsonBitmap.length() > 2 || jsonBitmap.has(String.valueOf(livingType.ordinal()))) return;

        new SendBitmapTask(this, bitmap, livingType).execute();
    }

    /**
     * Shows loading right away, then moves the progress text on at 1 s and 2 s. Each update
     * happens only while the fragment is still visible. SendLivingTask starts uploading at the
     * same time.
     */
    public void sendLiving(final Bitmap bmp) {
        mHost.toggleLoading(true);
        mHost.setProgress(getString(R.string.super_tip_process_0));
        tvLongTimeTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    mHost.setProgress(getString(R.string.super_tip_process_1));
                    tvLongTimeTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisible()) {
                                mHost.setProgress(getString(R.string.super_tip_process_2));
                            }
                        }
                    }, 1000);
                }
            }
        }, 1000);
        new SendLivingTask(this, bmp).execute();
    }

    /**
     * Each of these three methods starts its task at once, handing it this fragment.
     */
    private void authUser() {
        new AuthUserTask(this).execute();
    }

    final void authSeparate(final String flag) {
        new AuthSeparateTask(this, flag).execute();
    }

    public void superReal(final String key) {
        new SuperRealTask(this, key).execute();
    }

    /**
     * Serialises the request with Gson, then adds the runs' actions as "timer_active" and the
     * snapshots as "photo_active".
     */
    final String toJson(SuperBean request) {
        Gson gson = new Gson();
        String json = gson.toJson(request);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONArray jsonArray = new JSONArray(gson.toJson(mActions));
            jsonObject.put("timer_active", jsonArray);
            jsonObject.put("photo_active", jsonBitmap);
            json = jsonObject.toString();
        } catch (JSONException e) {
            // On failure the plain Gson output is returned, without the two extra fields.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Passes the given JSON to the host's onFinish.
     */
    final void onFail(String json) {
        mHost.onFinish(json);
    }

    /**
     * Checks the ID number first and then the name. The first failure shows its toast and returns
     * false.
     */
    public boolean checkID() {
        if (!IDCard.isValidate(idNo)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_no_params, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!IDCard.isChinaName(idName)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_params, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


}
