package com.torrenex.sdk.exception;

/**
 * Thrown by a pose while it checks a frame, when the user did something that fails the current
 * action (for example the opposite move). ModuleLiving catches it and ends the run with
 * FVLivingFailure.
 */
public class PoseException extends RuntimeException {

	public PoseException(String msg) {
		super(msg);
	}
}
