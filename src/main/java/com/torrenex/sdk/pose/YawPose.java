package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.torrenex.sdk.ModuleLiving;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * 向左/向右转头：低安全模式看到目标方向即可；其他模式需先正脸再转向目标方向。
 */
class YawPose extends BasePose {

	private final int target;
	private boolean front;

	YawPose(FVLivingType type, FVSafeMode safeMode) {
		super(type, safeMode);
		target = type == FVLivingType.FVLivingFaceToLeft ? ModuleLiving.DIRECTION_LEFT : ModuleLiving.DIRECTION_RIGHT;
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
		if (direction == ModuleLiving.DIRECTION_FRONT) {
			front = true;
		} else if (direction == target) {
			return front || safeMode == FVSafeMode.FVSafeLowMode;
		}
		return false;
	}

	@Override
	protected void onReset() {
		front = false;
	}
}
