package com.torrenex.sdk.pose;

import android.os.SystemClock;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.List;

/**
 * 单个活体动作。状态依次为 READY -> DELAY -> START -> END：
 * delay()后等待stepTimeout毫秒，start()后timeout毫秒内execute需返回true，否则isTimeout为true。
 */
public abstract class BasePose {

	public static final int STATE_READY = 0;
	public static final int STATE_DELAY = 1;
	public static final int STATE_START = 2;
	public static final int STATE_END = 3;

	/** 默认单个动作超时(毫秒)，与FVSdk.setLivingParams(FVSafeMode)一致 */
	public static final long DEFAULT_TIMEOUT = 5000;
	/** 默认动作间隔(毫秒) */
	public static final long DEFAULT_STEP_TIMEOUT = 1000;

	private final FVLivingType type;
	protected final FVSafeMode safeMode;
	private long timeout = DEFAULT_TIMEOUT;
	private long stepTimeout = DEFAULT_STEP_TIMEOUT;

	private int state = STATE_READY;
	private long delayTime;
	private long startTime;

	protected BasePose(FVLivingType type, FVSafeMode safeMode) {
		this.type = type;
		this.safeMode = safeMode;
	}

	public static BasePose[] makeList(List<FVLivingType> types, FVSafeMode safeMode, long timeout, long stepTimeout) {
		BasePose[] poses = new BasePose[types.size()];
		for (int i = 0; i < poses.length; i++) {
			poses[i] = create(types.get(i), safeMode);
			poses[i].setTime(timeout, stepTimeout);
		}
		return poses;
	}

	/**
	 * timeouts/stepTimeouts为null时使用默认值，否则按下标与types一一对应
	 */
	public static BasePose[] makeList(List<FVLivingType> types, FVSafeMode safeMode, List<Long> timeouts,
			List<Long> stepTimeouts) {
		BasePose[] poses = new BasePose[types.size()];
		for (int i = 0; i < poses.length; i++) {
			long timeout = timeouts != null ? timeouts.get(i) : DEFAULT_TIMEOUT;
			long stepTimeout = stepTimeouts != null ? stepTimeouts.get(i) : DEFAULT_STEP_TIMEOUT;
			poses[i] = create(types.get(i), safeMode);
			poses[i].setTime(timeout, stepTimeout);
		}
		return poses;
	}

	/**
	 * 重新生成动作列表，沿用prev的超时和间隔(prev为null时用默认值)
	 */
	public static BasePose[] makeList(List<FVLivingType> types, FVSafeMode safeMode, BasePose prev) {
		if (prev == null) {
			return makeList(types, safeMode, DEFAULT_TIMEOUT, DEFAULT_STEP_TIMEOUT);
		}
		return makeList(types, safeMode, prev.timeout, prev.stepTimeout);
	}

	private static BasePose create(FVLivingType type, FVSafeMode safeMode) {
		switch (type) {
		case FVLivingBlink:
			return new BlinkPose(safeMode);
		case FVLivingSmile:
			return new SmilePose(safeMode);
		case FVLivingFaceToLeft:
		case FVLivingFaceToRight:
			return new YawPose(type, safeMode);
		case FVLivingRollToLeft:
		case FVLivingRollToRight:
			return new RollPose(type, safeMode);
		case FVLivingShake:
			return new ShakePose(safeMode);
		default:
			throw new IllegalArgumentException("unknown living type:" + type);
		}
	}

	public FVLivingType getType() {
		return type;
	}

	public void setTime(long timeout, long stepTimeout) {
		this.timeout = timeout;
		this.stepTimeout = stepTimeout;
	}

	public void reset() {
		state = STATE_READY;
		delayTime = 0;
		startTime = 0;
		onReset();
	}

	public int getState() {
		return state;
	}

	public boolean isReady() {
		return state == STATE_READY;
	}

	public void delay() {
		state = STATE_DELAY;
		delayTime = now();
	}

	/**
	 * 间隔期内为true，间隔结束后为false(随后由调用方start)
	 */
	public boolean isDelay() {
		return state == STATE_DELAY && now() - delayTime < stepTimeout;
	}

	public boolean isStart() {
		return state == STATE_START;
	}

	public void start() {
		state = STATE_START;
		startTime = now();
		onReset();
	}

	public void end() {
		state = STATE_END;
	}

	public boolean isEnd() {
		return state == STATE_END;
	}

	public boolean isTimeout() {
		return state == STATE_START && now() - startTime > timeout;
	}

	/**
	 * 在execute之前对当前帧做预处理(如眨眼检测)，默认不做任何事
	 */
	public void preExecute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face) {
	}

	/**
	 * @return 动作已完成返回true
	 */
	public abstract boolean execute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle);

	/**
	 * 清除动作过程中记录的数据
	 */
	protected abstract void onReset();

	private static long now() {
		return SystemClock.elapsedRealtime();
	}
}
