package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * 眨眼：高安全模式需依次看到睁眼、闭眼、睁眼；其他模式闭眼后再睁眼即可。
 */
public class BlinkPose extends BasePose {

	/** BlinkDetection的结果：-1无法判断，0闭眼，其他为睁眼 */
	private int preData = -1;
	private boolean opened;
	private boolean closed;

	BlinkPose(FVSafeMode safeMode) {
		super(FVLivingType.FVLivingBlink, safeMode);
	}

	@Override
	public void preExecute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face) {
		preData = grabber.BlinkDetection(imageBuffer, face);
	}

	public int getPreData() {
		return preData;
	}

	@Override
	public boolean execute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle) {
		if (preData == -1) {
			return false;
		}
		if (preData == 0) {
			if (opened || safeMode != FVSafeMode.FVSafeHighMode) {
				closed = true;
			}
			return false;
		}
		if (closed) {
			return true;
		}
		opened = true;
		return false;
	}

	@Override
	protected void onReset() {
		opened = false;
		closed = false;
	}
}
