package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * 微笑：高安全模式需先看到不笑再看到微笑；其他模式看到微笑即可。
 */
class SmilePose extends BasePose {

	private boolean neutral;

	SmilePose(FVSafeMode safeMode) {
		super(FVLivingType.FVLivingSmile, safeMode);
	}

	@Override
	public boolean execute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle) {
		int smile = grabber.SmileDetection(imageBuffer, face);
		if (smile == 0) {
			neutral = true;
		} else if (smile > 0) {
			return neutral || safeMode != FVSafeMode.FVSafeHighMode;
		}
		return false;
	}

	@Override
	protected void onReset() {
		neutral = false;
	}
}
