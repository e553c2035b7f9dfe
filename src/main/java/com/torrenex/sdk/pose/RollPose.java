package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.torrenex.sdk.ModuleLiving;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * 向左/向右歪头：方向按图像方向angle换算(ModuleLiving.getRollDirection)。
 */
class RollPose extends BasePose {

	private final int target;

	RollPose(FVLivingType type, FVSafeMode safeMode) {
		super(type, safeMode);
		target = type == FVLivingType.FVLivingRollToLeft ? ModuleLiving.DIRECTION_LEFT : ModuleLiving.DIRECTION_RIGHT;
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
		return ModuleLiving.getRollDirection(face, angle, safeMode) == target;
	}

	@Override
	protected void onReset() {
	}
}
