/*
 * Runs a liveness check over camera frames by passing each NV21 frame through face and eye
 * detection, then to the current step in an ordered array of BasePose steps that always starts
 * with a blink. The step list is either a random pick sized by the living mode (setParam, reset)
 * or a caller-supplied list in customized mode (setCustomedLivingTypes), and initData clears all
 * per-session state before a run. A passed step advances livingIndex, and passing the last one
 * sets result to success. Timeouts, repeated face faults, a jumping face rectangle or a pose
 * exception set failure instead. Once result is set, the callback gets onFinishLiving and later
 * frames are ignored until reset; a permission request goes out when a step first becomes ready,
 * and its answer comes back through onResponse.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.android.volley.Response;
import com.android.volley.extra.RequestBuilder;
import com.android.volley.extra.VolleyResponse;
import com.torrenex.sdk.FVSdk.FVLivingCallback;
import com.torrenex.sdk.FVSdk.FVLivingMode;
import com.torrenex.sdk.FVSdk.FVLivingResult;
import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.torrenex.sdk.exception.PoseException;
import com.torrenex.sdk.pose.BasePose;
import com.torrenex.sdk.pose.BlinkPose;
import com.torrenex.sdk.util.LogUtils;
import com.torrenex.sdk.util.Utils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Listens for the permission request's response, so onResponse may arrive on another thread while
 * execute keeps processing frames.
 */
public class ModuleLiving implements Response.Listener<VolleyResponse> {
	private static final String TAG = "LivingComp";
	/**
	 * Number of frames in a row with several faces (high safe mode only) or with no face (after
	 * detection started) that ends the session; the check uses ==, so it fires exactly on the
	 * third such frame.
	 */
	private static final int MIN_FACE_FAULT = 3;

	/**
	 * 开启伽马所需的blink结果为-1的最少帧数
	 */
	private static final int GAMMA_TRIGGER = 12;

	/**
	 * 最多缓存几帧，用于blink伽马判断
	 */
	private static final int MAX_FRAME_SIZE = 15;

	/**
	 * Direction codes returned by getRollDirection and getYawDirection; NONE means the angle code
	 * is not recognized or falls below the safe-mode threshold.
	 */
	public static final int DIRECTION_NONE = 0;

	public static final int DIRECTION_LEFT = 1;

	public static final int DIRECTION_RIGHT = 2;

	public static final int DIRECTION_FRONT = 3;

	/**
	 * Size of the candidate pool (smile, face left, face right) from which random extra steps are
	 * drawn.
	 */
	private static final int MAX_STEP_RANDOM = 3;

	/**
	 * Face engine created in the constructor; release nulls it, after which execute returns at
	 * once.
	 */
	private FaceGrabber grabber;
	/**
	 * Reused for every frame: execute attaches the frame bytes and always detaches them in its
	 * finally block.
	 */
	private ImageBuffer imageBuffer;

	private BasePose[] livingTypes;
	/**
	 * Face rectangle of the last frame that passed isDetectRectValid, used as the reference for
	 * the next frame.
	 */
	private Rect lastDetectFaceRC;
	/**
	 * Copy of the frame that will become the final bitmap: the best-scoring blink or smile frame,
	 * or a backup taken when the first step becomes ready.
	 */
	private byte[] extractData;

	/**
	 * Null while the session runs; any non-null value ends it and triggers onFinishLiving.
	 */
	private FVLivingResult result;

	private FVLivingCallback callback;
	private FVSdk sdk;
	private int livingIndex;

	/**
	 * faultCount1 counts frames with several faces and faultCount2 counts frames with none; both
	 * drop to zero on any frame with exactly one face.
	 */
	private int faultCount1, faultCount2;
	/**
	 * Server-granted permission, where 1 allows detection; it starts at 1, so a session proceeds
	 * while the first request is still pending.
	 */
	private int permission;
	/**
	 * Stays true until a permission response succeeds; isPermissionInChecking keeps a second
	 * request from going out while one is in flight.
	 */
	private boolean checkPermission;
	private boolean detectStarted;
	private boolean isPermissionInChecking;

	private FVLivingMode livingMode;
	private FVSafeMode safeMode;

	/**
	 * Highest IsQualifiedFace score seen this session; a frame must beat it to replace
	 * extractData.
	 */
	private float qualityScore;

	/**
	 * Once switched on by the blink window in evaluateQualityScore, gamma stays applied to blink
	 * and smile analysis until initData.
	 */
	private boolean gammaRunning;
	/**
	 * Sliding window, of up to MAX_FRAME_SIZE entries, of per-frame blink results used to decide
	 * whether to switch on gamma.
	 */
	private Vector<Integer> blinkFrameData;

	ModuleLiving(FVSdk sdk, FVLivingCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
		blinkFrameData = new Vector<Integer>(MAX_FRAME_SIZE);
		imageBuffer = new ImageBuffer();
		grabber = new FaceGrabber();
		grabber.Create(0, "");
		grabber.SetGrabberParam(8, 2, 2);
	}

	/**
	 * In customized mode this only records the modes, and setCustomedLivingTypes must be called
	 * afterwards; other modes build a random step list at once.
	 */
	void setParam(long timeout, long stepTimeout, FVLivingMode livingMode, FVSafeMode safeMode) {
		this.livingMode = livingMode;
		this.safeMode = safeMode;

		if (livingMode != FVSdk.FVLivingMode.FVLivingCustomedMode) {
			List<FVLivingType> livingTypes = randomLivingTypes(livingMode);
			this.livingTypes = BasePose.makeList(livingTypes, safeMode, timeout, stepTimeout);
			initData();
		}
	}

	/**
	 * Ignored unless setParam already set customized mode; livingMode starts null, so a call made
	 * before setParam does nothing.
	 */
	void setCustomedLivingTypes(List<FVLivingType> livingTypes, List<Long> timeouts, List<Long> stepTimeouts) {

		if (livingMode == FVSdk.FVLivingMode.FVLivingCustomedMode) {
			this.livingTypes = BasePose.makeList(livingTypes, safeMode, timeouts, stepTimeouts);
			initData();
		}
	}

	/**
	 * 和BasePose.setTime(long, long)功能相同.方便使用。
	 */
	void setLivingTimes(FVLivingType livingType, long timeout, long stepTimeout) {
		// Timings can only change before the first frame with a face and both eyes; only the first
		// step of the matching type is updated.
		if (detectStarted) {
			throw new RuntimeException("the living detection is started, setLivingTime method can't do it");
		}
		if (livingTypes == null) {
			throw new RuntimeException("the living types has not initialized");
		}
		for (BasePose op : livingTypes) {
			if (op.getType() == livingType) {
				op.setTime(timeout, stepTimeout);
				break;
			}
		}
	}

	void setCallback(FVLivingCallback callback) {
		this.callback = callback;
	}

	/**
	 * In random modes this draws a fresh step list, handing the old first step to
	 * BasePose.makeList instead of timeouts; in customized mode the same steps are kept and only
	 * reset by initData.
	 */
	void reset() {
		if (livingMode != FVSdk.FVLivingMode.FVLivingCustomedMode) {
			BasePose prev = null;
			if (livingTypes != null) {
				prev = livingTypes[0];
			}
			List<FVLivingType> livingTypes = randomLivingTypes(livingMode);
			this.livingTypes = BasePose.makeList(livingTypes, safeMode, prev);
		}
		initData();
	}

	/**
	 * Blink is always first, followed by a shuffled pick from the pool. Example: standard mode
	 * gives steps=2, so a result like [Blink, FaceToRight, Smile]; fast mode gives [Blink] only;
	 * advanced mode and unlisted modes append all three in random order.
	 */
	private static List<FVLivingType> randomLivingTypes(FVLivingMode livingMode) {
		int steps = 3;
		if (livingMode == FVLivingMode.FVLivingFastMode) {
			steps = 0;
		} else if (livingMode == FVLivingMode.FVLivingBaseMode) {
			steps = 1;
		} else if (livingMode == FVLivingMode.FVLivingStandardMode) {
			steps = 2;
		} else if (livingMode == FVLivingMode.FVLivingAdvancedMode) {
			steps = 3;

		}

		List<FVLivingType> livingTypes = new ArrayList<FVLivingType>(steps + 1);
		livingTypes.add(FVLivingType.FVLivingBlink);

		if (steps > 0) {
			List<FVLivingType> steTypes = new ArrayList<FVLivingType>(MAX_STEP_RANDOM);
			steTypes.add(FVLivingType.FVLivingSmile);
			steTypes.add(FVLivingType.FVLivingFaceToLeft);
			steTypes.add(FVLivingType.FVLivingFaceToRight);
			Collections.shuffle(steTypes);
			if (steTypes.size() > steps) {
				livingTypes.addAll(steTypes.subList(0, steps));
			} else {
				livingTypes.addAll(steTypes);
			}
		}

		return livingTypes;
	}

	/**
	 * Restores every session field and each step's own state, so a finished or failed session can
	 * run again; gammaRunning and blinkFrameData are cleared too.
	 */
	private void initData() {
		permission = 1;
		checkPermission = true;
		livingIndex = 0;
		for (BasePose op : livingTypes) {
			op.reset();
		}
		detectStarted = false;
		lastDetectFaceRC = null;
		extractData = null;
		result = null;
		faultCount1 = faultCount2 = 0;
		qualityScore = 0;
		gammaRunning = false;
		blinkFrameData.clear();
	}

	/**
	 * Native buffers are freed here, and the nulled grabber makes any later execute call a no-op.
	 */
	void release() {
		sdk = null;
		callback = null;
		livingTypes = null;
		lastDetectFaceRC = null;
		extractData = null;

		if (imageBuffer != null) {
			imageBuffer.Release();
		}
		if (grabber != null) {
			grabber.Release();
		}
		imageBuffer = null;
		grabber = null;
	}

	/**
	 * Called once per camera frame; angle is the frame rotation, used for roll direction and to
	 * rotate returned bitmaps.
	 */
	void execute(byte[] nv21, Size size, int angle) {
		if (result != null) {
			// 此时已经判定成功或者失败,用户完成活体后还是执行了活体检测.
			return;
		}
		if (grabber == null) {
			// 算法已被释放
			return;
		}
		// Steps finish in order, so only the step at livingIndex is examined.
		BasePose livingType = livingTypes[livingIndex];
		if (livingType.isEnd()) {
			// 当前活体动作已结束
			return;
		}

		FaceGrabber grabber = this.grabber;
		try {
			// detectInterrupt records failure and then throws; the generic catch keeps that
			// failure, and the code after the try reports it.
			if (livingType.isTimeout()) {
				detectInterrupt("Interrupted for timeout");
			}

			imageBuffer.AttachByteArray(nv21, ImageBuffer.HVII_NV21, size.width, size.height, size.width);

			FaceEyesFeature[] faces = new FaceEyesFeature[2];
			for (int i = 0; i < 2; i++) {
				faces[i] = new FaceEyesFeature();
			}
			int face_count = grabber.FaceDetection(imageBuffer, faces, 1);
			// The frame is always skipped, but only high safe mode counts it toward interruption.
			if (face_count > 1) {
				LogUtils.debug("LivingComp", "found more face:%d", face_count);
				if (safeMode == FVSafeMode.FVSafeHighMode) {
					faultCount1++;
					if (faultCount1 == MIN_FACE_FAULT)
						detectInterrupt("Interrupted for more face");
				}
				return;
			} else if (face_count < 1) {
				LogUtils.debug("LivingComp", "not found face");
				// Missing faces count only after a face with eyes has been seen, so a session can
				// wait indefinitely for the first face.
				if (detectStarted) {
					faultCount2++;
					if (faultCount2 == MIN_FACE_FAULT)
						detectInterrupt("Interrupted for not found face");
				}
				return;
			}
			faultCount1 = faultCount2 = 0;

			FaceEyesFeature face = faces[0];
			if (face.facert.isEmpty()) {
				return;
			}

			boolean eyeDetection = grabber.EyeDetection(imageBuffer, face);
			if (!eyeDetection) {
				LogUtils.debug("LivingComp", "EyeDetection false");
			} else {
				// Non-positive eye coordinates are treated as a failed eye detection, and the
				// frame is dropped.
				if (face.lefteye.x <= 0 || face.lefteye.y <= 0 || face.righteye.x <= 0 || face.righteye.y <= 0) {
					LogUtils.debug("LivingComp", "eye point:L(%d,%d)-R(%d,%d)", face.lefteye.x, face.lefteye.y,
							face.righteye.x, face.righteye.y);
					eyeDetection = false;
				}
			}

			if (!eyeDetection)
				return;

			// From here on, no-face frames count as faults and setLivingTimes refuses changes.
			detectStarted = true;
			if (livingType.isEnd()) {
				return;
			}

			// A face rectangle that jumps too far from the previous frame ends the session.
			if (!isDetectRectValid(face)) {
				detectInterrupt("Interrupted for Rect invalid");
			}

			if (callback != null) {
				callback.onFaceLocation(sdk, face.facert, face.lefteye, face.righteye);
			}

			FVLivingType type = livingType.getType();

			if (type == FVLivingType.FVLivingBlink || type == FVLivingType.FVLivingSmile) {
				evaluateQualityScore(grabber, imageBuffer, face, angle, nv21, livingType);
			}

			// A ready step enters its delay state and announces itself with onBeginLiving(true);
			// the first step backs up this frame if no quality frame exists yet. checkPermission
			// throws when permission is denied, leaving result as NoPermission.
			if (livingType.isReady()) {
				livingType.delay();
				if (livingIndex == 0 && extractData == null) {
					LogUtils.debug(TAG, "extract backup data");
					extractData = Utils.copyOf(nv21);
				}
				checkPermission();
				LogUtils.debug(TAG, "======onBeginLiving:%s======", type.name());
				LogUtils.debug(TAG, "safeMode=%s,index=%d", safeMode.name(), livingIndex);
				if (callback != null) {
					callback.onBeginLiving(sdk, type, true);
				}
			} else if (livingType.isDelay()) {
				return;
			} else {
				// The first non-delay frame starts the step and reports onBeginLiving(false);
				// every such frame then runs the step's detection.
				if (!livingType.isStart()) {
					LogUtils.debug(TAG, "onStart pose:%s======", type.name());
					livingType.start();

					if (callback != null) {
						callback.onBeginLiving(sdk, type, false);
					}
				}
				doLivingDetection(grabber, imageBuffer, face, angle, livingType);
			}
		} catch (PoseException e) {
			detectInterrupt(e);
		} catch (Exception e) {
			// Only unclassified errors become FVLivingException; failure or no-permission set
			// earlier is kept.
			if (result == null) {
				result = FVLivingResult.FVLivingException;
			}
			LogUtils.debug(TAG, e);
		} finally {
			imageBuffer.DetachByteArray(nv21);
		}

		// On success the best saved frame (or the current frame, if none was saved) goes through
		// its own temporary ImageBuffer, becomes a bitmap rotated by angle, and is passed to
		// onFinishLiving.
		if (result == FVLivingResult.FVLivingSucceed) {
			sdk.sendRequest(RequestBuilder.living(null));
			if (callback != null) {
				byte[] images = this.extractData != null ? this.extractData : nv21;

				ImageBuffer imageBuffer = new ImageBuffer();
				imageBuffer.AttachByteArray(images, ImageBuffer.HVII_NV21,
						size.width, size.height, size.width);
				Bitmap bitmap = imageBuffer.ToBitmap();
				imageBuffer.DetachByteArray(images);
				imageBuffer.Release();

				if (angle > 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(angle);
					Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
					bitmap.recycle();
					bitmap = b2;
				}
				this.extractData = null;
				callback.onFinishLiving(sdk, result, bitmap);
			}
		} else if (result != null) {
			extractData = null;
			if (callback != null)
				callback.onFinishLiving(sdk, result, null);
		}
	}

	/**
	 * Rejects a face whose overlap with the previous rectangle is under 60% of the previous width
	 * or height. Example: previous (0,0,100,100) and new (50,0,150,100) intersect in
	 * (50,0,100,100), a width ratio of 0.5, so the frame is rejected. The reference rectangle is
	 * updated only on acceptance.
	 */
	private boolean isDetectRectValid(FaceEyesFeature face) {
		if (lastDetectFaceRC != null) {
			// Rect.intersect overwrites its receiver, so a copy keeps lastDetectFaceRC intact.
			Rect r = new Rect(lastDetectFaceRC);
			boolean intersect = r.intersect(face.facert);
			if (!intersect) {
				LogUtils.info("rect", "no intersect");
				return false;
			} else {
				float w = (float) r.width() / lastDetectFaceRC.width();
				float h = (float) r.height() / lastDetectFaceRC.height();
				if (w < 0.6F || h < 0.6F) {
					if (LogUtils.Loggable) {
						int w0 = (int) (w * 100);
						int h0 = (int) (h * 100);
						LogUtils.debug("rect", "%s & %s ===> %s;w=%d,h=%d", lastDetectFaceRC.toShortString(),
								face.facert.toShortString(), r.toShortString(), w0, h0);
					}
					return false;
				}
			}
		}
		lastDetectFaceRC = face.facert;
		return true;
	}

	/**
	 * Maps the engine's roll codes 1 to 12 to angles in 30-degree steps; any other code returns
	 * -1.
	 */
	public static int getRollDegree(FaceEyesFeature pose) {
		int rollDegree = -1;
		switch (pose.faceroll) {
		case 1:
			rollDegree = 0;
			break;
		case 5:
			rollDegree = 30;
			break;
		case 6:
			rollDegree = 60;
			break;
		case 2:
			rollDegree = 90;
			break;
		case 7:
			rollDegree = 120;
			break;
		case 8:
			rollDegree = 150;
			break;
		case 4:
			rollDegree = 180;
			break;
		case 9:
			rollDegree = 210;
			break;
		case 10:
			rollDegree = 240;
			break;
		case 3:
			rollDegree = 270;
			break;
		case 11:
			rollDegree = 300;
			break;
		case 12:
			rollDegree = 330;
			break;
		}
		return rollDegree;
	}

	/**
	 * get the roll direction relative to the image orientation
	 * @param pose the roll info
	 * @param orientation the image orientation
	 * @param safeMode outside the low mode, a roll under 30 degrees is not recognized
	 * @return the roll direction
	 */
	public static int getRollDirection(FaceEyesFeature pose, int orientation, FVSafeMode safeMode) {
		// Subtracts the frame orientation from the roll angle. Example: code 5 (30) at orientation
		// 0 gives 30, so RIGHT; code 2 (90) at orientation 90 gives 0, so FRONT; code 1 (0) at
		// orientation 90 gives -90, so NONE, because only results strictly between -90 and 90
		// count.
		int direction = DIRECTION_NONE;
		int rollDegree = getRollDegree(pose);
		if (rollDegree != -1) {
			rollDegree -= orientation;
			if (rollDegree < 0 && rollDegree > -90) {// 朝左
				rollDegree = -rollDegree;
				if (safeMode == FVSafeMode.FVSafeLowMode || rollDegree >= 30) {
					direction = DIRECTION_LEFT;
				}
			} else if (rollDegree > 0 && rollDegree < 90) {// 朝右
				if (safeMode == FVSafeMode.FVSafeLowMode) {
					direction = DIRECTION_RIGHT;
				} else if (rollDegree >= 30) {
					direction = DIRECTION_RIGHT;
				}
			} else if (rollDegree == 0) {// 朝前方
				direction = DIRECTION_FRONT;
			}
		}
		return direction;
	}

	/**
	 * calculate the yaw direction
	 * @param pose the yaw info
	 * @return the yaw direction
	 */
	public static int getYawDirection(FaceEyesFeature pose, FVSafeMode safeMode) {
		// Codes 3 and 4 mean left, 6 and 7 mean right, and 1 means front; codes 2 and 5 count as
		// left or right only in low safe mode, and every other code gives NONE.
		int direction = DIRECTION_NONE;
		switch (pose.faceyaw) {
		case 1:
			direction = DIRECTION_FRONT;
			break;
		case 2:
			if (safeMode == FVSafeMode.FVSafeLowMode) {
				direction = DIRECTION_LEFT;
			}
			break;
		case 3:
		case 4:
			direction = DIRECTION_LEFT;
			break;
		case 6:
		case 7:
			direction = DIRECTION_RIGHT;
			break;
		case 5:
			if (safeMode == FVSafeMode.FVSafeLowMode) {
				direction = DIRECTION_RIGHT;
			}
			break;
		default:
			direction = DIRECTION_NONE;
			break;
		}
		return direction;
	}

	private void evaluateQualityScore(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle,
			byte[] nv21, BasePose livingType) {
		// Frontal and blur scores are taken before gamma is applied, so they always reflect the
		// raw frame.
		float frontScore = grabber.GetFrontalScore(imageBuffer, face);
		int blurScore = grabber.GetBlurScore(imageBuffer, face);

		if (gammaRunning) {
			imageBuffer.ApplyGamma();
		}

		int blinked;
		FVLivingType type = livingType.getType();
		if (type == FVLivingType.FVLivingBlink) {
			livingType.preExecute(grabber, imageBuffer, face);
			blinked = ((BlinkPose) livingType).getPreData();
		} else {
			blinked = grabber.BlinkDetection(imageBuffer, face);
		}
		if (gammaRunning) {
			imageBuffer.CancelGamma();
		} else {
			// Collection starts only on a -1 result, and the first GAMMA_TRIGGER/4 = 3 entries
			// must all be -1, or the window is cleared. After that, each result is added; at 15
			// entries, 12 or more -1 values switch on gamma, otherwise the oldest entry is dropped
			// and the window slides.
			if (type == FVLivingType.FVLivingBlink || type == FVLivingType.FVLivingSmile) {
				if (!blinkFrameData.isEmpty()) {
					if (blinkFrameData.size() < GAMMA_TRIGGER / 4) {
						if (blinked == -1) {
							blinkFrameData.add(blinked);
						} else {
							// 前几帧出现非-1结果,停止收集
							blinkFrameData.clear();
						}
					} else {
						blinkFrameData.add(blinked);
						if (blinkFrameData.size() == MAX_FRAME_SIZE) {
							int blinkCount = 0;
							for (Integer frameData : blinkFrameData) {
								if (frameData == -1) {
									blinkCount++;
								}
							}
							LogUtils.info(TAG, "gamma test count=%d", blinkCount);
							if (blinkCount >= GAMMA_TRIGGER) {
								// -1结果达到12次,开启伽马
								gammaRunning = true;
								blinkFrameData.clear();
							} else {
								blinkFrameData.removeElementAt(0);
							}
						}
					}
				} else if (blinked == -1) {
					blinkFrameData.add(blinked);
				}
			}
		}

		// The engine combines the three measures into one score; a higher score replaces the saved
		// frame, so extractData holds the best blink or smile frame.
		float score = grabber.IsQualifiedFace(frontScore, blurScore, blinked);
		if (score > qualityScore) {
			qualityScore = score;
			extractData = Utils.copyOf(nv21);
			LogUtils.info(TAG, "extract data:score=%f,index=%d,state=%d", qualityScore, livingIndex,
					livingType.getState());
		}
	}

	/**
	 * Older scoring that skips frames with negative frontal score, blur under 1, closed eyes, or a
	 * clear yaw or roll turn. Score = (1 - front)*0.35 + blur/15000*0.65. Example: front 0.2 and
	 * blur 7500 give 0.28 + 0.325 = 0.605.
	 */
	@Deprecated
	private void evaluateImageScore(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle,
			byte[] nv21, BasePose livingType) {
		float frontScore = grabber.GetFrontalScore(imageBuffer, face);
		float blurScore = grabber.GetBlurScore(imageBuffer, face);
		if (frontScore < 0 || blurScore < 1) {
			LogUtils.debug(TAG, "frontScore=%f,blueScore=%f,index=%d", frontScore, blurScore, livingIndex);
		} else {
			int blinked;
			FVLivingType type = livingType.getType();
			if (type == FVLivingType.FVLivingBlink) {
				livingType.preExecute(grabber, imageBuffer, face);
				blinked = ((BlinkPose) livingType).getPreData();
			} else {
				blinked = grabber.BlinkDetection(imageBuffer, face);
			}
			if (blinked == 0) {
				LogUtils.debug(TAG, "blinked,index=%d", livingIndex);
				return;
			} // 排除闭眼的情况
			boolean ret;
			if (type == FVLivingType.FVLivingFaceToLeft || type == FVLivingType.FVLivingFaceToRight
					|| type == FVLivingType.FVLivingRollToLeft || type == FVLivingType.FVLivingRollToRight
					|| type == FVLivingType.FVLivingShake) {
				livingType.preExecute(grabber, imageBuffer, face);
			} else {
				ret = grabber.PoseEstimation(imageBuffer, face);
				if (!ret)
					return;
			}
			int estimation = getYawDirection(face, FVSafeMode.FVSafeHighMode);
			if (estimation == DIRECTION_LEFT || estimation == DIRECTION_RIGHT) {
				// 排除欧拉角足够大的情况
				return;
			}
			estimation = getRollDirection(face, angle, FVSafeMode.FVSafeHighMode);
			if (estimation == DIRECTION_LEFT || estimation == DIRECTION_RIGHT) {
				return;
			}

			// 图像分数的计算规则
			float score = (1 - frontScore) * 0.35F + blurScore / 15000 * 0.65F;
			LogUtils.info(TAG, "frontScore=%f,blueScore=%f,score=%f,index=%d", frontScore, blurScore, score,
					livingIndex);
			if (score > qualityScore) {
				qualityScore = score;
				extractData = Utils.copyOf(nv21);
				LogUtils.info(TAG, "extract data:score=%f,index=%d", qualityScore, livingIndex);
			}
		}
	}

	/**
	 * Gamma is applied around the step check only for smile steps here.
	 */
	private void doLivingDetection(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle,
			BasePose livingType) {
		FVLivingType type = livingType.getType();
		if (gammaRunning && type == FVLivingType.FVLivingSmile) {
			imageBuffer.ApplyGamma();
		}
		boolean checkPass = livingType.execute(grabber, imageBuffer, face, angle);
		if (gammaRunning && type == FVLivingType.FVLivingSmile) {
			imageBuffer.CancelGamma();
		}

		// A passed step ends and the index advances. onEndLiving gets a bitmap of the current
		// frame, taken while execute still holds it attached, plus the next step type, or null
		// after the last step. Passing the last step sets success.
		if (checkPass) {
			livingType.end();
			livingIndex++;
			if (null != callback) {
				LogUtils.debug(TAG, "------onEndLiving------");

				Bitmap bitmap = imageBuffer.ToBitmap();
				if (angle > 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(angle);
					Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
					bitmap.recycle();
					bitmap = b2;
				}

				FVLivingType nextType = null;
				if (livingIndex < livingTypes.length) {
					nextType = livingTypes[livingIndex].getType();
				}
				callback.onEndLiving(sdk, livingType.getType(), nextType, true, bitmap);
			}
			if (livingIndex == livingTypes.length) {
				result = FVLivingResult.FVLivingSucceed;
			}
		}
	}

	/**
	 * Records failure and reports the current step as failed through onEndLiving, without
	 * throwing.
	 */
	private void detectInterrupt(RuntimeException e) {
		LogUtils.debug(TAG, e.getMessage());
		result = FVLivingResult.FVLivingFailure;
		if (null != callback) {
			FVLivingType type = livingTypes[livingIndex].getType();
			callback.onEndLiving(sdk, type, null, false, null);
		}
	}

	/**
	 * Throws after recording so execute stops processing the frame; the throw reaches execute's
	 * generic catch.
	 */
	private void detectInterrupt(String msg) {
		RuntimeException e = new RuntimeException(msg);
		detectInterrupt(e);
		throw e;
	}

	/**
	 * A denied permission ends the session. Otherwise one request goes out at a time, and requests
	 * keep going out at each ready step until one succeeds.
	 */
	private void checkPermission() {
		if (permission != 1) {
			result = FVLivingResult.FVLivingNoPermission;
			throw new RuntimeException("you have no permission to call living detect");
		}
		if (!isPermissionInChecking && checkPermission) {
			LogUtils.debug(TAG, "checkPermission");
			isPermissionInChecking = true;
			sdk.sendRequest(RequestBuilder.permission(this));
		}
	}

	@Override
	public void onResponse(VolleyResponse response) {
		isPermissionInChecking = false;
		if (response.isSuccess()) {
			checkPermission = false;
			JSONObject data = response.getBusinessData();
			permission = data.optInt("permission", 1);
		}
	}
}
