package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.torrenex.sdk.ModuleLiving;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * 摇头：向左和向右都转过(顺序不限)即完成。
 */
class ShakePose extends BasePose {

	private boolean left;
	private boolean right;

	ShakePose(FVSafeMode safeMode) {
		super(FVLivingType.FVLivingShake, safeMode);
	}

	@Override
	public void preExecute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face) {
		grabber.PoseEstimation(imageBuffer, face);
	}

	@Override
	public boolean execute(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature face, int angle) {
		if (!grabber.PoseEstimation(imageBuffer, face)) {
			return false;
		}
		int direction = ModuleLiving.getYawDirection(face, safeMode);
		if (direction == ModuleLiving.DIRECTION_LEFT) {
			left = true;
		} else if (direction == ModuleLiving.DIRECTION_RIGHT) {
			right = true;
		}
		return left && right;
	}

	@Override
	protected void onReset() {
		left = false;
		right = false;
	}
}
