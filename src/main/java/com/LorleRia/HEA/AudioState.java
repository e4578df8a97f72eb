/*
 * The name() of Paused is the status string that a paused broadcast carries in the tests.
 */
package com.LorleRia.HEA;

/**
 * The states that the audio service broadcasts.
 */
public class AudioState {
	public enum Status {
		Paused
	}
}
